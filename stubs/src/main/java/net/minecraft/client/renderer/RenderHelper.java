// Stand-in for Minecraft's RenderHelper, for running the mod without the game.
package net.minecraft.client.renderer;

public class RenderHelper {
}
