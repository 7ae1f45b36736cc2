package talnovia.layers;

import net.minecraft.inventory.EntityEquipmentSlot;

/**
 * Static per-part settings: what the part copies, where it sits on its parent,
 * and how its jiggle/stretch reacts.
 */
public final class PartSpec
{
    // =====[ armor follower ]
    /** Armor slot whose cuboids the part copies. */
    public EntityEquipmentSlot armorSlot = EntityEquipmentSlot.CHEST;

    // =====[ bone placement ]
    /** Model units out to the side. */
    public float anchorX = 2.1f;
    /** Region center on X. */
    public float centerX = 0f;
    /** Model units along the parent's Y axis. */
    public float anchorY = 0f;
    /** Model units along the parent's Z axis. */
    public float anchorZ = 0f;
    public float boneTilt = 0f;
    /** Whether the part flips its own local axes before rendering. */
    public boolean flip = false;
    /** Local-Y pivot for the flip. */
    public float flipPivotY = 0f;
    /** Local-Z pivot for the flip. */
    public float flipPivotZ = 0f;
    /** Base rotation of the part. */
    public float baseRotX = 0.085f;
    public float baseRotY = 0.085f;
    public float baseRotZ = 0.085f;

    // =====[ dynamic collision ]
    /** Local-X of the first box corner. */
    public float boxX = -2f;
    /** Local-Y of the first box corner. */
    public float boxY = -2f;
    /** Local-Z of the first box corner. */
    public float boxZ = -2f;
    /** Box extent W=X, H=Y, D=Z. */
    public int boxW = 4;
    public int boxH = 4;
    public int boxD = 4;

    // =====[ armor geometry ]
    public float armorInflate = 0.04f;
    public int skinTexW = 64;
    public int skinTexH = 64;
    /** UV top-left of the front texture region. */
    public int skinU = 16;
    public int skinV = 20;
    /** U offset of the left side's texture region. */
    public int skinLeftUOffset = 0;
    /** Whether the left side uses a mirrored texture region. */
    public boolean skinLeftMirror = false;

    // =====[ shape-shift scaling ]
    /**
     * Z pivot mode: false scales from the part's front face, true scales from
     * the box center.
     */
    public boolean scaleAroundPivot = false;
    /** How far a rotated part is pushed against the body. */
    public float rotOverlapPush = 0.75f;

    // =====[ jiggle ]
    /** Clamp on the jiggle-driven displacement. */
    public float jiggleMaxOffset = 0.65f;
    public float jiggleRestInsetX = 0.25f;
    public float jiggleRestLowerY = -0.35f;
    /** Sideways motion rotates the part. */
    public boolean sidewaysRotation = true;
    public float sidewaysRotationStrength = 0.35f;
    public float horizontalStretchCap = 0.5f;
    /** Spring-compression gain. */
    public float tissueGain = 1.6f;
    /** Z direction pointing into the body for this part. */
    public float tissueNormalZ = -1f;
    /** Compression depth. */
    public float tissueDepth = 4.0f;
    /** Compression floor. */
    public float tissueBaseBias = 0f;

    // =====[ factory ]

    /** Settings for the chest part, following the chest armor slot. */
    public static PartSpec playerChest()
    {
        // Each call returns a fresh instance, so changing one spec never affects another. Fields
        // not set here keep their defaults, for example anchorX 2.1 and a 4 by 4 by 4 box.
        PartSpec s = new PartSpec();
        s.armorSlot      = EntityEquipmentSlot.CHEST;
        s.anchorY        = 2f;
        s.anchorZ        = -1f;
        // With boxD 4 the chest box spans Z from -4 to 0, entirely on the negative-Z side of the
        // anchor.
        s.boxZ           = -4f;
        s.skinU          = 16;
        s.skinV          = 20;
        s.skinLeftUOffset = 4;
        s.skinLeftMirror = false;
        s.scaleAroundPivot      = false;
        s.rotOverlapPush        = 0.75f;
        s.sidewaysRotationStrength = 0.35f;
        s.horizontalStretchCap  = 0.5f;
        s.tissueNormalZ  = -1f;
        s.tissueBaseBias = 0f;
        return s;
    }

    /** Settings for the back part, following the legs armor slot. */
    public static PartSpec playerBack()
    {
        PartSpec s = new PartSpec();
        s.armorSlot      = EntityEquipmentSlot.LEGS;
        s.anchorY        = 11.15f;
        s.anchorZ        = 3.5f;
        // With boxD 4 this box spans Z from -2 to 2, centred on the anchor, unlike the chest's -4
        // to 0.
        s.boxZ           = -2f;
        s.skinU          = 16;
        // V 52 lies past row 32, so this region only exists on a skin texture at least 64 high,
        // matching skinTexH.
        s.skinV          = 52;
        s.skinLeftUOffset = 0;
        s.skinLeftMirror = true;
        s.scaleAroundPivot      = true;
        s.rotOverlapPush        = 0.45f;
        s.sidewaysRotationStrength = 0.55f;
        s.horizontalStretchCap  = 0.08f;
        // This has the opposite sign to the chest's -1, so the two parts compress into the body
        // from opposite sides.
        s.tissueNormalZ  = 1f;
        s.tissueBaseBias = 0.5f;
        return s;
    }
}
