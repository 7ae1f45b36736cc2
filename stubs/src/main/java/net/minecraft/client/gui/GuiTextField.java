// Stand-in for Minecraft's GuiTextField, for running the mod without the game.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
}
