/*
 * Keeps a table from lower-cased property names to getters that read one value from a living
 * entity. A static block fills it with the built-in properties, and register lets other code add
 * more or replace one, since a repeated name overwrites the earlier getter. Lookups lower-case the
 * name with the root locale, so matching ignores case. A getter returns null for entities outside
 * the types it covers, and get returns null for an unknown name.
 */
package talnovia.mobs;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.monster.EntityZombieVillager;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityLlama;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.passive.EntityParrot;
import net.minecraft.entity.passive.EntityRabbit;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;

/**
 * Named properties a condition can test on a living entity, as flat
 * primitives. A property that does not apply to an entity reads as null.
 */
public final class MobProperties {
    /**
     * A TreeMap keeps the keys sorted, so names lists properties alphabetically.
     */
    private static final Map<String, Function<EntityLivingBase, Object>> PROPERTIES =
        new TreeMap<String, Function<EntityLivingBase, Object>>();

    static {
        register("health", e -> e.func_110143_aJ());
        register("max_health", e -> e.func_110138_aP());
        register("name", e -> e.func_145818_k_() ? e.func_95999_t() : null);
        register("size", e -> e instanceof EntitySlime
            ? ((EntitySlime) e).func_70809_q()
            : null);
        register("profession", e -> {
            if (e instanceof EntityVillager) return ((EntityVillager) e).func_70946_n();
            else if (e instanceof EntityZombieVillager) return ((EntityZombieVillager) e).func_190736_dl();
            else return null;
        });
        // Types are tested in order and the first match wins; any other entity reads null.
        register("variant", e -> {
            if (e instanceof EntityHorse) return ((EntityHorse) e).func_110202_bQ();
            else if (e instanceof EntityOcelot) return ((EntityOcelot) e).func_70913_u();
            else if (e instanceof EntityParrot) return ((EntityParrot) e).func_191998_ds();
            else if (e instanceof EntityRabbit) return ((EntityRabbit) e).func_175531_cl();
            else if (e instanceof EntityLlama) return ((EntityLlama) e).func_190719_dM();
            else return null;
        });
        register("powered", e -> e instanceof EntityCreeper
            ? ((EntityCreeper) e).func_70830_n()
            : null);
        register("sheared", e -> e instanceof EntitySheep
            ? ((EntitySheep) e).func_70892_o()
            : null);
        register("color", e -> e instanceof EntitySheep
            ? ((EntitySheep) e).func_175509_cj().func_176765_a()
            : null);
    }

    private MobProperties() {}

    public static void register(String name, Function<EntityLivingBase, Object> getter) {
        // Lower-casing here and in get must use the same locale, or a registered name could miss
        // on lookup.
        PROPERTIES.put(name.toLowerCase(Locale.ROOT), getter);
    }

    /** Returns null for unknown properties. */
    public static Function<EntityLivingBase, Object> get(String name) {
        return PROPERTIES.get(name.toLowerCase(Locale.ROOT));
    }

    public static Set<String> names() {
        // This is the map's live key view, so it also shows properties registered later.
        return PROPERTIES.keySet();
    }
}
