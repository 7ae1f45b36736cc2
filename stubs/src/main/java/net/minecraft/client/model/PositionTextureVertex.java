// Stand-in for Minecraft's PositionTextureVertex, for running the mod without the game.
package net.minecraft.client.model;

public class PositionTextureVertex {
}
