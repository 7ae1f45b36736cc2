// Stand-in for Minecraft's Gui, for running the mod without the game.
package net.minecraft.client.gui;

public class Gui {
}
