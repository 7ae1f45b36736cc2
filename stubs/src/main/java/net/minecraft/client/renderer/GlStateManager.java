// Stand-in for Minecraft's GlStateManager, for running the mod without the game.
package net.minecraft.client.renderer;

public class GlStateManager {
}
