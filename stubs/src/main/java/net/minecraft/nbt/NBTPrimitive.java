// Stand-in for Minecraft's NBTPrimitive, for running the mod without the game.
package net.minecraft.nbt;

/** A number tag (byte 1, int 3, float 5, double 6), readable as any number type. */
public class NBTPrimitive extends NBTBase {
    private final Number value;
    private final byte type;

    NBTPrimitive(Number value, int type) {
        this.value = value;
        this.type = (byte) type;
    }

    Number value() {
        return value;
    }

    @Override
    public byte func_74732_a() {
        return type;
    }

    public double func_150286_g() {
        return value.doubleValue();
    }

    public float func_150288_h() {
        return value.floatValue();
    }

    @Override
    public String toString() {
        return value + (type == 1 ? "b" : type == 5 ? "f" : type == 6 ? "d" : "");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTPrimitive && ((NBTPrimitive) o).type == type && ((NBTPrimitive) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
