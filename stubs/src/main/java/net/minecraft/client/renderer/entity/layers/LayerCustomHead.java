// Stand-in for Minecraft's LayerCustomHead, for running the mod without the game.
package net.minecraft.client.renderer.entity.layers;

public class LayerCustomHead implements LayerRenderer<net.minecraft.entity.EntityLivingBase> {
}
