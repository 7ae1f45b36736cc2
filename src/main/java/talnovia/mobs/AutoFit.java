package talnovia.mobs;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.PositionTextureVertex;
import net.minecraft.client.model.TexturedQuad;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Derives default breast part placements for a mob model from the model's own
 * boxes and texture layout.
 */
@SideOnly(Side.CLIENT)
public final class AutoFit
{
    private AutoFit() {}

    public static final class Result
    {
        /** The suggested config. */
        public final JsonObject json;
        /** False when no body bone could be found. */
        public final boolean found;
        /** True when no bone named "body" had boxes and the body was guessed instead. */
        public final boolean guessed;
        /** True when the texture origins could be read from the model. */
        public final boolean textureFound;
        /** The bone the parts were placed on, index-named when guessed. */
        public final String bone;

        Result(JsonObject json, boolean found, boolean guessed, boolean textureFound, String bone, String note)
        {
            this.json = json;
            this.found = found;
            this.guessed = guessed;
            this.textureFound = textureFound;
            this.bone = bone;
            this.note = note;
        }

        public final String note;
    }

    /** ModelBox's quad list, looked up by reflection on first use. One failed lookup
     *  disables the texture fit for all further calls. */
    private static Field quadList;
    private static boolean quadLookupFailed;

    /** Indices into ModelBox's quad list. */
    private static final int FACE_TOP = 2;
    private static final int FACE_BOTTOM = 3;
    private static final int FACE_FRONT = 4;
    private static final int FACE_BACK = 5;

    private static final float HALF_PI = (float) (Math.PI / 2D);

    /** fit(model) picks the placement itself. */
    public static final int EDGE_AUTO = 0;
    /** Place every breast at the box's upper rim. */
    public static final int EDGE_TOP = 1;
    /** Place every breast at the box's lower rim. */
    public static final int EDGE_BOTTOM = 2;

