package talnovia.layers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Определяет броню iceandfire (Ice and Fire), которой нужен фикс UV.
 */
@SideOnly(Side.CLIENT)
public final class IceAndFireCompat {

    public static final String MOD_ID = "iceandfire";

    /** Вещи iceandfire, которым фикс не нужен. */
    private static final Set<String> EXCLUDED = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new String[] {
            "iceandfire:sheep_chestplate",
            "iceandfire:sheep_leggings",
            "iceandfire:myrmex_desert_chestplate",
            "iceandfire:myrmex_desert_leggings",
            "iceandfire:myrmex_jungle_chestplate",
            "iceandfire:myrmex_jungle_leggings"
    })));

    private IceAndFireCompat() {}

    /** true, если предмет из iceandfire и не входит в список исключений. */
    public static boolean needsFix(ItemStack stack) {
        if (stack == null || stack.func_190926_b()) return false;
        ResourceLocation reg = stack.func_77973_b().getRegistryName();
        if (reg == null) return false;
        // Only the mod part of the id is checked, so any new iceandfire item gets the fix until it
        // is added to EXCLUDED.
        if (!"iceandfire".equals(reg.func_110624_b())) return false;
        // EXCLUDED holds full ids, so the whole id string is compared here.
        return !EXCLUDED.contains(reg.toString());
    }
}
