// Stand-in for Forge's FMLServerStartingEvent, for running the mod without the game.
package net.minecraftforge.fml.common.event;

public class FMLServerStartingEvent {
}
