// Stand-in for Minecraft's LayerArmorBase, for running the mod without the game.
package net.minecraft.client.renderer.entity.layers;

public abstract class LayerArmorBase<T extends net.minecraft.client.model.ModelBase> implements LayerRenderer<net.minecraft.entity.EntityLivingBase> {
}
