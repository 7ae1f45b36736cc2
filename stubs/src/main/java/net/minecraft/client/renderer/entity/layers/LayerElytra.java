// Stand-in for Minecraft's LayerElytra, for running the mod without the game.
package net.minecraft.client.renderer.entity.layers;

public class LayerElytra implements LayerRenderer<net.minecraft.entity.EntityLivingBase> {
}
