// Stand-in for Forge's EventBus, for running the mod without the game.
package net.minecraftforge.fml.common.eventhandler;

public class EventBus {
}
