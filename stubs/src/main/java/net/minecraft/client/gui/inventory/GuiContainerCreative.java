// Stand-in for Minecraft's GuiContainerCreative, for running the mod without the game.
package net.minecraft.client.gui.inventory;

import net.minecraft.entity.player.EntityPlayer;

/** The creative inventory screen (195x136). */
public class GuiContainerCreative extends GuiContainer {
    public GuiContainerCreative(EntityPlayer player) {
        this.field_146999_f = 195;
        this.field_147000_g = 136;
    }
}
