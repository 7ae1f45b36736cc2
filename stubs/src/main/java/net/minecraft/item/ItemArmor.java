// Stand-in for Minecraft's ItemArmor, for running the mod without the game.
package net.minecraft.item;

public class ItemArmor extends Item {
}
