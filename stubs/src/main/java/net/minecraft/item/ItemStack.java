// Stand-in for Minecraft's ItemStack, for running the mod without the game.
package net.minecraft.item;

public class ItemStack {
}
