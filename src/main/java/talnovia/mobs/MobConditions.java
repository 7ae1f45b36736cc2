package talnovia.mobs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTPrimitive;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagString;

/**
 * Which mobs a mob definition applies to, written as its "conditions". Every rule that
 * is present must match (AND). A value rule is a single value, a list of values ("any
 * of"), or an object with "min", "max", "any" and "not". Numbers match within a small
 * tolerance and text matches ignoring case. Baby mobs never match.
 *
 * <p>Per-entity NBT results are cached in a weak map so each entity's NBT is read at most
 * once every {@value #NBT_REFRESH_TICKS} ticks.
 *
 * <p>JSON shape:
 * <pre>{@code
 * "conditions": {
 *   "min_width": 0.4, "max_width": 5.0, "min_height": 0.4, "max_height": 5.0,
 *   "properties": {
 *     "<property>": { "min": 10 }
 *   },
 *   "nbt": { "Tame": true }
 * }
 * }</pre>
 */
public final class MobConditions {
    /** How often an entity's cached NBT results are re-read (once a second). */
    private static final int NBT_REFRESH_TICKS = 20;

    /** Smallest/largest width and height allowed in blocks (inclusive). */
    private float minWidth = 0, maxWidth = Float.MAX_VALUE;
    private float minHeight = 0, maxHeight = Float.MAX_VALUE;

    /** Per-property rules, in file order (property name to value rule). */
    private final Map<String, Matcher> properties = new LinkedHashMap<>();

    /** NBT sub-rules, keyed by dotted NBT path (like "ForgeData.villagertrades.profession"). */
    private final Map<String, Matcher> nbt = new LinkedHashMap<>();

    /** Cached NBT-match result per entity. value is {age when read, 1 if it matched else 0}. */
    private final Map<Entity, int[]> nbtCache = new WeakHashMap<>();

    private MobConditions() {
    }

    /**
     * Whether all the rules match this mob. Baby mobs are always rejected (so a child is
     * never given an adult part).
     */
    public boolean test(EntityLivingBase entity) {
        // Checked before anything else, so a mob rejected here never reaches the property getters
        // or the NBT read.
        if (entity.func_70631_g_()) return false;
        // Both bounds are inclusive; with the defaults of 0 and Float.MAX_VALUE every non-negative
        // finite size passes.
        if (entity.field_70130_N < minWidth || entity.field_70130_N > maxWidth) return false;

        if (entity.field_70131_O < minHeight || entity.field_70131_O > maxHeight) return false;

        for (Map.Entry<String, Matcher> e : properties.entrySet()) {
            Function<EntityLivingBase, Object> getter = MobProperties.get(e.getKey());
            // A property with no getter is tested as a missing value, which fails unless its rule
            // uses "not".
            if (!e.getValue().test(getter == null ? null : getter.apply(entity))) return false;
        }
        // The NBT check runs last and only when NBT rules exist, so mobs that fail the cheaper
        // checks never reach it.
        return nbt.isEmpty() || testNbt(entity);
    }

    private boolean testNbt(EntityLivingBase entity) {
        int[] cached = nbtCache.get(entity);
        // Math.abs lets the window work when field_70173_aa goes backwards too: stored 100, now
        // 110 reuses the result; now 0 or 120 reads again.
        if (cached != null && Math.abs(entity.field_70173_aa - cached[0]) < NBT_REFRESH_TICKS) return cached[1] == 1;
        boolean ok = true;
        try {
            NBTTagCompound tag = entity.func_189511_e(new NBTTagCompound());
            for (Map.Entry<String, Matcher> e : nbt.entrySet()) {
                // Rules run in file order and stop at the first mismatch.
                if (!e.getValue().test(lookup(tag, e.getKey()))) { ok = false; break; }
            }
        } catch (Exception e) {
            // Any exception while reading the tag or matching counts as no match.
            ok = false;
        }
        // Failures are cached too, so a mob that errors or mismatches is not re-read for another
        // NBT_REFRESH_TICKS ticks.
        nbtCache.put(entity, new int[]{entity.field_70173_aa, ok ? 1 : 0});
        return ok;
    }

    /** Follows a dotted path through a tag and returns the value at the end, or null. */
    private static Object lookup(NBTTagCompound root, String path) {
        NBTBase node = root;
        // Split on a literal dot: "a.b.c" reads a from the root, b from a, then c from b.
        for (String key : path.split("\\.")) {
            // Stepping into anything but a compound, such as a list or a number, ends the lookup
            // with null.
            if (!(node instanceof NBTTagCompound)) return null;
            node = ((NBTTagCompound) node).func_74781_a(key);
            if (node == null) return null;
        }
        if (node instanceof NBTPrimitive) return ((NBTPrimitive) node).func_150286_g();
        if (node instanceof NBTTagString) return ((NBTTagString) node).func_150285_a_();
        // Other tags, such as lists and compounds, fall back to their text form, so they can only
        // match a text rule.
        return node.toString();
    }

    // ---- Parsing ----

