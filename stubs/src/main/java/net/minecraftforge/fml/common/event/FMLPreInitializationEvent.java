// Stand-in for Forge's FMLPreInitializationEvent, for running the mod without the game.
package net.minecraftforge.fml.common.event;

/** Passed to a mod's preInit handler. */
public class FMLPreInitializationEvent {
}
