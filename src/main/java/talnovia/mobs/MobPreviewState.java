package talnovia.mobs;

import net.minecraft.entity.EntityLivingBase;

/**
 * State of the mob editor's preview: which entity and definition it shows
 * and how parts are rolled and drawn on it.
 */
public final class MobPreviewState {
    /** The entity the preview shows; null when none. */
    public static EntityLivingBase entity;
    /** The definition the preview shows. */
    public static MobDefinition definition;
    /** The definition the editor was opened from. */
    public static MobDefinition root;
    /** Whether the preview applies definitions by their conditions. */
    public static boolean applyConditions;
    /** Outline every part on the preview entity in a wireframe pass. */
    public static boolean highlight;
    /**
     * Fraction through each stat range the preview uses when no roll seed is
     * set: 0 the minimum of every range, 1 the maximum, 0.5 the midline.
     */
    public static float rangePoint = 0.5F;
    /**
     * Seed for rolling every range from one stream per part instead of
     * using {@link #rangePoint}; null uses the fixed point.
     */
    public static Long rollSeed;
    /**
     * Seed for the rotation fields alone; null pins rotations at their
     * midpoint.
     */
    public static Long rotationSeed;

    /** Test off. */
    public static final int TEST_NONE = 0;
    /** Test with jiggle on and stretch off. */
    public static final int TEST_PHYSICS = 1;
    /** Test with jiggle and stretch on, stretch pinned at full. */
    public static final int TEST_STRETCH = 2;
    /** Test with both jiggle and stretch on. */
    public static final int TEST_BOTH = 3;

    /** The preview's test mode, one of the {@code TEST_} constants. */
    public static int testMode = TEST_NONE;

    /**
     * There are no instances: all preview state is static and read by every mob part layer.
     */
    private MobPreviewState() {}

    /** Drop everything a previous mob's preview left behind. */
    public static void clear() {
        // With entity null, no mob matches the preview, so every part uses its cached rolls.
        entity = null;
        definition = null;
        root = null;
        applyConditions = false;
        highlight = false;
        // These are the same defaults as the field initialisers, so a cleared preview matches a
        // fresh one: midline stats, no seeds and no test.
        rangePoint = 0.5F;
        rollSeed = null;
        rotationSeed = null;
        testMode = TEST_NONE;
    }
}
