// Stand-in for Minecraft's NBTBase, for running the mod without the game.
package net.minecraft.nbt;

/**
 * A tag. Type ids: 1 byte, 3 int, 5 float, 6 double, 8 string, 10 compound; 99 in
 * NBTTagCompound.func_150297_b stands for any number.
 */
public abstract class NBTBase {
    /** The tag's type id. */
    public abstract byte func_74732_a();
}
