// Stand-in for Forge's RenderPlayerEvent, for running the mod without the game.
package net.minecraftforge.client.event;

public class RenderPlayerEvent extends net.minecraftforge.fml.common.eventhandler.Event {
}
