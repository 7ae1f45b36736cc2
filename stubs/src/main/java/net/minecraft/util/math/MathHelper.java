// Stand-in for Minecraft's MathHelper, for running the mod without the game.
package net.minecraft.util.math;

public class MathHelper {
    private MathHelper() {
    }

    /** Clamps value into [min, max]. */
    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    /** Wraps an angle in degrees into [-180, 180). */
    public static float func_76142_g(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
