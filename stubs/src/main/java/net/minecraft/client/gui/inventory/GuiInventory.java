// Stand-in for Minecraft's GuiInventory, for running the mod without the game.
package net.minecraft.client.gui.inventory;

public class GuiInventory extends GuiContainer {
}
