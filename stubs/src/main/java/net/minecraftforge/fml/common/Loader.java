// Stand-in for Forge's Loader, for running the mod without the game.
package net.minecraftforge.fml.common;

public class Loader {
}
