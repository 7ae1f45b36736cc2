// Stand-in for Minecraft's ScaledResolution, for running the mod without the game.
package net.minecraft.client.gui;

public class ScaledResolution {
}
