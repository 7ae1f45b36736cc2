// Stand-in for Forge's CapabilityManager, for running the mod without the game.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * register makes the Capability for a type and puts it into every static field marked
 * @CapabilityInject(thatType) among the classes handed to scan (as Forge finds them among the
 * mod's classes before preInit).
 */
public class CapabilityManager {
    public static final CapabilityManager INSTANCE = new CapabilityManager();

    private final List<Field> injectFields = new ArrayList<>();
    private final Map<String, Capability<?>> providers = new HashMap<>();

    /** Stand-in hook: the loader hands over each of the mod's classes before preInit. */
    public void scan(Class<?> c) {
        for (Field f : c.getDeclaredFields()) {
            CapabilityInject inject = f.getAnnotation(CapabilityInject.class);
            if (inject == null) continue;
            if (!Modifier.isStatic(f.getModifiers())) {
                throw new IllegalArgumentException("@CapabilityInject field " + f + " must be static");
            }
            injectFields.add(f);
            Capability<?> cap = providers.get(inject.value().getName());
            if (cap != null) inject(f, cap);
        }
    }

    public <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
        String name = type.getName();
        if (providers.containsKey(name)) throw new IllegalArgumentException("Cannot register a capability implementation multiple times : " + name);
        Capability<T> cap = new Capability<>(name);
        providers.put(name, cap);
        for (Field f : injectFields) {
            if (f.getAnnotation(CapabilityInject.class).value() == type) inject(f, cap);
        }
    }

    private static void inject(Field f, Capability<?> cap) {
        try {
            f.setAccessible(true);
            f.set(null, cap);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to set " + f, e);
        }
    }
}
