// Stand-in for Minecraft's BufferBuilder, for running the mod without the game.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

import org.lwjgl.opengl.GL11;

/** Collects vertices between begin and the Tessellator's draw, then draws them with glBegin/glEnd. */
public class BufferBuilder {
    private static final int STRIDE = 12;

    private float[] data = new float[STRIDE * 64];
    private int count;
    private boolean building;
    private int mode;
    private VertexFormat format;
    /** The vertex being written: x y z, u v, r g b a, nx ny nz. */
    private final float[] current = new float[STRIDE];

    public void func_181668_a(int glMode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        this.building = true;
        this.mode = glMode;
        this.format = format;
        this.count = 0;
        java.util.Arrays.fill(current, 0.0F);
        current[5] = current[6] = current[7] = current[8] = 1.0F;
    }

    public BufferBuilder func_181662_b(double x, double y, double z) {
        current[0] = (float) x;
        current[1] = (float) y;
        current[2] = (float) z;
        return this;
    }

    public BufferBuilder func_187315_a(double u, double v) {
        current[3] = (float) u;
        current[4] = (float) v;
        return this;
    }

    public BufferBuilder func_181663_c(float x, float y, float z) {
        current[9] = x;
        current[10] = y;
        current[11] = z;
        return this;
    }

    public void func_181675_d() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        if ((count + 1) * STRIDE > data.length) {
            data = java.util.Arrays.copyOf(data, data.length * 2);
        }
        System.arraycopy(current, 0, data, count * STRIDE, STRIDE);
        count++;
    }

    /** Ends the batch and draws its vertices; the Tessellator's draw calls this. */
    void finishAndDraw() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        if (count == 0) {
            return;
        }
        GL11.glBegin(mode);
        for (int i = 0; i < count; i++) {
            int o = i * STRIDE;
            if (format.hasTex()) GL11.glTexCoord2f(data[o + 3], data[o + 4]);
            if (format.hasColor()) GL11.glColor4f(data[o + 5], data[o + 6], data[o + 7], data[o + 8]);
            if (format.hasNormal()) GL11.glNormal3f(data[o + 9], data[o + 10], data[o + 11]);
            GL11.glVertex3f(data[o], data[o + 1], data[o + 2]);
        }
        GL11.glEnd();
        count = 0;
    }
}
