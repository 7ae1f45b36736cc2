package talnovia.compatibility;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Texture layout and item checks for Forgotten Items' Golem Chestplate and Golem Leggings.
 */
@SideOnly(Side.CLIENT)
public final class ForgottenItemsCompat {

    /**
     * Holds only constants and static checks, so it is never instantiated.
     */
    private ForgottenItemsCompat() {}

    public static final String MOD_ID = "forgottenitems";

    /**
     * Compared against the item's full registry name, namespace and path, as one exact
     * case-sensitive string.
     */
    public static final String GOLEM_CHESTPLATE = MOD_ID + ":golem_chestplate";
    public static final String GOLEM_LEGGINGS   = MOD_ID + ":golem_leggings";

    /** Size of the armor texture sheet. */
    public static final int TEX_W = 128;
    public static final int TEX_H = 128;

    /** Where the chest piece is read from on the sheet. */
    public static final boolean CHEST_SKIN_STYLE = false;
    public static final int     CHEST_U          = 41;
    public static final int     CHEST_V          = 110;

    /** Where the leggings are read from on the sheet. */
    public static final int LEGS_U = 94;
    public static final int LEGS_V = 82;

    /** Which armor layer file the leggings' texture comes from. */
    public static final int LEGS_LAYER_FILE = 2;

    /** Where the abdomen patch is read from on the sheet. */
    public static final int    ABS_U     = 41;
    public static final int    ABS_V     = 110;

    private static boolean is(ItemStack stack, String id) {
        // Null and empty stacks never match, so callers can pass any equipment slot unchecked.
        if (stack == null || stack.func_190926_b()) return false;
        // An item with no registry name matches neither piece.
        ResourceLocation reg = stack.func_77973_b().getRegistryName();
        return reg != null && id.equals(reg.toString());
    }

    /** The Golem Chestplate. */
    public static boolean isChest(ItemStack stack) { return is(stack, GOLEM_CHESTPLATE); }

    /** The Golem Leggings. */
    public static boolean isLegs(ItemStack stack) { return is(stack, GOLEM_LEGGINGS); }
}
