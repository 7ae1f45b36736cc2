// Stand-in for Forge's Mod, for running the mod without the game.
package net.minecraftforge.fml.common;

public @interface Mod {
}
