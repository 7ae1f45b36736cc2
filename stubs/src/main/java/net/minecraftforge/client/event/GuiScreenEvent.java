// Stand-in for Forge's GuiScreenEvent, for running the mod without the game.
package net.minecraftforge.client.event;

public class GuiScreenEvent extends net.minecraftforge.fml.common.eventhandler.Event {
}
