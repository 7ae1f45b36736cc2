// Stand-in for Forge's SimpleNetworkWrapper, for running the mod without the game.
package net.minecraftforge.fml.common.network.simpleimpl;

public class SimpleNetworkWrapper {
}
