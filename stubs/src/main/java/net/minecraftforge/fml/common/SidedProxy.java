// Stand-in for Forge's SidedProxy, for running the mod without the game.
package net.minecraftforge.fml.common;

public @interface SidedProxy {
}
