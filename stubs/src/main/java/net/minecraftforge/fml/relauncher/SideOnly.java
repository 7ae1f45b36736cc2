// Stand-in for Forge's SideOnly, for running the mod without the game.
package net.minecraftforge.fml.relauncher;

public @interface SideOnly {
}
