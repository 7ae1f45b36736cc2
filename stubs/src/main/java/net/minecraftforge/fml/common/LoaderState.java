// Stand-in for Forge's LoaderState, for running the mod without the game.
package net.minecraftforge.fml.common;

public enum LoaderState {
    ;
}
