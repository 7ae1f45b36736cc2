// Stand-in for Forge's ForgeRegistries, for running the mod without the game.
package net.minecraftforge.fml.common.registry;

public class ForgeRegistries {
}
