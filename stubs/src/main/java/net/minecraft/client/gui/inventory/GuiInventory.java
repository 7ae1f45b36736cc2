// Stand-in for Minecraft's GuiInventory, for running the mod without the game.
package net.minecraft.client.gui.inventory;

import net.minecraft.entity.player.EntityPlayer;

/** The survival inventory screen (176x166). */
public class GuiInventory extends GuiContainer {
    public GuiInventory(EntityPlayer player) {
    }
}
