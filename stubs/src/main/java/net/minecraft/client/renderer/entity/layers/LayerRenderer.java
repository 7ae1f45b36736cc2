// Stand-in for Minecraft's LayerRenderer, for running the mod without the game.
package net.minecraft.client.renderer.entity.layers;

public interface LayerRenderer<E extends net.minecraft.entity.EntityLivingBase> {
}
