package talnovia.mobs;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Invisible child renderer attached to a bone. Each time it is rendered it records
 * the current GL model-view matrix, so later code can draw in that bone's space.
 */
@SideOnly(Side.CLIENT)
public final class BoneProbe extends ModelRenderer
{
    private static final ModelBase NOWHERE = new ModelBase() {};
    /**
     * Weak keys let bones of discarded models be collected. Each bone gets at most one probe.
     */
    private static final Map<ModelRenderer, BoneProbe> PROBES = new WeakHashMap<ModelRenderer, BoneProbe>();

    /** Probes that captured a matrix since the last clearAll. */
    private static final List<BoneProbe> CAPTURED = new ArrayList<BoneProbe>();

    private final FloatBuffer matrix = BufferUtils.createFloatBuffer(16);
    private boolean captured;

    /** When non-negative, rendering also records the projection matrix and viewport
     *  for picking and stamps them with this value. */
    public static long pickFrame = -1L;
    private static final FloatBuffer SCRATCH = BufferUtils.createFloatBuffer(16);
    private static final IntBuffer VIEWPORT = BufferUtils.createIntBuffer(16);

    /** Matrices and viewport from the last picking render; pickStamp tells which
     *  pickFrame they belong to. */
    public final float[] pickModel = new float[16];
    public final float[] pickProjection = new float[16];
    public final int[] pickViewport = new int[4];
    public long pickStamp = -2L;

    private BoneProbe()
    {
        // The dummy model keeps the probe out of any real model's renderer list. It is taken off
        // the dummy's list too, so a probe goes when its bone does.
        super(NOWHERE);
        NOWHERE.field_78092_r.remove(this);
    }

    public static BoneProbe on(ModelRenderer bone)
    {
        BoneProbe probe = PROBES.get(bone);

        if (probe == null)
        {
            probe = new BoneProbe();
            // As a child, the probe renders inside the bone's transform.
            bone.func_78792_a(probe);
            PROBES.put(bone, probe);
        }

        return probe;
    }

    /** The probe already installed on the bone, or null. */
    public static BoneProbe find(ModelRenderer bone)
    {
        return PROBES.get(bone);
    }

    @Override
    public void func_78785_a(float scale)
    {
        matrix.clear();
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, matrix);

        if (pickFrame >= 0L)
        {
            // Rewinds so the copy starts at index 0.
            matrix.rewind();
            matrix.get(pickModel);
            SCRATCH.clear();
            GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, SCRATCH);
            SCRATCH.get(pickProjection);
            VIEWPORT.clear();
            GL11.glGetInteger(GL11.GL_VIEWPORT, VIEWPORT);
            VIEWPORT.get(pickViewport);
            pickStamp = pickFrame;
        }

        // The flag keeps each probe in CAPTURED once per clearAll cycle.
        if (!captured)
        {
            captured = true;
            CAPTURED.add(this);
        }
    }

    @Override
    public void func_78791_b(float scale)
    {
        // Both render paths capture the same way.
        func_78785_a(scale);
    }

    /** Loads the captured bone matrix; false if nothing was captured since the last clearAll. */
    public boolean apply()
    {
        if (!captured)
        {
            return false;
        }

        matrix.rewind();
        // Replaces the current GL matrix with the captured one.
        GL11.glLoadMatrix(matrix);
        return true;
    }

    /** Forgets all captured matrices. */
    public static void clearAll()
    {
        for (BoneProbe probe : CAPTURED)
        {
            probe.captured = false;
        }

        CAPTURED.clear();
    }
}
