// Stand-in for Forge's ConfigChangedEvent, for running the mod without the game.
package net.minecraftforge.fml.client.event;

public class ConfigChangedEvent extends net.minecraftforge.fml.common.eventhandler.Event {
}
