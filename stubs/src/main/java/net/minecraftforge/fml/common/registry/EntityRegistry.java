// Stand-in for Forge's EntityRegistry, for running the mod without the game.
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;

public class EntityRegistry {
    /** The registered entry for exactly this entity class, or null. */
    public static EntityEntry getEntry(Class<? extends Entity> entity) {
        for (EntityEntry entry : ForgeRegistries.ENTITIES.getValuesCollection()) {
            if (entry.getEntityClass() == entity) return entry;
        }
        return null;
    }
}
