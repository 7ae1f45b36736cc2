// Stand-in for Minecraft's Tessellator, for running the mod without the game.
package net.minecraft.client.renderer;

public class Tessellator {
}