    /** Parses a "conditions" object into rules. Throws {@link JsonParseException} on the first bad part. */
    public static MobConditions parse(JsonObject o) {
        MobConditions c = new MobConditions();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            switch (key) {

                // Accepted but ignored: babies never match.
                case "allow_baby":
                    // continue here just moves to the next key, the same as break would.
                    continue;
                case "min_width":
                    c.minWidth = number(v, key);
                    break;
                case "max_width":
                    c.maxWidth = number(v, key);
                    break;
                case "min_height":
                    c.minHeight = number(v, key);
                    break;
                case "max_height":
                    c.maxHeight = number(v, key);
                    break;

                case "properties":
                        for (Map.Entry<String, JsonElement> p : object(v, key).entrySet()) {
                            // "baby" is dropped before the lookup, so it is neither rejected as
                            // unknown nor tested.
                            if ("baby".equals(p.getKey())) continue;
                            if (MobProperties.get(p.getKey()) == null)
                                throw new JsonParseException("unknown property '" + p.getKey() + "' (known: " + MobProperties.names() + ")");
                            c.properties.put(p.getKey(), Matcher.parse(p.getValue(), p.getKey()));
                        }
                    break;
                case "nbt":
                    for (Map.Entry<String, JsonElement> n : object(v, key).entrySet())
                        c.nbt.put(n.getKey(), Matcher.parse(n.getValue(), n.getKey()));
                    break;


                default:
                    // Unknown keys fail the whole parse, so a misspelled condition is reported
                    // rather than ignored.
                    throw new JsonParseException("unknown condition '" + key + "'");
            }
        }
        return c;
    }

    private static float number(JsonElement e, String key) {
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber())
            throw new JsonParseException("'" + key + "' must be a number");
        return e.getAsFloat();
    }

    private static JsonObject object(JsonElement e, String key) {
        if (!e.isJsonObject())
            throw new JsonParseException("'" + key + "' must be an object { }");
        return e.getAsJsonObject();
    }

    /**
     * Matcher for one condition: a set of allowed values plus optional numeric min/max
     * and a "not" flag. A missing value never matches, so with "not" it always passes.
     */
    private static final class Matcher {
        /** Non-null bounds mean the numeric range is active. */
        private Double min, max;
        /** Accepted values; a Double for numbers and booleans, a String for text. */
        private final List<Object> allowed = new ArrayList<>();
        /** Inverts the result (the "not" key). */
        private boolean negate = false;

        boolean test(Object value) {
            // Negation covers the whole inclusion test, range included: {"min": 10, "not": []}
            // passes every present value below 10.
            return negate != (value != null && matches(value));
        }

        /** The inclusion test: within the range (if any) and one of the allowed values (if any). */
        private boolean matches(Object value) {
            Double number = toNumber(value);
            boolean numericOk = min == null && max == null
                    || (number != null && (min == null || !(number < min)) && (max == null || !(number > max)));
            if (!numericOk) return false;
            if (allowed.isEmpty()) return true;
            // Numeric entries compare as numbers within 1e-6; text entries compare the value's
            // string form, so a Double 1.0 reads "1.0" and misses a text "1" but hits a numeric 1.
            String text = String.valueOf(value);
            for (Object a : allowed) {
                if (a instanceof Double) {
                    if (number != null && Math.abs(number - (Double) a) < 1e-6D) return true;
                } else {
                    if (text.equalsIgnoreCase((String) a)) return true;
                }

            }
            return false;
        }

        /** The value as a number (booleans as 1 or 0), or null if it isn't one. */
        private static Double toNumber(Object value) {
            if (value instanceof Number) return ((Number) value).doubleValue();
            if (value instanceof Boolean) return (Boolean) value ? 1.0D : 0.0D;
            try {
                // Text that parses as a number counts as one, so an NBT string "12" satisfies
                // {"min": 10}.
                return Double.parseDouble(String.valueOf(value));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        static Matcher parse(JsonElement e, String key) {
            Matcher m = new Matcher();
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                    switch (entry.getKey()) {
                        case "min":
                            number(entry.getValue(), key + ".min");
                            m.min = entry.getValue().getAsDouble();
                            break;
                        case "max":
                            number(entry.getValue(), key + ".max");
                            m.max = entry.getValue().getAsDouble();
                            break;
                        // "not" negates the whole rule wherever it appears, and "any" and "not"
                        // fill the same list: {"any": [1], "not": [2]} is one negated rule over 1
                        // and 2.
                        case "not":
                            m.negate = true;
                            m.addAllowed(entry.getValue(), key);
                            break;
                        case "any":
                            m.addAllowed(entry.getValue(), key);
                            break;
                        default:
                            throw new JsonParseException("'" + key + "': unknown key '" + entry.getKey() + "' (use min, max, any or not)");
                    }
                }
            } else {
                m.addAllowed(e, key);
            }
            return m;
        }

        private void addAllowed(JsonElement e, String key) {
            if (e.isJsonArray()) {
                JsonArray array = e.getAsJsonArray();
                for (JsonElement a : array)
                    addOne(a, key);
            } else {
                addOne(e, key);
            }
        }

        private void addOne(JsonElement e, String key) {
            // Nested lists, objects and JSON null are rejected; only strings, numbers and booleans
            // can be values.
            if (!e.isJsonPrimitive())
                throw new JsonParseException("'" + key + "' must be a value, a list of values, or { min / max / not }");
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                allowed.add(p.getAsDouble());
            } else if (p.isBoolean()) {
                // Booleans are stored as numbers so that JSON true matches a value of 1 or true,
                // and false matches 0 or false.
                allowed.add(p.getAsBoolean() ? 1.0D : 0.0D);
            } else {
                allowed.add(p.getAsString());
            }
        }
    }
}
