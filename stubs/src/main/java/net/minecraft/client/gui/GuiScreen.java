// Stand-in for Minecraft's GuiScreen, for running the mod without the game.
package net.minecraft.client.gui;

public abstract class GuiScreen extends Gui {
}
