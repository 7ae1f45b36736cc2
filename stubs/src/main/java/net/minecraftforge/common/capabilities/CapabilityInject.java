// Stand-in for Forge's CapabilityInject, for running the mod without the game.
package net.minecraftforge.common.capabilities;

public @interface CapabilityInject {
}
