// Stand-in for Minecraft's Item, for running the mod without the game.
package net.minecraft.item;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ResourceLocation;

public class Item {
    private static final Map<ResourceLocation, Item> REGISTRY = new HashMap<ResourceLocation, Item>();
    private ResourceLocation registryName;

    public Item setRegistryName(String name) {
        this.registryName = new ResourceLocation(name);
        return this;
    }

    @Nullable
    public ResourceLocation getRegistryName() {
        return registryName;
    }

    /**
     * Stand-in hook: the item with this id, created on first use. Vanilla armour ids
     * (minecraft:diamond_chestplate, minecraft:leather_boots...) give ItemArmor of that material
     * and slot; any other id gives ItemArmor for the given armour slot (iron material), or a plain
     * Item when the slot is null or a hand.
     */
    public static synchronized Item getByName(String id, @Nullable EntityEquipmentSlot slot) {
        ResourceLocation key = new ResourceLocation(id);
        Item item = REGISTRY.get(key);
        if (item == null) {
            item = create(key, slot);
            item.registryName = key;
            REGISTRY.put(key, item);
        }
        return item;
    }

    private static Item create(ResourceLocation key, @Nullable EntityEquipmentSlot slot) {
        String path = key.func_110623_a().toLowerCase(Locale.ROOT);
        if ("minecraft".equals(key.func_110624_b())) {
            String[][] pieces = {{"_helmet", "HEAD"}, {"_chestplate", "CHEST"}, {"_leggings", "LEGS"}, {"_boots", "FEET"}};
            for (String[] piece : pieces) {
                if (!path.endsWith(piece[0])) continue;
                String material = path.substring(0, path.length() - piece[0].length());
                for (ItemArmor.ArmorMaterial m : ItemArmor.ArmorMaterial.values()) {
                    if (m.itemPrefix().equals(material)) {
                        return new ItemArmor(m, 0, EntityEquipmentSlot.valueOf(piece[1]));
                    }
                }
            }
        }
        if (slot != null && slot != EntityEquipmentSlot.MAINHAND && slot != EntityEquipmentSlot.OFFHAND) {
            return new ItemArmor(ItemArmor.ArmorMaterial.IRON, 0, slot);
        }
        return new Item();
    }
}
