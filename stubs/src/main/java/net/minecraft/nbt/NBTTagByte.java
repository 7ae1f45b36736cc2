// Stand-in for Minecraft's NBTTagByte, for running the mod without the game.
package net.minecraft.nbt;

public class NBTTagByte extends NBTPrimitive {
    private final byte data;

    public NBTTagByte(byte data) {
        this.data = data;
    }

    @Override
    Number value() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 1;
    }

    @Override
    public String toString() {
        return data + "b";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagByte && ((NBTTagByte) o).data == data;
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(data);
    }
}
