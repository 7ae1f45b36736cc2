// Stand-in for Minecraft's NBTPrimitive, for running the mod without the game.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
}
