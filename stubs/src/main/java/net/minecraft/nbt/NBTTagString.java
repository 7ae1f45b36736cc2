// Stand-in for Minecraft's NBTTagString, for running the mod without the game.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {
}
