// Stand-in for Forge's GuiOpenEvent, for running the mod without the game.
package net.minecraftforge.client.event;

public class GuiOpenEvent extends net.minecraftforge.fml.common.eventhandler.Event {
}
