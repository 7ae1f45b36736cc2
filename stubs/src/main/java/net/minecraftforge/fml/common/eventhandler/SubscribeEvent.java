// Stand-in for Forge's SubscribeEvent, for running the mod without the game.
package net.minecraftforge.fml.common.eventhandler;

public @interface SubscribeEvent {
}
