// Stand-in for Minecraft's EntityList, for running the mod without the game.
package net.minecraft.entity;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Entity ids, names and creation, from the entries in ForgeRegistries.ENTITIES. */
public class EntityList {
    private EntityList() {
    }

    /** The id the entity's class is registered under, or null. */
    @Nullable
    public static ResourceLocation func_191301_a(Entity entity) {
        for (ResourceLocation id : ForgeRegistries.ENTITIES.getKeys()) {
            EntityEntry entry = ForgeRegistries.ENTITIES.getValue(id);
            if (entry != null && entry.getEntityClass() == entity.getClass()) return id;
        }
        return null;
    }

    /** The translation name of the entity with this id ("entity." + it + ".name"), or null. */
    @Nullable
    public static String func_191302_a(ResourceLocation id) {
        EntityEntry entry = ForgeRegistries.ENTITIES.getValue(id);
        return entry == null ? null : entry.getName();
    }

    /** Every registered entity id. */
    public static Set<ResourceLocation> func_180124_b() {
        return new LinkedHashSet<ResourceLocation>(ForgeRegistries.ENTITIES.getKeys());
    }

    /** A new entity of the type registered under the id, in the world; null when unknown or it fails. */
    @Nullable
    public static Entity func_188429_b(ResourceLocation id, World world) {
        EntityEntry entry = ForgeRegistries.ENTITIES.getValue(id);
        if (entry == null) return null;
        try {
            return entry.getEntityClass().getConstructor(World.class).newInstance(world);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
