package talnovia.mobs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import talnovia.layers.PartSpec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

/**
 * A mob definition, parsed and ready to apply. Everything is resolved once at load time,
 * so rendering a mob never touches JSON.
 */
public final class MobDefinition {
    public static enum Source {BUILT_IN, CONFIG}

    /** Schema version this build understands. Files declaring a higher one fail to parse. */
    public static final int FORMAT = 1;

    public final ResourceLocation entity;
    public final Source source;
    /** Where the definition came from, for messages (built-in name, or the config path). */
    public final String origin;



    public boolean enabled = true;

    /** The whole definition's chance, in percent (0 to 100). */
    public float chance = 100;

    /** Display-and-documentation copy of {@link #conditions}; {@link #rules} is what tests run. */
    public JsonObject conditions = new JsonObject();

    public boolean googlyEyes = false;	
    /** Which mobs it applies to, already parsed. Variants each carry their own, merged in. */
    public MobConditions rules;

    /**
     * Parts, by name. A {@link java.util.LinkedHashMap} so the order from the file is
     * kept.
     */
    public final Map<String, MobPart> parts = new LinkedHashMap<>();

    /**
     * Further forms of the same entity, each of which is a full definition in its own
     * right and is tried first.
     */
    public final List<MobDefinition> variants = new ArrayList<>();

    private MobDefinition(ResourceLocation entity, Source source, String origin) {
        this.entity = entity;
        this.source = source;
        this.origin = origin;
    }

    /** One line describing it, for messages. */
    public String describe() {
        StringBuilder s = new StringBuilder()
                .append(entity).append(source == Source.CONFIG ? " [config]" : " [built-in]");
        if (!enabled)
            {s.append(" OFF");}

        s.append(", chance ").append(trim(chance)).append('%');

        s.append(", parts:");
        if (parts.isEmpty())
            {s.append(" none");}
        for (MobPart p : parts.values()) {
            s.append(' ').append(p.name);
            if (!p.enabled)
                {s.append("(off)");}
        }
        if (!variants.isEmpty())
            {s.append(", ").append(variants.size()).append(" variant(s)");}

        return s.toString();
    }

    private static String trim(float f) {
        // Whole numbers print without a fraction: 50.0 gives "50", 12.5 stays "12.5".
        return f == Math.rint(f) ? String.valueOf((int) f) : String.valueOf(f);
    }

