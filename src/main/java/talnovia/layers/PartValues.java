/*
 * Mutable holder of one body part's settings, filled by a layer's readValues. Scale, tint and
 * alpha start at 1, other numbers start at 0 and flags start at false.
 */
package talnovia.layers;

/** Per-frame settings of a body part. */
public final class PartValues
{
    /* ====== STATIC ======================================================== */
    public boolean enabled;
    public float posX, posY, posZ;
    public float rotX, rotY, rotZ;
    public float scaleX = 1f, scaleY = 1f, scaleZ = 1f;
    public float sneakPosX, sneakPosY, sneakPosZ;
    public float sneakRotX, sneakRotY, sneakRotZ;
    public boolean glow;
    public float tintR = 1f, tintG = 1f, tintB = 1f, alpha = 1f;

    /* ====== JIGGLE ======================================================== */
    public boolean jiggle;
    public boolean stretch;
    public boolean asymmetric;
    /**
     * These tuning values keep their defaults unless readValues overwrites them; LayerChest sets
     * all five from the capability.
     */
    public float jiggleStrength = 1f;
    public float jiggleMomentum = 0.5f;
    public float jiggleStretch = 0.5f;
    public float jiggleFalloff = 0.5f;
    public float jigglePreset = 2f;
}