    public static Result fit(ModelBase model)
    {
        JsonObject config = new JsonObject();
        config.addProperty("format", 1);
        config.addProperty("parent", "biped");
        JsonObject parts = new JsonObject();
        config.add("parts", parts);

        boolean guessed = false;
        String boneName = "body";
        ModelRenderer fitBone = ModelBones.find(model, "body");

        if (fitBone == null || fitBone.field_78804_l == null || fitBone.field_78804_l.isEmpty())
        {
            fitBone = guessBody(model);
            guessed = true;
            // A guessed bone is named by its index in model.field_78092_r. When no bone qualified,
            // "0" is used, and found is false below.
            boneName = fitBone == null ? "0" : String.valueOf(model.field_78092_r.indexOf(fitBone));
        }

        if (fitBone == null)
        {
            parts.add("chest", neutral(boneName));
            parts.add("back", neutral(boneName));
            // found is false and guessed is true here. fit never sets note.
            return new Result(config, false, true, false, boneName, null);
        }

        ModelBox box = outermost(fitBone);
        float bw = box.field_78248_d - box.field_78252_a;
        float bh = box.field_78249_e - box.field_78250_b;
        float bd = box.field_78246_f - box.field_78251_c;

        // Standard 8x12x4 humanoid body: use the fixed biped texture layout
        boolean humanoid = model instanceof ModelBiped && bw == 8.0F && bh == 12.0F && bd == 4.0F
                && box.field_78252_a == -4.0F && box.field_78250_b == 0.0F && box.field_78251_c == -2.0F;

        if (humanoid)
        {
            int[] frontOrigin = faceOrigin(fitBone, box, FACE_FRONT);
            int[] backOrigin = faceOrigin(fitBone, box, FACE_BACK);
            boolean textureFound = frontOrigin != null && backOrigin != null;

            JsonObject chest = new JsonObject();
            chest.addProperty("bone", boneName);
            JsonObject back = new JsonObject();
            back.addProperty("bone", boneName);

            if (textureFound)
            {
                // Example: a front origin of (20, 20) gives u 16 and v 20.
                chest.add("texture", texture(frontOrigin[0] - 4, frontOrigin[1], 4, false));

                // Take the back texture from the leg's front face when the leg is wide
                // enough, otherwise from beside the body's back face
                ModelRenderer legBone = ((ModelBiped) model).field_178721_j;
                ModelBox leg = (legBone == null || legBone.field_78804_l == null || legBone.field_78804_l.isEmpty()) ? null
                        : legBone.field_78804_l.get(0);
                int[] legFront = leg == null ? null : faceOrigin(legBone, leg, FACE_FRONT);

                // The leg box is only read once legFront is non-null, and legFront is only
                // non-null when leg is.
                if (legFront != null && leg.field_78248_d - leg.field_78252_a >= 4.0F)
                {
                    back.add("texture", texture(legFront[0] - 4, legFront[1], 0, true));
                }
                else
                {
                    // Equals the back origin's u - 4 and v + 4. Example: origin (32, 20) gives
                    // (28, 24). texture() clamps any negative result to 0.
                    back.add("texture", texture(backOrigin[0] + 4 - 8, backOrigin[1] + 8 - 4, 0, true));
                }
            }

            parts.add("chest", chest);
            parts.add("back", back);
            return new Result(config, true, guessed, textureFound, boneName, null);
        }

        // For a guessed body lying on its front or back, other top-level bones with the
        // same tilt and at least half its volume may reach further front or rear: the
        // chest goes on the front-most one and the back on the rear-most one
        ModelRenderer chestBone = fitBone;
        ModelRenderer backBone = fitBone;
        int tilt = tippedOf(fitBone);

        if (guessed && tilt != 0)
        {
            float mainVol = volume(box);
            Map<ModelRenderer, ModelRenderer> parents = ModelBones.parents(model);
            float bestChest = frontZ(fitBone, box, tilt);
            float bestBack = rearZ(fitBone, box, tilt);

            for (ModelRenderer bone : model.field_78092_r)
            {
                // Only top-level bones count: a bone with an entry in parents is skipped. Bones
                // with no boxes or a different tilt are skipped too.
                if (bone == fitBone || parents.containsKey(bone)
                        || bone.field_78804_l == null || bone.field_78804_l.isEmpty()
                        || tippedOf(bone) != tilt)
                {
                    continue;
                }

                ModelBox shape = outermost(bone);

                if (volume(shape) < 0.5F * mainVol)
                {
                    continue;
                }

                // A smaller frontZ reaches further forward and a larger rearZ reaches further
                // back. Ties keep the earlier bone.
                if (frontZ(bone, shape, tilt) < bestChest) { bestChest = frontZ(bone, shape, tilt); chestBone = bone; }
                if (rearZ(bone, shape, tilt) > bestBack)   { bestBack = rearZ(bone, shape, tilt);   backBone = bone; }
            }
        }

        Fit front = fitOn(chestBone, chestBone == fitBone ? boneName : String.valueOf(model.field_78092_r.indexOf(chestBone)));
        // When both parts land on one bone, the Fit is reused instead of fitted twice.
        Fit rear = backBone == chestBone ? front
                : fitOn(backBone, backBone == fitBone ? boneName : String.valueOf(model.field_78092_r.indexOf(backBone)));
        parts.add("chest", front.chest);
        parts.add("back", rear.back);
        // The bone reported is the chest bone even when the back went elsewhere.
        return new Result(config, true, guessed, front.textureFound && rear.textureFound, front.boneName, null);
    }

    /** Chest and back parts fitted on one bone. */
    private static final class Fit
    {
        JsonObject chest;
        JsonObject back;
        boolean textureFound;
        boolean tipped;
        String boneName;
    }

    /** 1 or -1 when the bone is turned about +/-90 degrees around X, otherwise 0. */
    private static int tippedOf(ModelRenderer bone)
    {
        float angle = bone.field_78795_f;
        // The bone counts as tipped within 0.35 rad of +/-pi/2. Example: 1.4 gives 0.17 off, so 1.
        // An angle of -1.9 gives 0.33 off, so -1. An angle of 1.0 gives 0.
        return Math.abs(Math.abs(angle) - HALF_PI) < 0.35F ? (angle > 0.0F ? 1 : -1) : 0;
    }

