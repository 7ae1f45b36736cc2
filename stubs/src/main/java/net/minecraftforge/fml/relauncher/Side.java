// Stand-in for Forge's Side, for running the mod without the game.
package net.minecraftforge.fml.relauncher;

public enum Side {
    CLIENT,
    SERVER
}
