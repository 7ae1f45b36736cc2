// Stand-in for Minecraft's NBTPrimitive, for running the mod without the game.
package net.minecraft.nbt;

/** A number tag, readable as any number type. */
public abstract class NBTPrimitive extends NBTBase {
    abstract Number value();

    public double func_150286_g() {
        return value().doubleValue();
    }

    public float func_150288_h() {
        return value().floatValue();
    }

    @Override
    public String toString() {
        return String.valueOf(value());
    }
}