    private static float volume(ModelBox box)
    {
        return (box.field_78248_d - box.field_78252_a) * (box.field_78249_e - box.field_78250_b)
                * (box.field_78246_f - box.field_78251_c);
    }

    /** Front Z of a tipped bone's box; which box side faces front depends on the
     *  tipping direction. */
    private static float frontZ(ModelRenderer bone, ModelBox box, int tilt)
    {
        // With a positive tilt the box's min Y faces front. With a negative tilt its -max Y does.
        // The result is offset by the bone's field_78798_e.
        return bone.field_78798_e + (tilt > 0 ? box.field_78250_b : -box.field_78249_e);
    }

    private static float rearZ(ModelRenderer bone, ModelBox box, int tilt)
    {
        return bone.field_78798_e + (tilt > 0 ? box.field_78249_e : -box.field_78250_b);
    }

    /** Fits one part on the named bone. {@code boxIndex} selects the cube measured and
     *  textured; an index out of range uses the largest cube. */
    public static JsonObject fitPart(ModelBase model, String bone, boolean back, int boxIndex)
    {
        return fitPart(model, bone, back, boxIndex, EDGE_AUTO);
    }

    /**
     * As {@link #fitPart(ModelBase, String, boolean, int)}, with {@code edge} choosing
     * where the breast sits vertically ({@link #EDGE_AUTO}, {@link #EDGE_TOP} or
     * {@link #EDGE_BOTTOM}). Returns null when the bone is missing or has no boxes.
     */
    public static JsonObject fitPart(ModelBase model, String bone, boolean back, int boxIndex, int edge)
    {
        ModelRenderer target = ModelBones.find(model, bone);

        if (target == null || target.field_78804_l == null || target.field_78804_l.isEmpty())
        {
            return null;
        }

        Fit fit = fitOn(target, bone, boxIndex, edge);
        return back ? fit.back : fit.chest;
    }

    private static Fit fitOn(ModelRenderer target, String bone)
    {
        return fitOn(target, bone, -1, EDGE_AUTO);
    }

