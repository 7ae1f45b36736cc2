// Stand-in for Forge's ForgeHooksClient, for running the mod without the game.
package net.minecraftforge.client;

import net.minecraft.entity.Entity;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;

public class ForgeHooksClient {
    /** The armour texture for the item worn in the slot; no installed item replaces it, so the default path. */
    public static String getArmorTexture(Entity entity, ItemStack armor, String defaultTexture, EntityEquipmentSlot slot, String type) {
        return defaultTexture;
    }
}
