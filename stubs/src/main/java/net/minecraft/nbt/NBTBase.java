// Stand-in for Minecraft's NBTBase, for running the mod without the game.
package net.minecraft.nbt;

public abstract class NBTBase {
}
