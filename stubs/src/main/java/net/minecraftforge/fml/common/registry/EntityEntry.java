// Stand-in for Forge's EntityEntry, for running the mod without the game.
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** One entity type: its class, its name ("Sheep") and its registry id ("minecraft:sheep"). */
public class EntityEntry {
    private final Class<? extends Entity> cls;
    private final String name;
    private ResourceLocation registryName;

    public EntityEntry(Class<? extends Entity> cls, String name) {
        this.cls = cls;
        this.name = name;
    }

    public Class<? extends Entity> getEntityClass() {
        return cls;
    }

    public String getName() {
        return name;
    }

    public EntityEntry setRegistryName(String name) {
        if (registryName != null) throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + name + " Old: " + registryName);
        registryName = new ResourceLocation(name);
        return this;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