    private static Fit fitOn(ModelRenderer target, String bone, int boxIndex, int edge)
    {
        // boxIndex -1 and any out-of-range index fall back to the largest box.
        ModelBox box = boxIndex >= 0 && boxIndex < target.field_78804_l.size()
                ? target.field_78804_l.get(boxIndex) : outermost(target);
        float bw = box.field_78248_d - box.field_78252_a;
        float bh = box.field_78249_e - box.field_78250_b;
        float bd = box.field_78246_f - box.field_78251_c;
        float centerX = (box.field_78252_a + box.field_78248_d) / 2.0F;
        int tilt = tippedOf(target);
        // Box height as seen in the world after the bone tilt
        float worldH = tilt == 0 ? bh : bd;
        boolean shallow = tilt != 0 || bd > bh;

        // Part size relative to a standard 8 px wide, 12 px tall chest
        float scale = Math.max(0.125F, (float) Math.sqrt(bw / 8.0F * Math.min(1.0F, worldH / 12.0F)));
        int cube = Math.max(1, Math.round(4.0F * scale));
        // Remaining scale once the cube size is rounded to whole pixels
        float part = scale / (cube / 4.0F);

        // Half the box width in texture pixels. For example, 4 for an 8-wide box.
        int uvReference = Math.round(bw / 2.0F);
        int[] origin;
        int[] backOrigin;

        if (tilt == 0)
        {
            origin = faceOrigin(target, box, FACE_FRONT);
            backOrigin = faceOrigin(target, box, FACE_BACK);
        }
        else
        {
            // On a tipped bone the top and bottom faces point forward and back
            origin = faceOrigin(target, box, tilt > 0 ? FACE_TOP : FACE_BOTTOM);
            backOrigin = faceOrigin(target, box, tilt > 0 ? FACE_BOTTOM : FACE_TOP);
        }

        boolean textureFound = origin != null && backOrigin != null;
        int rows = Math.round(worldH);
        // Vertical placement of chest and back below the box top
        float chestY = tilt != 0 ? Math.max(2.545F * scale, 0.7F * worldH) : 2.545F * scale;
        float backY = shallow ? 0.45F * worldH : Math.min(11.57F * scale, worldH - 0.43F * scale);

        // An explicit edge overrides the automatic placement and puts both parts at one rim
        if (edge == EDGE_TOP)
        {
            // The top rim is never placed below mid-height, and the bottom rim below is never
            // placed above it. This keeps both parts on the box when it is shorter than the cube.
            chestY = backY = Math.min(2.545F * scale, worldH / 2.0F);
        }
        else if (edge == EDGE_BOTTOM)
        {
            chestY = backY = Math.max(worldH - 2.545F * scale, worldH / 2.0F);
        }

        // At scale 1 the chest anchor value is 1.87 and the back anchor value is 2.1, the same 2.1
        // that neutral uses.
        float chestZ = 1.92F * scale - 0.05F;
        float backZ = 1.974F * scale + 0.126F;
        float boxTop = box.field_78250_b;
        float boxFront = box.field_78251_c;
        float boxRear = box.field_78246_f;

        // Box top, front and rear in the bone's tipped frame
        if (tilt > 0)
        {
            boxTop = -box.field_78246_f;
            boxFront = box.field_78250_b;
            boxRear = box.field_78249_e;
        }
        else if (tilt < 0)
        {
            boxTop = box.field_78251_c;
            boxFront = -box.field_78249_e;
            boxRear = -box.field_78250_b;
        }

        JsonObject chestAnchor = xyz(chestZ, boxTop + chestY, boxFront + 1.273F * scale);
        JsonObject backAnchor = xyz(backZ, boxTop + backY, boxRear + 0.44F * scale);

        // center_x is written only for boxes off the bone's X centre, so centred boxes omit the
        // key.
        if (centerX != 0.0F)
        {
            chestAnchor.addProperty("center_x", round(centerX));
            backAnchor.addProperty("center_x", round(centerX));
        }

        JsonObject chest = new JsonObject();
        chest.addProperty("bone", bone);
        chest.add("anchor", chestAnchor);
        // The chest cube spans z from -cube to 0 in front of the anchor. The back cube is centred
        // on all three axes.
        chest.add("box", box(-cube / 2.0F, -cube / 2.0F, -cube, cube));

        if (textureFound)
        {
            // Texture row of the face the chest samples, clamped to the face
            int chestRow = edge == EDGE_AUTO ? Math.min(cube, Math.max(0, rows - cube))
                    : Math.max(0, Math.min(Math.max(0, rows - cube), Math.round(chestY - cube / 2.0F)));
            // With bw 8 and cube 4, u is the face origin's u plus 4 minus 8, which is 4 left of
            // the origin. This matches the humanoid branch's -4.
            chest.add("texture", texture(origin[0] + uvReference - 2 * cube, origin[1] + chestRow - cube, cube, false));
        }

        chest.add("position", xyz(0.0F, 0.0F, 0.0F));
        chest.add("scale", xyz(1.15F * part, 1.01F * part, 1.01F * part));
        chest.addProperty("scale_around_pivot", true);

        // Example: scale 1 and worldH 12 give backY 11.57 and round(9.57) = 10. That is clamped to
        // rows - cube = 8, so v is the back origin's v plus 4, as in the humanoid fallback.
        int backRow = Math.max(0, Math.min(Math.max(0, rows - cube), Math.round(backY - cube / 2.0F)));
        JsonObject backPart = new JsonObject();
        backPart.addProperty("bone", bone);
        backPart.add("anchor", backAnchor);
        backPart.add("box", box(-cube / 2.0F, -cube / 2.0F, -cube / 2.0F, cube));

        if (textureFound)
        {
            backPart.add("texture", texture(backOrigin[0] + uvReference - 2 * cube, backOrigin[1] + backRow - cube, 0, true));
        }

        backPart.add("position", xyz(1.6F, 0.0F, 0.0F));
        backPart.add("scale", xyz(1.02F * part, 1.07F * part, 0.84F * part));
        backPart.addProperty("scale_around_pivot", true);

        if (tilt != 0)
        {
            chest.addProperty("bone_tilt", 90.0F * tilt);
            backPart.addProperty("bone_tilt", 90.0F * tilt);
        }

        Fit fit = new Fit();
        fit.chest = chest;
        fit.back = backPart;
        fit.textureFound = textureFound;
        fit.tipped = tilt != 0;
        fit.boneName = bone;
        return fit;
    }

