// Stand-in for Forge's LoaderState, for running the mod without the game.
package net.minecraftforge.fml.common;

/** The loading stages, in order. */
public enum LoaderState {
    NOINIT,
    PREINITIALIZATION,
    INITIALIZATION,
    POSTINITIALIZATION,
    AVAILABLE
}
