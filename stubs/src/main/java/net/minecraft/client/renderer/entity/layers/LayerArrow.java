// Stand-in for Minecraft's LayerArrow, for running the mod without the game.
package net.minecraft.client.renderer.entity.layers;

public class LayerArrow implements LayerRenderer<net.minecraft.entity.EntityLivingBase> {
}
