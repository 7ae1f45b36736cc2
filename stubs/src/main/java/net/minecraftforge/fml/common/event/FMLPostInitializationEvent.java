// Stand-in for Forge's FMLPostInitializationEvent, for running the mod without the game.
package net.minecraftforge.fml.common.event;

/** Passed to a mod's postInit handler. */
public class FMLPostInitializationEvent {
}
