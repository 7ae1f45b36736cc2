// Stand-in for Forge's ICapabilityProvider, for running the mod without the game.
package net.minecraftforge.common.capabilities;

public interface ICapabilityProvider {
}
