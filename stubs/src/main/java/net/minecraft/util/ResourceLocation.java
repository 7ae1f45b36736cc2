// Stand-in for Minecraft's ResourceLocation, for running the mod without the game.
package net.minecraft.util;

import java.util.Locale;

/** "namespace:path", both lower-cased; a location without a colon is in "minecraft". */
public class ResourceLocation implements Comparable<ResourceLocation> {
    protected final String namespace;
    protected final String path;

    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        // A one-letter namespace such as "a:b" keeps "a" here, while the game's class takes the
        // namespace only when the colon is past index 1, so there it becomes minecraft:b.
        String ns = colon > 0 ? location.substring(0, colon) : "minecraft";
        String p = colon >= 0 ? location.substring(colon + 1) : location;
        this.namespace = ns.toLowerCase(Locale.ROOT);
        this.path = p.toLowerCase(Locale.ROOT);
    }

    public ResourceLocation(String namespace, String path) {
        this.namespace = (namespace == null || namespace.isEmpty() ? "minecraft" : namespace).toLowerCase(Locale.ROOT);
        this.path = path.toLowerCase(Locale.ROOT);
    }

    /** The namespace. */
    public String func_110624_b() {
        return namespace;
    }

    /** The path. */
    public String func_110623_a() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation && ((ResourceLocation) o).namespace.equals(namespace)
                && ((ResourceLocation) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = namespace.compareTo(o.namespace);
        return c != 0 ? c : path.compareTo(o.path);
    }
}
