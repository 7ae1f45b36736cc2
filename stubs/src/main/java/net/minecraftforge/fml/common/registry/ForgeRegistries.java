// Stand-in for Forge's ForgeRegistries, for running the mod without the game.
package net.minecraftforge.fml.common.registry;

import net.minecraftforge.registries.ForgeRegistry;

public class ForgeRegistries {
    /** The entity types by id, such as "minecraft:sheep". */
    public static final ForgeRegistry<EntityEntry> ENTITIES = new ForgeRegistry<>(EntityEntry::getRegistryName);
}
