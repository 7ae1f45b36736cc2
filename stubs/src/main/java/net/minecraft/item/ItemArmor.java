// Stand-in for Minecraft's ItemArmor, for running the mod without the game.
package net.minecraft.item;

import net.minecraft.inventory.EntityEquipmentSlot;

public class ItemArmor extends Item {
    /** The colour undyed leather shows. */
    private static final int LEATHER_COLOR = 0xA06540;

    public enum ArmorMaterial {
        LEATHER("leather", "leather"), CHAIN("chainmail", "chainmail"), IRON("iron", "iron"),
        GOLD("gold", "golden"), DIAMOND("diamond", "diamond");

        private final String textureName;
        private final String itemPrefix;

        ArmorMaterial(String textureName, String itemPrefix) {
            this.textureName = textureName;
            this.itemPrefix = itemPrefix;
        }

        /** The texture name: textures/models/armor/NAME_layer_N.png. */
        public String func_179242_c() {
            return textureName;
        }

        /** Stand-in helper: the start of the vanilla item ids of this material ("golden" for golden_boots). */
        String itemPrefix() {
            return itemPrefix;
        }
    }

    private final ArmorMaterial material;
    /** The slot the armour is worn in. */
    public final EntityEquipmentSlot armorType;

    public ItemArmor(ArmorMaterial material, int renderIndex, EntityEquipmentSlot slot) {
        this.material = material;
        this.armorType = slot;
    }

    public ArmorMaterial func_82812_d() {
        return material;
    }

    /** Whether the stack is dyed: only leather takes dye. */
    public boolean func_82816_b_(ItemStack stack) {
        return material == ArmorMaterial.LEATHER && stack.color >= 0;
    }

    /** The dye colour 0xRRGGBB; undyed leather is brown, other armour white. */
    public int func_82814_b(ItemStack stack) {
        if (material != ArmorMaterial.LEATHER) return 0xFFFFFF;
        return stack.color >= 0 ? stack.color : LEATHER_COLOR;
    }

    /** Stand-in hook: dyes the stack (leather only shows it). */
    public void setColor(ItemStack stack, int color) {
        stack.color = color & 0xFFFFFF;
    }
}
