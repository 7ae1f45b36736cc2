// Stand-in for Forge's Capability, for running the mod without the game.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
