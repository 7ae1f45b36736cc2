// Stand-in for Minecraft's Item, for running the mod without the game.
package net.minecraft.item;

public class Item {
}
