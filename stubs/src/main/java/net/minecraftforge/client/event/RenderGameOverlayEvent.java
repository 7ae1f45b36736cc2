// Stand-in for Forge's RenderGameOverlayEvent, for running the mod without the game.
package net.minecraftforge.client.event;

public class RenderGameOverlayEvent extends net.minecraftforge.fml.common.eventhandler.Event {
}
