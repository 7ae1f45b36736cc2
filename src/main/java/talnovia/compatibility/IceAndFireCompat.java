package talnovia.compatibility;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Texture layout and item checks for Ice and Fire's armor.
 */
@SideOnly(Side.CLIENT)
public final class IceAndFireCompat {

    /**
     * Holds only constants and a static check, so it is never instantiated.
     */
    private IceAndFireCompat() {}

    public static final String MOD_ID = "iceandfire";

    /** Size of the armor texture sheet. */
    public static final int TEX_W = 64;
    public static final int TEX_H = 64;

    /** Where the chest piece is read from on the sheet. */
    public static final int CHEST_U = 16;
    public static final int CHEST_V = 20;

    /** The chest texture is laid out like a player skin. */
    public static final boolean CHEST_SKIN_STYLE = true;

    /** Where the leggings are read from on the sheet. */
    public static final int LEGS_U = -4;
    public static final int LEGS_V = 16;

    /** Which armor layer file the leggings' texture comes from. */
    public static final int LEGS_LAYER_FILE = 1;

    /** Where the abdomen patch is read from on the sheet. */
    public static final int ABS_U = 20;
    public static final int ABS_V = 23;

    // Ice and Fire pieces that need no fix.
    private static final Set<String> EXCLUDED = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "iceandfire:sheep_chestplate",      "iceandfire:sheep_leggings"
            ,"iceandfire:myrmex_desert_chestplate", "iceandfire:myrmex_desert_leggings"
            ,"iceandfire:myrmex_jungle_chestplate", "iceandfire:myrmex_jungle_leggings"
                                                                                        )));

    /**
     * True when this stack is an Ice and Fire item that isn't in the excluded set.
     */
    public static boolean needsFix(ItemStack stack) {
        // Null and empty stacks never need a fix.
        if (stack == null || stack.func_190926_b()) return false;
        ResourceLocation reg = stack.func_77973_b().getRegistryName();
        if (reg == null) return false;
        // Any item whose namespace is exactly "iceandfire" qualifies; the path is only checked
        // against EXCLUDED.
        if (!MOD_ID.equals(reg.func_110624_b())) return false;
        return !EXCLUDED.contains(reg.toString());
    }
}
