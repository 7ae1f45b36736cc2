/*
 * Packs a customization into a short URL-safe Base64 string and applies such a string back. The
 * bytes are laid out as one version byte, then one byte holding eight boolean flags, then two
 * bytes for each entry of FIELDS. Each of those entries is the value times 100, rounded and stored
 * as a signed 16-bit big-endian number. encode and decode walk the same FIELDS list, so the order
 * of the static table is the code format itself. Adding, removing or reordering entries changes
 * the length or meaning of every code.
 */
package talnovia.commands;

import talnovia.genderNBT.IGenderData;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public final class GenderCode {

    /**
     * Written into the first byte; decode rejects any code whose first byte differs.
     */
    private static final int VERSION = 1;
    /**
     * Keeps two decimals. For example, 1.234 becomes round(123.4) = 123 and decodes to 1.23. The
     * largest magnitude, 180 × 100 = 18000, fits within a short's ±32767.
     */
    private static final float PRECISION = 100f;

    /**
     * One encoded number: how to read and write it on the data, and the range it is clamped to on
     * both encode and decode.
     */
    private static final class Field {
        final Function<IGenderData, Float> get;
        final BiConsumer<IGenderData, Float> set;
        final float min;
        final float max;
        Field(Function<IGenderData, Float> get, BiConsumer<IGenderData, Float> set, float min, float max) {
            this.get = get;
            this.set = set;
            this.min = min;
            this.max = max;
        }
    }

    /**
     * Filled once by the static block below. It holds 34 entries, giving codes 2 + 34 × 2 = 70
     * bytes long.
     */
    private static final List<Field> FIELDS = new ArrayList<>();
    
    /**
     * Appends, so the call order in the static block is the byte order in the code.
     */
    private static void f(Function<IGenderData, Float> get, BiConsumer<IGenderData, Float> set, float min, float max) {
        FIELDS.add(new Field(get, set, min, max));
    }

    static {
        f(IGenderData::getChestPosX, IGenderData::setChestPosX, -1.5f, 1.5f);
        f(IGenderData::getChestPosY, IGenderData::setChestPosY, -1.5f, 2.5f);
        f(IGenderData::getChestPosZ, IGenderData::setChestPosZ, -2.5f, 2.0f);
        f(IGenderData::getChestRotX, IGenderData::setChestRotX, -180f, 180f);
        f(IGenderData::getChestRotY, IGenderData::setChestRotY, -180f, 180f);
        f(IGenderData::getChestRotZ, IGenderData::setChestRotZ, -180f, 180f);
        f(IGenderData::getChestScaleX, IGenderData::setChestScaleX, 0.50f, 1.35f);
        f(IGenderData::getChestScaleY, IGenderData::setChestScaleY, 0.50f, 1.35f);
        f(IGenderData::getChestScaleZ, IGenderData::setChestScaleZ, 0.50f, 1.35f);
        f(IGenderData::getBackPosX, IGenderData::setBackPosX, -1.5f, 1.6f);
        f(IGenderData::getBackPosY, IGenderData::setBackPosY, -2.0f, 1.2f);
        f(IGenderData::getBackPosZ, IGenderData::setBackPosZ, -2.3f, 1.3f);
        f(IGenderData::getBackRotX, IGenderData::setBackRotX, -180f, 180f);
        f(IGenderData::getBackRotY, IGenderData::setBackRotY, -180f, 180f);
        f(IGenderData::getBackRotZ, IGenderData::setBackRotZ, -180f, 180f);
        f(IGenderData::getBackScaleX, IGenderData::setBackScaleX, 0.50f, 1.50f);
        f(IGenderData::getBackScaleY, IGenderData::setBackScaleY, 0.50f, 1.50f);
        f(IGenderData::getBackScaleZ, IGenderData::setBackScaleZ, 0.50f, 1.50f);
        f(IGenderData::getChestJiggleStrength, IGenderData::setChestJiggleStrength, 0f, 3f);
        f(IGenderData::getChestJiggleMomentum, IGenderData::setChestJiggleMomentum, 0f, 1f);
        f(IGenderData::getChestJiggleStretch, IGenderData::setChestJiggleStretch, 0f, 1f);
        f(IGenderData::getChestJiggleFalloff, IGenderData::setChestJiggleFalloff, 0f, 1f);
        f(IGenderData::getChestJigglePreset, IGenderData::setChestJigglePreset, 0f, 4f);
        f(IGenderData::getBackJiggleStrength, IGenderData::setBackJiggleStrength, 0f, 3f);
        f(IGenderData::getBackJiggleMomentum, IGenderData::setBackJiggleMomentum, 0f, 1f);
        f(IGenderData::getBackJiggleStretch, IGenderData::setBackJiggleStretch, 0f, 1f);
        f(IGenderData::getBackJiggleFalloff, IGenderData::setBackJiggleFalloff, 0f, 1f);
        f(IGenderData::getBackJigglePreset, IGenderData::setBackJigglePreset, 0f, 4f);
        f(IGenderData::getBackSneakPosX, IGenderData::setBackSneakPosX, -2.0f, 2.0f);
        f(IGenderData::getBackSneakPosY, IGenderData::setBackSneakPosY, -2.0f, 2.0f);
        f(IGenderData::getBackSneakPosZ, IGenderData::setBackSneakPosZ, -2.0f, 2.0f);
        f(IGenderData::getBackSneakRotX, IGenderData::setBackSneakRotX, -180f, 180f);
        f(IGenderData::getBackSneakRotY, IGenderData::setBackSneakRotY, -180f, 180f);
        f(IGenderData::getBackSneakRotZ, IGenderData::setBackSneakRotZ, -180f, 180f);
    }

    private GenderCode() {}

    /** Encodes the customization as a compact string safe for chat commands. */
    public static String encode(IGenderData d) {
        byte[] out = new byte[2 + FIELDS.size() * 2];
        out[0] = (byte) VERSION;
        int flags = 0;
        if (d.getHasChest()) flags |= 1;
        if (d.getHasBack()) flags |= 2;
        if (d.getHasAbs()) flags |= 4;
        if (d.getHasChestJiggle()) flags |= 8;
        if (d.getHasBackJiggle()) flags |= 16;
        if (d.getHasChestStretch()) flags |= 32;
        if (d.getHasBackStretch()) flags |= 64;
        if (d.getHasChestOffset()) flags |= 128;
        // Flag 128 makes this byte negative as a Java byte, which is why decode masks it with
        // 0xFF.
        out[1] = (byte) flags;
        int i = 2;
        for (Field field : FIELDS) {
            // Clamping before scaling keeps v within ±18000, so the two bytes below hold it
            // exactly. Example: -1.5 gives -150, stored as 0xFF then 0x6A.
            int v = Math.round(clamp(field.get.apply(d), field.min, field.max) * PRECISION);
            out[i++] = (byte) (v >> 8);
            out[i++] = (byte) v;
        }
        // The URL alphabet uses - and _ instead of + and /, and padding is left off. The 70 bytes
        // become 94 characters.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
    }

    /** Applies a code from encode() onto d. Throws if the code is invalid. */
    public static void decode(String code, IGenderData d) {
        // trim drops spaces around pasted text. Characters outside the URL alphabet make the
        // decoder throw IllegalArgumentException.
        byte[] in = Base64.getUrlDecoder().decode(code.trim());
        // Checked before any setter, so a rejected code leaves d untouched.
        if (in.length != 2 + FIELDS.size() * 2 || (in[0] & 0xFF) != VERSION) {
            throw new IllegalArgumentException("Unrecognised customization code");
        }
        int flags = in[1] & 0xFF;
        d.setHasChest((flags & 1) != 0);
        d.setHasBack((flags & 2) != 0);
        d.setHasAbs((flags & 4) != 0);
        d.setHasChestJiggle((flags & 8) != 0);
        d.setHasBackJiggle((flags & 16) != 0);
        d.setHasChestStretch((flags & 32) != 0);
        d.setHasBackStretch((flags & 64) != 0);
        d.setHasChestOffset((flags & 128) != 0);
        int i = 2;
        for (Field field : FIELDS) {
            // The cast to short restores the sign. 0xFF6A becomes -150, and dividing by 100 gives
            // -1.5.
            short v = (short) (((in[i] & 0xFF) << 8) | (in[i + 1] & 0xFF));
            i += 2;
            // Clamping again keeps hand-edited codes inside each field's range. For example, 20000
            // on a scale field becomes its maximum.
            field.set.accept(d, clamp(v / PRECISION, field.min, field.max));
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
