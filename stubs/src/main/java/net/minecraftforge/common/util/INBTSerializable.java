// Stand-in for Forge's INBTSerializable, for running the mod without the game.
package net.minecraftforge.common.util;

public interface INBTSerializable<T extends net.minecraft.nbt.NBTBase> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
