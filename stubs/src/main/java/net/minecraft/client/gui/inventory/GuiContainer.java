// Stand-in for Minecraft's GuiContainer, for running the mod without the game.
package net.minecraft.client.gui.inventory;

public abstract class GuiContainer extends net.minecraft.client.gui.GuiScreen {
}
