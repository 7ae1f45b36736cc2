// Stand-in for Forge's GuiOpenEvent, for running the mod without the game.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiScreen;

/** Posted before a screen opens; a handler may swap the screen or cancel the opening. */
public class GuiOpenEvent extends net.minecraftforge.fml.common.eventhandler.Event {
    private GuiScreen gui;

    public GuiOpenEvent(GuiScreen gui) {
        this.gui = gui;
    }

    public GuiScreen getGui() {
        return gui;
    }
}
