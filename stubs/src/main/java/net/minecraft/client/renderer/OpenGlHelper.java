// Stand-in for Minecraft's OpenGlHelper, for running the mod without the game.
package net.minecraft.client.renderer;

public class OpenGlHelper {
}
