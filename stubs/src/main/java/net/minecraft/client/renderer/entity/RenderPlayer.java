// Stand-in for Minecraft's RenderPlayer, for running the mod without the game.
package net.minecraft.client.renderer.entity;

public class RenderPlayer extends RenderLivingBase<net.minecraft.client.entity.AbstractClientPlayer> {
}
