// Stand-in for Forge's CapabilityManager, for running the mod without the game.
package net.minecraftforge.common.capabilities;

public class CapabilityManager {
}
