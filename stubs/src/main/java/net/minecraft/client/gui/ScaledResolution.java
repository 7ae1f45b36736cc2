// Stand-in for Minecraft's ScaledResolution, for running the mod without the game.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** The window in GUI units: the largest whole scale that leaves at least 320x240. */
public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    public ScaledResolution(Minecraft mc) {
        int factor = 1;
        while (mc.field_71443_c / (factor + 1) >= 320 && mc.field_71440_d / (factor + 1) >= 240) factor++;
        this.scaleFactor = factor;
        this.scaledWidth = (int) Math.ceil((double) mc.field_71443_c / factor);
        this.scaledHeight = (int) Math.ceil((double) mc.field_71440_d / factor);
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }

    public int func_78325_e() {
        return scaleFactor;
    }
}
