// Stand-in for Minecraft's DefaultVertexFormats, for running the mod without the game.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
}
