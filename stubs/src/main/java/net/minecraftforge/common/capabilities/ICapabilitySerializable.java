// Stand-in for Forge's ICapabilitySerializable, for running the mod without the game.
package net.minecraftforge.common.capabilities;

public interface ICapabilitySerializable<T extends net.minecraft.nbt.NBTBase> extends ICapabilityProvider, net.minecraftforge.common.util.INBTSerializable<T> {
}