    private static final String[] BODY_NAMES =
        {"body", "torso", "chest", "upperbody", "bodyupper", "mainbody", "bodymain"};
    /** Smallest volume, in cubic pixels, a body candidate may have. */
    private static final float MIN_BODY_VOLUME = 8.0F;

    /**
     * Picks a body bone by field name, otherwise the bone with the best score: volume,
     * halved for cubes, raised for tall boxes and for top-level bones. Returns null if
     * no bone qualifies.
     */
    private static ModelRenderer guessBody(ModelBase model)
    {
        ModelRenderer recognized = namedBody(model);

        if (recognized != null)
        {
            return recognized;
        }

        Map<ModelRenderer, ModelRenderer> parents = ModelBones.parents(model);
        ModelRenderer best = null;
        float bestScore = 0.0F;

        for (ModelRenderer bone : model.field_78092_r)
        {
            if (bone.field_78804_l == null || bone.field_78804_l.isEmpty())
            {
                continue;
            }

            ModelBox box = outermost(bone);
            float w = box.field_78248_d - box.field_78252_a;
            float h = box.field_78249_e - box.field_78250_b;
            float d = box.field_78246_f - box.field_78251_c;
            float volume = w * h * d;

            if (volume < MIN_BODY_VOLUME)
            {
                continue;
            }

            float score = volume;

            // Example: an 8x12x4 box scores 384, then 576 as tall, then 691.2 as top-level. A
            // 4x4x4 cube scores 32, or 38.4 if top-level.
            if (w == h && h == d)
            {
                score *= 0.5F;
            }
            else if (h >= w && h >= d)
            {
                score *= 1.5F;
            }

            if (!parents.containsKey(bone))
            {
                score *= 1.2F;
            }

            // The comparison is strict, so the first of equal scores wins. Volumes below
            // MIN_BODY_VOLUME never reach this point.
            if (score > bestScore)
            {
                bestScore = score;
                best = bone;
            }
        }

        return best;
    }

    /**
     * Walks the model's class hierarchy for ModelRenderer fields named as in
     * {@link #BODY_NAMES} and returns the first that belongs to the model and is
     * large enough.
     */
    private static ModelRenderer namedBody(ModelBase model)
    {
        Map<String, ModelRenderer> byName = new HashMap<>();

        // Subclass fields are seen first. Because of the containsKey check, a subclass field
        // shadows a same-named superclass field.
        for (Class<?> type = model.getClass(); type != null && type != ModelBase.class; type = type.getSuperclass())
        {
            for (Field field : type.getDeclaredFields())
            {
                // Static fields and fields that cannot be read are skipped. A failing field does
                // not stop the walk.
                if (!ModelRenderer.class.isAssignableFrom(field.getType()) || Modifier.isStatic(field.getModifiers()))
                {
                    continue;
                }

                try
                {
                    field.setAccessible(true);
                    Object value = field.get(model);
                    String name = field.getName().toLowerCase(Locale.ROOT);

                    if (value instanceof ModelRenderer && !byName.containsKey(name))
                    {
                        byName.put(name, (ModelRenderer) value);
                    }
                }
                catch (Exception ignored) {}
            }
        }

        // BODY_NAMES order sets priority. The bone must also be in model.field_78092_r.
        for (String name : BODY_NAMES)
        {
            ModelRenderer bone = byName.get(name);

            if (bone == null || bone.field_78804_l == null || bone.field_78804_l.isEmpty()
                    || !model.field_78092_r.contains(bone))
            {
                continue;
            }

            ModelBox box = outermost(bone);
            float volume = (box.field_78248_d - box.field_78252_a)
                    * (box.field_78249_e - box.field_78250_b)
                    * (box.field_78246_f - box.field_78251_c);

            if (volume >= MIN_BODY_VOLUME)
            {
                return bone;
            }
        }

        return null;
    }

