// Stand-in for Forge's ForgeRegistry, for running the mod without the game.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.util.ResourceLocation;

/** Entries by their registry name, in registration order. */
public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Function<V, ResourceLocation> nameOf;

    public ForgeRegistry(Function<V, ResourceLocation> nameOf) {
        this.nameOf = nameOf;
    }

    public void register(V value) {
        ResourceLocation name = nameOf.apply(value);
        if (name == null) throw new IllegalArgumentException("Can't use a null name for the registry entry " + value);
        // Re-registering the very same object under its name also throws here, whereas Forge only
        // logs a warning and keeps the first registration.
        if (entries.containsKey(name)) throw new IllegalArgumentException("The name " + name + " is already registered");
        entries.put(name, value);
    }

    public boolean containsKey(ResourceLocation key) {
        return entries.containsKey(key);
    }

    public V getValue(ResourceLocation key) {
        return entries.get(key);
    }

    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    public Collection<V> getValuesCollection() {
        return Collections.unmodifiableCollection(entries.values());
    }
}
