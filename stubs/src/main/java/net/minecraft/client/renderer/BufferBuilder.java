// Stand-in for Minecraft's BufferBuilder, for running the mod without the game.
package net.minecraft.client.renderer;

public class BufferBuilder {
}
