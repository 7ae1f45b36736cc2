// Stand-in for Forge's EntityRegistry, for running the mod without the game.
package net.minecraftforge.fml.common.registry;

public class EntityRegistry {
}
