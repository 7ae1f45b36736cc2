// Stand-in for Forge's Event, for running the mod without the game.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
}
