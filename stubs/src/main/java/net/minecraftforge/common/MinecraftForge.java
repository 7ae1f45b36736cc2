// Stand-in for Forge's MinecraftForge, for running the mod without the game.
package net.minecraftforge.common;

public class MinecraftForge {
}
