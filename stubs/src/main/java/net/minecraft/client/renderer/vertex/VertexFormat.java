// Stand-in for Minecraft's VertexFormat, for running the mod without the game.
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
}
