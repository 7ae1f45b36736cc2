// Stand-in for Minecraft's EntityPlayerSP, for running the mod without the game.
package net.minecraft.client.entity;

public class EntityPlayerSP extends AbstractClientPlayer {
}
