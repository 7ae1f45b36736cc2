// Stand-in for Minecraft's NBTTagDouble, for running the mod without the game.
package net.minecraft.nbt;

public class NBTTagDouble extends NBTPrimitive {
    private final double data;

    public NBTTagDouble(double data) {
        this.data = data;
    }

    @Override
    Number value() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 6;
    }

    @Override
    public String toString() {
        return data + "d";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagDouble && ((NBTTagDouble) o).data == data;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(data);
    }
}
