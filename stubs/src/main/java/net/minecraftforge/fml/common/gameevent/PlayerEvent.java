// Stand-in for Forge's PlayerEvent, for running the mod without the game.
package net.minecraftforge.fml.common.gameevent;

public class PlayerEvent extends net.minecraftforge.fml.common.eventhandler.Event {
}
