// Stand-in for Forge's NetworkRegistry, for running the mod without the game.
package net.minecraftforge.fml.common.network;

public class NetworkRegistry {
}
