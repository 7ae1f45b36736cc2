// Stand-in for Minecraft's GuiButton, for running the mod without the game.
package net.minecraft.client.gui;

public class GuiButton extends Gui {
}
