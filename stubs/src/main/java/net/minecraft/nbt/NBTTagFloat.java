// Stand-in for Minecraft's NBTTagFloat, for running the mod without the game.
package net.minecraft.nbt;

public class NBTTagFloat extends NBTPrimitive {
    private final float data;

    public NBTTagFloat(float data) {
        this.data = data;
    }

    @Override
    Number value() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 5;
    }

    @Override
    public String toString() {
        return data + "f";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagFloat && ((NBTTagFloat) o).data == data;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(data);
    }
}
