// Stand-in for Minecraft's GuiContainerCreative, for running the mod without the game.
package net.minecraft.client.gui.inventory;

public class GuiContainerCreative extends GuiContainer {
}
