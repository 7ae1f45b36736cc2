// Stand-in for Forge's ConfigManager, for running the mod without the game.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.common.Loader;

/**
 * Keeps each @Config class's settings as text values and their file, one "name=value" line a
 * setting with its comment above: load reads the file into the fields and writes it back (defaults
 * filled in); edit changes a stored value, as the config screen does; sync copies the stored
 * values into the fields and saves the file.
 */
public class ConfigManager {
    private static final Map<String, List<Class<?>>> CLASSES = new LinkedHashMap<>();
    private static final Map<Class<?>, Map<String, String>> VALUES = new LinkedHashMap<>();

    /** Stand-in hook: registers a mod's @Config class and reads (or first writes) its file. */
    public static void load(String modid, Class<?> configClass) {
        CLASSES.computeIfAbsent(modid, k -> new ArrayList<>());
        if (!CLASSES.get(modid).contains(configClass)) CLASSES.get(modid).add(configClass);
        Map<String, String> values = new LinkedHashMap<>();
        for (Field f : settings(configClass)) values.put(key(f), get(f));
        File file = file(configClass);
        if (file.isFile()) {
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    int eq = line.indexOf('=');
                    if (line.trim().startsWith("#") || eq < 0) continue;
                    String key = line.substring(0, eq).trim();
                    if (values.containsKey(key)) values.put(key, line.substring(eq + 1).trim());
                }
            } catch (IOException e) {
                throw new RuntimeException("Cannot read " + file, e);
            }
        }
        VALUES.put(configClass, values);
        apply(configClass);
    }

    /** Stand-in hook: changes a stored value as the config screen does; the field changes at sync. */
    public static void edit(String modid, String name, String value) {
        for (Class<?> c : CLASSES.getOrDefault(modid, new ArrayList<>())) {
            Map<String, String> values = VALUES.get(c);
            if (values.containsKey(name)) {
                values.put(name, value);
                return;
            }
        }
        throw new IllegalArgumentException("No setting called " + name + " for " + modid);
    }

    public static void sync(String modid, Config.Type type) {
        for (Class<?> c : CLASSES.getOrDefault(modid, new ArrayList<>())) {
            if (c.getAnnotation(Config.class).type() == type) apply(c);
        }
    }

    /** Stored values into the fields (bad ones keep the field's value, ints clamped), then the file. */
    private static void apply(Class<?> c) {
        Map<String, String> values = VALUES.get(c);
        StringBuilder out = new StringBuilder("# Configuration file\n");
        for (Field f : settings(c)) {
            String key = key(f);
            set(f, values.get(key));
            values.put(key, get(f));
            Config.Comment comment = f.getAnnotation(Config.Comment.class);
            out.append('\n');
            if (comment != null) {
                for (String line : comment.value()) out.append("# ").append(line).append('\n');
            }
            Config.RangeInt range = f.getAnnotation(Config.RangeInt.class);
            if (range != null) out.append("# Min: ").append(range.min()).append(" Max: ").append(range.max()).append('\n');
            out.append(key).append('=').append(values.get(key)).append('\n');
        }
        File file = file(c);
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
    }

    private static File file(Class<?> c) {
        Config config = c.getAnnotation(Config.class);
        String name = config.name().isEmpty() ? config.modid() : config.name();
        return new File(Loader.instance().getConfigDir(), name + ".cfg");
    }

    private static List<Field> settings(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isPublic(m) && Modifier.isStatic(m) && !Modifier.isFinal(m)) fields.add(f);
        }
        return fields;
    }

    private static String key(Field f) {
        Config.Name name = f.getAnnotation(Config.Name.class);
        return name == null ? f.getName() : name.value();
    }

    private static String get(Field f) {
        try {
            return String.valueOf(f.get(null));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, String text) {
        Class<?> t = f.getType();
        try {
            if (t == boolean.class) {
                if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) f.setBoolean(null, Boolean.parseBoolean(text));
            } else if (t == int.class) {
                int v = Integer.parseInt(text.trim());
                Config.RangeInt range = f.getAnnotation(Config.RangeInt.class);
                if (range != null) v = Math.max(range.min(), Math.min(range.max(), v));
                f.setInt(null, v);
            } else if (t == double.class) {
                f.setDouble(null, Double.parseDouble(text.trim()));
            } else if (t == String.class) {
                f.set(null, text);
            }
        } catch (NumberFormatException ignored) {
            // not a number: the field keeps its value
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