    /**
     * Parses one definition. Throws {@link JsonParseException} on the first thing wrong,
     * with a message good enough to send to whoever edited the file.
     */
    public static MobDefinition parse(ResourceLocation entity, JsonObject o, Source source, String origin) {
        // A missing format counts as the current one; rounding means 1.4 is accepted while 1.5
        // rounds to 2 and is rejected.
        int format = Math.round(num(o, "format", FORMAT));
        if (format > FORMAT)
            {throw new JsonParseException("made for a newer version of the mod (format " + format + ")");}

        MobDefinition d = new MobDefinition(entity, source, origin);
        d.enabled = bool(o, "enabled", true);
        // A missing chance means 100; values outside 0..100 are clamped, not rejected.
        d.chance = percent(o, "chance");
        d.googlyEyes = bool(o, "googly_eyes", false);

        JsonObject conditions = obj(o, "conditions");
        // With no conditions the empty object is kept, so the rules reject only what MobConditions
        // always rejects.
        if (conditions != null)
            {d.conditions = conditions;}
        try {
            d.rules = MobConditions.parse(d.conditions);
        } catch (JsonParseException e) {
            // Each level adds its own prefix, so errors read like "variant 2: part 'chest': 'tint'
            // must be ...".
            throw new JsonParseException("conditions: " + e.getMessage());
        }

        JsonObject parts = obj(o, "parts");
        if (parts != null) {
            for (Map.Entry<String, JsonElement> e : parts.entrySet()) {
                if (!e.getValue().isJsonObject())
                    {throw new JsonParseException("part '" + e.getKey() + "' must be an object { }");}
                try {
                    d.parts.put(e.getKey(), parsePart(e.getKey(), e.getValue().getAsJsonObject()));
                } catch (JsonParseException ex) {
                    throw new JsonParseException("part '" + e.getKey() + "': " + ex.getMessage());
                }
            }
        }

        // Variants are whole definitions with their parent's settings filled in underneath.
        JsonElement variants = get(o, "variants");
        if (variants != null) {

            if (!variants.isJsonArray())
                {throw new JsonParseException("'variants' must be a list [ ]");}
            // Every key but "variants" is inherited, parts and conditions included, so a variant
            // only needs to write what differs.
            JsonObject inherited = new JsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                if (!"variants".equals(e.getKey()))
                    {inherited.add(e.getKey(), e.getValue());}
            // Counted from 1 for messages.
            int n = 1;
            for (JsonElement v : variants.getAsJsonArray()) {
                if (!v.isJsonObject())
                    {throw new JsonParseException("variant " + n + " must be an object { }");}
                // Objects merge key by key, so a variant's conditions add to the parent's and a
                // part with a parent part's name changes only the keys it writes; lists such as
                // "any" are replaced whole.
                JsonObject merged = merge(inherited, v.getAsJsonObject());
                // inherited already lacks "variants"; this drops one written inside the variant
                // itself, so nesting stops at one level.
                merged.remove("variants"); // no variant of a variant
                try {
                    // Each variant gets its own MobConditions and so its own NBT cache, separate
                    // from the parent's.
                    d.variants.add(parse(entity, merged, source, origin));
                } catch (JsonParseException e) {
                    throw new JsonParseException("variant " + n + ": " + e.getMessage());
                }
                n++;
            }
        }

        return d;
    }

    /**
     * The definition that actually applies to the mob, or null for vanilla. Tries each
     * variant in order, then this definition.
     */
    public MobDefinition select(EntityLivingBase mob) {
        // Variants are tried in file order and the first match wins; the parent is tried only if
        // none match. enabled is not consulted here.
        for (MobDefinition variant : variants)
        {
            if (variant.rules.test(mob)) {
                return variant;
            }
        }
        return rules.test(mob) ? this : null;
    }


    // ---- JSON helpers ----

