// Stand-in for Forge's EntityEntry, for running the mod without the game.
package net.minecraftforge.fml.common.registry;

public class EntityEntry {
}
