// Stand-in for Minecraft's Framebuffer, for running the mod without the game.
package net.minecraft.client.shader;

public class Framebuffer {
}
