// Stand-in for Minecraft's LayerHeldItem, for running the mod without the game.
package net.minecraft.client.renderer.entity.layers;

public class LayerHeldItem implements LayerRenderer<net.minecraft.entity.EntityLivingBase> {
}
