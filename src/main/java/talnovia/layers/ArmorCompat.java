package talnovia.layers;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Профили UV для брони с нестандартной раскладкой текстуры (Forgotten Items, Ice and Fire).
 */
@SideOnly(Side.CLIENT)
public final class ArmorCompat {

    /** Смещённый UV-layout одной вещи: размер текстуры, смещение {@code u}/{@code v} и номер слоя ног. */
    public static final class Profile {
        public final int texW, texH;
        public final int u, v;
        /** Номер файла слоя текстуры, из которого берутся ноги. */
        public final int legsLayerFile;

        /**
         * Values are stored as given, with no range checks against texW or texH.
         */
        public Profile(int texW, int texH, int u, int v, int legsLayerFile) {
            this.texW = texW; this.texH = texH; this.u = u; this.v = v; this.legsLayerFile = legsLayerFile;
        }
    }

    private ArmorCompat() {}

    /** ID предмета в реестре или null для пустого стека / предмета без имени. */
    private static String registryId(ItemStack stack) {
        if (stack == null || stack.func_190926_b()) return null;
        ResourceLocation reg = stack.func_77973_b().getRegistryName();
        return reg == null ? null : reg.toString();
    }

    /** Смещённый layout нагрудной брони или null, если подстройка не нужна. */
    public static Profile forChest(ItemStack stack) {
        String id = registryId(stack);
        if (id == null) return null;
        if ("forgottenitems:golem_chestplate".equals(id)) {
            return new Profile(128, 128, 41, 110, 1);
        }
        // Every iceandfire item not in the exclusion list gets this same layout, whatever its
        // exact id.
        if (IceAndFireCompat.needsFix(stack)) {
            return new Profile(64, 64, 16, 20, 1);
        }
        return null;
    }

    /** Смещённый layout брони ног или null — см. {@link #forChest}. */
    public static Profile forLegs(ItemStack stack) {
        String id = registryId(stack);
        if (id == null) return null;
        if ("forgottenitems:golem_leggings".equals(id)) {
            // Legs for this item come from texture layer file 2; every other profile here uses
            // file 1.
            return new Profile(128, 128, 94, 82, 2);
        }
        if (IceAndFireCompat.needsFix(stack)) {
            // Same 64x64 sheet and v as the iceandfire chest profile; only u changes, from 16 to
            // 40.
            return new Profile(64, 64, 40, 20, 1);
        }
        return null;
    }
}
