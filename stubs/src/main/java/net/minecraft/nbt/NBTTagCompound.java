// Stand-in for Minecraft's NBTTagCompound, for running the mod without the game.
package net.minecraft.nbt;

public class NBTTagCompound extends NBTBase {
}
