// Stand-in for Minecraft's GlStateManager, for running the mod without the game.
package net.minecraft.client.renderer;

import java.nio.FloatBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;

/** Each call goes straight to the matching OpenGL call, so GL reads see the same state. */
public class GlStateManager {
    public static void func_179094_E() { GL11.glPushMatrix(); }
    public static void func_179121_F() { GL11.glPopMatrix(); }
    public static void func_179096_D() { GL11.glLoadIdentity(); }
    public static void func_179128_n(int mode) { GL11.glMatrixMode(mode); }
    public static void func_179109_b(float x, float y, float z) { GL11.glTranslatef(x, y, z); }
    public static void func_179114_b(float angle, float x, float y, float z) { GL11.glRotatef(angle, x, y, z); }
    public static void func_179152_a(float x, float y, float z) { GL11.glScalef(x, y, z); }
    public static void func_179110_a(FloatBuffer matrix) { GL11.glMultMatrix(matrix); }

    public static void func_179130_a(double left, double right, double bottom, double top, double zNear, double zFar) {
        GL11.glOrtho(left, right, bottom, top, zNear, zFar);
    }

    public static void func_179131_c(float r, float g, float b, float a) { GL11.glColor4f(r, g, b, a); }
    public static void func_179086_m(int mask) { GL11.glClear(mask); }

    public static void func_179147_l() { GL11.glEnable(GL11.GL_BLEND); }
    public static void func_179084_k() { GL11.glDisable(GL11.GL_BLEND); }
    public static void func_179126_j() { GL11.glEnable(GL11.GL_DEPTH_TEST); }
    public static void func_179097_i() { GL11.glDisable(GL11.GL_DEPTH_TEST); }
    public static void func_179132_a(boolean flag) { GL11.glDepthMask(flag); }
    public static void func_179089_o() { GL11.glEnable(GL11.GL_CULL_FACE); }
    public static void func_179129_p() { GL11.glDisable(GL11.GL_CULL_FACE); }
    public static void func_179098_w() { GL11.glEnable(GL11.GL_TEXTURE_2D); }
    public static void func_179090_x() { GL11.glDisable(GL11.GL_TEXTURE_2D); }
    public static void func_179145_e() { GL11.glEnable(GL11.GL_LIGHTING); }
    public static void func_179140_f() { GL11.glDisable(GL11.GL_LIGHTING); }
    public static void func_179141_d() { GL11.glEnable(GL11.GL_ALPHA_TEST); }
    public static void func_179142_g() { GL11.glEnable(GL11.GL_COLOR_MATERIAL); }
    public static void func_179091_B() { GL11.glEnable(GL12.GL_RESCALE_NORMAL); }
    public static void func_179101_C() { GL11.glDisable(GL12.GL_RESCALE_NORMAL); }
    public static void func_179108_z() { GL11.glEnable(GL11.GL_NORMALIZE); }
    public static void func_179138_g(int texture) { GL13.glActiveTexture(texture); }

    public static void func_187401_a(SourceFactor src, DestFactor dst) {
        GL11.glBlendFunc(src.factor, dst.factor);
    }

    public static void func_187428_a(SourceFactor srcRgb, DestFactor dstRgb, SourceFactor srcAlpha, DestFactor dstAlpha) {
        GL14.glBlendFuncSeparate(srcRgb.factor, dstRgb.factor, srcAlpha.factor, dstAlpha.factor);
    }

    /**
     * Only two source factors exist here; the game's enum also has ZERO, SRC_COLOR, DST_ALPHA and
     * others, so code that names those will not compile against this stub.
     */
    public enum SourceFactor {
        ONE(GL11.GL_ONE),
        SRC_ALPHA(GL11.GL_SRC_ALPHA);

        private final int factor;

        SourceFactor(int factor) { this.factor = factor; }
    }

    /**
     * Only three destination factors exist here, fewer than the game's enum, which also has
     * SRC_COLOR, ONE_MINUS_SRC_COLOR and others.
     */
    public enum DestFactor {
        ONE(GL11.GL_ONE),
        ZERO(GL11.GL_ZERO),
        ONE_MINUS_SRC_ALPHA(GL11.GL_ONE_MINUS_SRC_ALPHA);

        private final int factor;

        DestFactor(int factor) { this.factor = factor; }
    }
}
