// Stand-in for Minecraft's RenderLivingBase, for running the mod without the game.
package net.minecraft.client.renderer.entity;

public abstract class RenderLivingBase<T extends net.minecraft.entity.EntityLivingBase> extends Render<T> {
}