    /** The box with the largest volume; the last one wins ties. */
    private static ModelBox outermost(ModelRenderer bone)
    {
        // Requires a non-empty box list; every caller checks this first. The -1 start lets even a
        // zero-volume box be chosen.
        ModelBox best = bone.field_78804_l.get(0);
        float bestVolume = -1.0F;

        for (ModelBox box : bone.field_78804_l)
        {
            float volume = (box.field_78248_d - box.field_78252_a)
                    * (box.field_78249_e - box.field_78250_b)
                    * (box.field_78246_f - box.field_78251_c);

            if (volume >= bestVolume)
            {
                bestVolume = volume;
                best = box;
            }
        }

        return best;
    }

    /** Top-left texture pixel of the given face of the box, or null if it can't be read. */
    private static int[] faceOrigin(ModelRenderer bone, ModelBox box, int face)
    {
        if (quadLookupFailed)
        {
            return null;
        }

        try
        {
            if (quadList == null)
            {
                // The field is found by either name. Any exception in this block, not only a
                // failed lookup, disables the fit for good.
                quadList = ReflectionHelper.findField(ModelBox.class, "quadList", "field_78254_i");
            }

            TexturedQuad[] quads = (TexturedQuad[]) quadList.get(box);

            // A short or missing quad array returns null without disabling later lookups.
            if (quads == null || quads.length <= face || quads[face] == null)
            {
                return null;
            }

            float minU = Float.MAX_VALUE;
            float minV = Float.MAX_VALUE;

            for (PositionTextureVertex vertex : quads[face].field_78239_a)
            {
                minU = Math.min(minU, vertex.field_78241_b);
                minV = Math.min(minV, vertex.field_78242_c);
            }

            // The smallest U and V over the face's vertices are scaled by the bone's field_78801_a
            // and field_78799_b. Example: 0.3125 * 64 gives 20.
            return new int[]{Math.round(minU * bone.field_78801_a), Math.round(minV * bone.field_78799_b)};
        }
        catch (Exception e)
        {
            quadLookupFailed = true;
            return null;
        }
    }

    /**
     * Placeholder part with no box or texture, used when no body bone exists.
     */
    private static JsonObject neutral(String bone)
    {
        JsonObject part = new JsonObject();
        part.addProperty("bone", bone);
        part.add("anchor", xyz(2.1F, 0.0F, 0.0F));
        part.add("position", xyz(0.0F, 0.0F, 0.0F));
        part.addProperty("scale_around_pivot", true);
        return part;
    }

    private static JsonObject xyz(float x, float y, float z)
    {
        JsonObject o = new JsonObject();
        o.addProperty("x", round(x));
        o.addProperty("y", round(y));
        o.addProperty("z", round(z));
        return o;
    }

    private static JsonObject box(float x, float y, float z, int size)
    {
        JsonObject o = new JsonObject();
        o.addProperty("x", round(x));
        o.addProperty("y", round(y));
        o.addProperty("z", round(z));
        o.addProperty("width", size);
        o.addProperty("height", size);
        o.addProperty("depth", size);
        return o;
    }

    private static JsonObject texture(int u, int v, int leftUOffset, boolean leftMirror)
    {
        JsonObject o = new JsonObject();
        o.addProperty("u", Math.max(0, u));
        o.addProperty("v", Math.max(0, v));
        o.addProperty("left_u_offset", leftUOffset);
        o.addProperty("left_mirror", leftMirror);
        return o;
    }

    private static float round(float f)
    {
        // Rounds to two decimals, so 1.8734 becomes 1.87.
        return Math.round(f * 100.0F) / 100.0F;
    }
}
