// Stand-in for Minecraft's EntityEquipmentSlot, for running the mod without the game.
package net.minecraft.inventory;

public enum EntityEquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;
}
