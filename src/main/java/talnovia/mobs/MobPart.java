/*
 * Holds the settings of one body part as mutable public fields with their defaults set in the
 * initialisers. Only name, type and shape are fixed at construction; a caller fills in the rest
 * afterwards.
 */
package talnovia.mobs;

import talnovia.layers.PartSpec;

/** One body part on a mob definition. */
public final class MobPart {

    public final String name;
    public final String type;
    public final PartSpec shape;
    public boolean enabled = true;
    public float chance = 100f;
    public String bone = "body";
    /** Texture file, or null when none is set. */
    public String textureFile = null;
    /**
     * Each placement and scale setting starts as a Range built by Range.of from its neutral value,
     * 0 for position and rotation and 1 for scale.
     */
    public Range posX = Range.of(0f);
    public Range posY = Range.of(0f);
    public Range posZ = Range.of(0f);
    public Range rotX = Range.of(0f);
    public Range rotY = Range.of(0f);
    public Range rotZ = Range.of(0f);
    public Range scaleX = Range.of(1f);
    public Range scaleY = Range.of(1f);
    public Range scaleZ = Range.of(1f);
    /**
     * Kept separately from the three per-axis scales.
     */
    public Range scaleAll = Range.of(1f);
    public boolean followDrawing = false;
    public boolean glow = false;
    /** Null means untinted. */
    public String tint = null;
    /** 0 (invisible) .. 1 (solid). */
    public float opacity = 1f;
    public boolean physics = false;
    public boolean stretch = false;
    public boolean asymmetric = true;
    public int preset = 2;
    public Range strength = Range.of(1f);
    public Range momentum = Range.of(0.65f);
    public Range stretchAmount = Range.of(0.5f);
    public Range falloff = Range.of(0.5f);

    /**
     * Every field other than these three keeps its default until changed.
     */
    public MobPart(String name, String type, PartSpec shape) {
        this.name = name;
        this.type = type;
        this.shape = shape;
    }
}