    /** Merges two objects recursively; {@code over} wins, and nested objects merge too. */
    public static JsonObject merge(JsonObject under, JsonObject over) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : under.entrySet())
            {out.add(e.getKey(), e.getValue());}
        for (Map.Entry<String, JsonElement> e : over.entrySet()) {
            JsonElement existing = out.get(e.getKey());
            // Only object over object merges deeper; anything else replaces. A JSON null in over
            // replaces the inherited value, and get then treats the key as missing, so null
            // restores the default.
            if (existing != null && existing.isJsonObject() && e.getValue().isJsonObject())
                {out.add(e.getKey(), merge(existing.getAsJsonObject(), e.getValue().getAsJsonObject()));}
            else
                {out.add(e.getKey(), e.getValue());}
        }
        return out;
    }


    private static MobPart parsePart(String name, JsonObject o) {
        // `type` says what it is. A part named after what it is needs no type written.
        // Only the two shapes are supported.
        String type = str(o, "type", name);
        PartSpec shape;
        switch (type) {
            case "chest":
                shape = PartSpec.playerChest();
                break;
            case "back":
                shape = PartSpec.playerBack();
                break;
            default:
                throw new JsonParseException("unknown type '" + type + "' (use \"chest\" or \"back\")");
        }
        // By default a part uses the texture's own size.
        shape.skinTexW = 0;
        shape.skinTexH = 0;

        MobPart part = new MobPart(name, type, shape);
        part.enabled = bool(o, "enabled", true);
        part.chance = percent(o, "chance");
        // A missing bone keeps the MobPart default.
        part.bone = str(o, "bone", part.bone);
        part.glow = bool(o, "glow", false);
        part.tint = str(o, "tint", null);
        // Opacity is clamped to 0..1; out-of-range values do not throw.
        part.opacity = Math.max(0, Math.min(1, num(o, "opacity", 1)));
        // "fleece" is case-sensitive and colours need exactly six hex digits, so "#f80" is
        // rejected.
        if (part.tint != null && !"fleece".equals(part.tint) && !part.tint.matches("#[0-9a-fA-F]{6}"))
            {throw new JsonParseException("'tint' must be \"fleece\" or a colour like \"#ff8800\"");}

        // Anchor: where the part sits and where it pivots.
        JsonObject anchor = obj(o, "anchor");
        if (anchor != null) {
            // Omit any key to leave it as the default.
            shape.anchorX = num(anchor, "x", shape.anchorX);
            shape.anchorY = num(anchor, "y", shape.anchorY);
            shape.anchorZ = num(anchor, "z", shape.anchorZ);
            shape.centerX = num(anchor, "center_x", shape.centerX);
        }

        JsonObject box = obj(o, "box");
        if (box != null) {
            // x/y/z place the box; width/height/depth are its size (at least 1).
            shape.boxX = num(box, "x", shape.boxX);
            shape.boxY = num(box, "y", shape.boxY);
            shape.boxZ = num(box, "z", shape.boxZ);
            // Sizes round to whole units and never go below 1: 0.4 rounds to 0 and becomes 1.
            shape.boxW = Math.max(1, Math.round(num(box, "width", shape.boxW)));
            shape.boxH = Math.max(1, Math.round(num(box, "height", shape.boxH)));
            shape.boxD = Math.max(1, Math.round(num(box, "depth", shape.boxD)));
            // The tissue depth follows the box depth.
            shape.tissueDepth = shape.boxD;
        }

        JsonObject texture = obj(o, "texture");
        if (texture != null) {
            part.textureFile = str(texture, "file", null);
            // u/v place the texture (see PartSpec); left_u_offset and left_mirror
            // adjust the left side.
            shape.skinU = Math.round(num(texture, "u", shape.skinU));
            shape.skinV = Math.round(num(texture, "v", shape.skinV));
            shape.skinLeftUOffset = Math.round(num(texture, "left_u_offset", shape.skinLeftUOffset));
            shape.skinLeftMirror = bool(texture, "left_mirror", shape.skinLeftMirror);
            // Inside a texture block a missing width or height is 0, the texture's own size,
            // rather than the shape's value; negatives become 0.
            shape.skinTexW = Math.max(0, Math.round(num(texture, "width", 0)));
            shape.skinTexH = Math.max(0, Math.round(num(texture, "height", 0)));
        }

        shape.scaleAroundPivot = bool(o, "scale_around_pivot", shape.scaleAroundPivot);
        shape.boneTilt = num(o, "bone_tilt", shape.boneTilt);
        shape.flip = bool(o, "flip", false);

        part.followDrawing = bool(o, "follow_drawing", false);

        // Scale all: shrink (at most 95%) or grow the whole part by a percentage.
        JsonObject scaleAll = obj(o, "scale_all");
        if (scaleAll != null) {
            // down is capped at 95 so the factor never drops below 0.05: down 30, up 50 gives 0.7
            // to 1.5.
            float down = Math.max(0, Math.min(95, num(scaleAll, "down", 0)));
            float up = Math.max(0, num(scaleAll, "up", 0));
            part.scaleAll = new Range(1 - down / 100, 1 + up / 100);
        }


        JsonObject position = obj(o, "position");
        if (position != null) {
            part.posX = range(position, "x", part.posX);
            part.posY = range(position, "y", part.posY);
            part.posZ = range(position, "z", part.posZ);
        }
        JsonObject rotation = obj(o, "rotation");
        if (rotation != null) {
            part.rotX = range(rotation, "x", part.rotX);
            part.rotY = range(rotation, "y", part.rotY);
            part.rotZ = range(rotation, "z", part.rotZ);
        }
        JsonObject scale = obj(o, "scale");
        if (scale != null) {
            part.scaleX = range(scale, "x", part.scaleX);
            part.scaleY = range(scale, "y", part.scaleY);
            part.scaleZ = range(scale, "z", part.scaleZ);
        }

        // Physics settings; preset is clamped to 0..4.
        JsonObject physics = obj(o, "physics");
        if (physics != null) {
            part.physics = bool(physics, "enabled", part.physics);
            part.stretch = bool(physics, "stretch", part.stretch);
            part.asymmetric = bool(physics, "asymmetric", part.asymmetric);
            // Rounded before clamping: 2.5 becomes 3, 7 becomes 4.
            part.preset = Math.max(0, Math.min(4, Math.round(num(physics, "preset", part.preset))));
            part.strength = range(physics, "strength", part.strength);
            part.momentum = range(physics, "momentum", part.momentum);
            part.stretchAmount = range(physics, "stretch_amount", part.stretchAmount);
            part.falloff = range(physics, "falloff", part.falloff);
        }
        return part;
    }

    /** The element, or null when it is missing or an explicit {@code null}. */
    private static JsonElement get(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return (e == null || e.isJsonNull()) ? null : e;
    }

    private static JsonObject obj(JsonObject o, String k) {
        JsonElement e = get(o, k);
        if (e == null)
            {return null;}
        if (!e.isJsonObject())
            {throw new JsonParseException("'" + k + "' must be an object { }");}
        return e.getAsJsonObject();
    }

    private static float asNumber(JsonElement e, String k) {
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber())
            {throw new JsonParseException("'" + k + "' must be a number");}
        return e.getAsFloat();
    }

    private static float num(JsonObject o, String k, float fallback) {
        JsonElement e = get(o, k);
        // A present value of the wrong type throws; only a missing or null key uses the fallback.
        return e == null ? fallback : asNumber(e, k);
    }

    private static float percent(JsonObject o, String k) {
        float v = num(o, k, 100);
        return Math.max(0, Math.min(100, v));
    }

    private static boolean bool(JsonObject o, String k, boolean fallback) {
        JsonElement e = get(o, k);
        if (e == null)
            {return fallback;}
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean())
            {throw new JsonParseException("'" + k + "' must be true or false");}
        return e.getAsBoolean();
    }

    private static String str(JsonObject o, String k, String fallback) {
        JsonElement e = get(o, k);
        if (e == null)
            {return fallback;}
        if (!e.isJsonPrimitive())
            {throw new JsonParseException("'" + k + "' must be text");}
        // Any primitive is accepted as text, so 5 reads as "5" and true as "true".
        return e.getAsString();
    }

    /**
     * Reads a randomised transform. A bare number is a fixed value; {@code [min, max]}
     * is a range; an object with {@code "base"} and optional {@code "down"} /
     * {@code "up"} percentages makes a range around a single base value.
     */
    private static Range range(JsonObject o, String k, Range fallback) {
        JsonElement e = get(o, k);
        if (e == null)
            {return fallback;}
        if (e.isJsonObject()) {
            JsonObject r = e.getAsJsonObject();
            if (get(r, "base") == null)
                {throw new JsonParseException("'" + k + "' needs a \"base\" value");}
            // base was checked above, so the fallback of 1 is never used. Example: base 10, down
            // 20, up 50 gives 8 to 15.
            float base = num(r, "base", 1);
            float down = Math.max(0, num(r, "down", 0));
            float up = Math.max(0, num(r, "up", 0));
            return new Range(base * (1 - down / 100), base * (1 + up / 100));
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            if (a.size() != 2)
                {throw new JsonParseException("'" + k + "' must be a number or [min, max]");}
            // Both entries must be numbers; they are used in the order written.
            return new Range(asNumber(a.get(0), k), asNumber(a.get(1), k));
        }
        // Any other element must be a plain number, or asNumber throws.
        return Range.of(asNumber(e, k));
    }

}
