// Stand-in for Minecraft's AbstractClientPlayer, for running the mod without the game.
package net.minecraft.client.entity;

public abstract class AbstractClientPlayer extends net.minecraft.entity.player.EntityPlayer {
}
