package talnovia.ui;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Renders mob previews in GUIs and measures their on-screen bounds.
 */
@SideOnly(Side.CLIENT)
public final class MobPreview {

    private MobPreview() {
    }

    public static void draw(final EntityLivingBase mob, final float x, final float y,
            final float scale, final float yaw, final float pitch) {
        draw(mob, x, y, scale, yaw, pitch, 1.0F);
    }

    /** Make a dragon entity face the camera by overriding its ring-buffer yaw in place. */
    private static double[] faceDragon(final EntityDragon dragon, final float yaw) {
        // Only element 0 of each ring entry is changed. The returned copy keeps the old values in
        // the same order for restoreDragon.
        final double[] saved = new double[dragon.field_70979_e.length];
        for (int i = 0; i < saved.length; i++) {
            saved[i] = dragon.field_70979_e[i][0];
            dragon.field_70979_e[i][0] = yaw - 180.0F;
        }
        return saved;
    }

    private static void restoreDragon(final EntityDragon dragon, final double[] saved) {
        // Checks both lengths so restoring stays in range if the ring and the saved copy differ in
        // length.
        for (int i = 0; i < saved.length && i < dragon.field_70979_e.length; i++) {
            dragon.field_70979_e[i][0] = saved[i];
        }
    }

    public static void draw(final EntityLivingBase mob, final float x, final float y,
            final float scale, final float yaw, final float pitch, final float partialTicks) {
        // All eight rotation fields are saved because they are overwritten below. The finally
        // block puts them back even if rendering throws.
        final float oldBodyYaw = mob.field_70761_aq;
        final float oldPrevBodyYaw = mob.field_70760_ar;
        final float oldYaw = mob.field_70177_z;
        final float oldPrevYaw = mob.field_70126_B;
        final float oldPitch = mob.field_70125_A;
        final float oldPrevPitch = mob.field_70127_C;
        final float oldHeadYaw = mob.field_70759_as;
        final float oldPrevHeadYaw = mob.field_70758_at;
        double[] dragonYaw = null;

        final RenderManager manager = Minecraft.func_71410_x().func_175598_ae();

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179126_j();
        GlStateManager.func_179142_g();
        GlStateManager.func_179094_E();

        try {
            GlStateManager.func_179109_b(x, y, 50.0F);
            GlStateManager.func_179152_a(-scale, scale, scale);
            GlStateManager.func_179114_b(180.0F, 0.0F, 0.0F, 1.0F);
            GlStateManager.func_179114_b(135.0F, 0.0F, 1.0F, 0.0F);
            RenderHelper.func_74519_b();
            GlStateManager.func_179114_b(-135.0F, 0.0F, 1.0F, 0.0F);
            GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);

            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);

            // Current and previous values get the same angle, so any partialTicks interpolates to
            // the same pose.
            mob.field_70760_ar = yaw;
            mob.field_70761_aq = yaw;
            mob.field_70126_B = yaw;
            mob.field_70177_z = yaw;
            // Entity pitch is zeroed; the pitch argument tilts the whole model through the matrix
            // instead.
            mob.field_70127_C = 0.0F;
            mob.field_70125_A = 0.0F;
            mob.field_70758_at = yaw;
            mob.field_70759_as = yaw;

            if (mob instanceof EntityDragon) {
                dragonYaw = faceDragon((EntityDragon) mob, yaw);
            }

            manager.func_178631_a(180.0F);
            manager.func_178633_a(false);
            manager.func_188391_a(mob, 0.0D, 0.0D, 0.0D, 0.0F, partialTicks, false);
        } finally {
            // Null unless the mob is a dragon, so the cast is only reached for dragons.
            if (dragonYaw != null) {
                restoreDragon((EntityDragon) mob, dragonYaw);
            }
            manager.func_178633_a(true);

            mob.field_70761_aq = oldBodyYaw;
            mob.field_70760_ar = oldPrevBodyYaw;
            mob.field_70177_z = oldYaw;
            mob.field_70126_B = oldPrevYaw;
            mob.field_70125_A = oldPitch;
            mob.field_70127_C = oldPrevPitch;
            mob.field_70759_as = oldHeadYaw;
            mob.field_70758_at = oldPrevHeadYaw;
        }

        GlStateManager.func_179121_F();
        tidy();
    }

    /** Side of the measurement buffer (px). */
    private static final int MEASURE_SIZE = 64;
    /** Target coverage for the mob's longest screen-space edge. */
    private static final float TARGET_FILL = 0.88F;
    /** Maximum number of measure-and-refine passes. */
    private static final int MAX_PASSES = 4;

    private static Framebuffer measureBuffer;
    /**
     * One 4-byte RGBA value per pixel: 64 * 64 * 4 = 16384 bytes.
     */
    private static final ByteBuffer PIXELS =
            BufferUtils.createByteBuffer(MEASURE_SIZE * MEASURE_SIZE * 4);

    /**
     * Draws the mob with its own orthographic projection over the given screen size, restoring
     * both matrix stacks afterwards.
     */
    public static void drawDeep(final EntityLivingBase mob, final float x, final float y,
            final float scale, final float yaw, final float pitch, final float partialTicks,
            final int screenWidth, final int screenHeight) {
        // Clear depth buffer so the mob can render on top of previous content
        GlStateManager.func_179086_m(GL11.GL_DEPTH_BUFFER_BIT);

        GlStateManager.func_179128_n(GL11.GL_PROJECTION);
        GlStateManager.func_179094_E();
        GlStateManager.func_179096_D();
        // The -21000 shift below lands midway between the 1000 and 41000 planes, (1000 + 41000) /
        // 2, leaving depth room on both sides of the model.
        GlStateManager.func_179130_a(0.0D, screenWidth, screenHeight, 0.0D, 1000.0D, 41000.0D);
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
        GlStateManager.func_179094_E();
        GlStateManager.func_179096_D();
        GlStateManager.func_179109_b(0.0F, 0.0F, -21000.0F);

        try {
            draw(mob, x, y, scale, yaw, pitch, partialTicks);
        } finally {
            // Both stacks are popped in finally, so a throwing draw still leaves them balanced.
            GlStateManager.func_179128_n(GL11.GL_PROJECTION);
            GlStateManager.func_179121_F();
            GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Self-fitting preview coords + world scale {@code {s, x, y}}: measures the mob's
     * screen-space bbox in a scratch buffer, refines world scale + placement over up to
     * {@link #MAX_PASSES} passes to fill {@link #TARGET_FILL}, returns {@code null} if nothing
     * drew. All three values are fractions of {@link #MEASURE_SIZE}.
     */
    public static float[] measure(final EntityLivingBase mob, final float yaw, final float pitch) {
        final Minecraft mc = Minecraft.func_71410_x();

        // Created once on first use and reused by every later call at the fixed 64px size.
        if (measureBuffer == null) {
            measureBuffer = new Framebuffer(MEASURE_SIZE, MEASURE_SIZE, true);
            measureBuffer.func_147604_a(0.0F, 0.0F, 0.0F, 0.0F);
        }

        // Initial guess: a modest world scale (~16px for the mob's largest dimension).
        float feetX = MEASURE_SIZE / 2.0F;
        float feetY = MEASURE_SIZE / 2.0F;
        // Example: height 1.8 and width 0.6 give 16 / 1.8 ≈ 8.9. The 0.1 floor caps the scale at
        // 160 for zero-sized mobs.
        float wscale = 16.0F / Math.max(Math.max(mob.field_70131_O, mob.field_70130_N), 0.1F);
        // With the numbers above, 1.8 * 8.9 / 2 ≈ 8, so the feet start at y ≈ 40.
        feetY += mob.field_70131_O * wscale / 2.0F; // drop the feet by half the body height so the mob is centred

        int minX = 0;
        int minY = 0;
        int maxX = 0;
        int maxY = 0;
        boolean drew = false;

        GlStateManager.func_179128_n(GL11.GL_PROJECTION);
        GlStateManager.func_179094_E();
        GlStateManager.func_179096_D();
        GlStateManager.func_179130_a(0.0D, MEASURE_SIZE, MEASURE_SIZE, 0.0D, 1000.0D, 41000.0D);
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
        GlStateManager.func_179094_E();
        GlStateManager.func_179096_D();
        GlStateManager.func_179109_b(0.0F, 0.0F, -21000.0F);

        try {
            for (int pass = 0; pass < MAX_PASSES; pass++) {
                // --- Draw at the current world scale ---
                measureBuffer.func_147614_f();
                // Cleared every pass so pixels from the previous scale are not counted again.
                measureBuffer.func_147610_a(true);

                GlStateManager.func_179141_d();
                GlStateManager.func_179147_l();
                GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                        GlStateManager.SourceFactor.ONE,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

                draw(mob, feetX, feetY, wscale, yaw, pitch);

                // --- Measure occupied extent in the measurement buffer ---
                PIXELS.clear();
                GL11.glReadPixels(0, 0, MEASURE_SIZE, MEASURE_SIZE, GL11.GL_RGBA,
                        GL11.GL_UNSIGNED_BYTE, PIXELS);

                minX = MEASURE_SIZE;
                minY = MEASURE_SIZE;
                maxX = -1;
                maxY = -1;

                // Pixels count as covered above a small alpha floor.
                final int alphaThreshold = 8;

                for (int py = 0; py < MEASURE_SIZE; py++) {
                    // The flipped ry puts minY and maxY in the same top-down space as feetY.
                    final int ry = MEASURE_SIZE - 1 - py; // rows are read bottom-up

                    for (int rx = 0; rx < MEASURE_SIZE; rx++) {
                        // Byte 3 of each 4-byte pixel is alpha.
                        final int pi = (rx + py * MEASURE_SIZE) * 4;
                        final int alpha = PIXELS.get(pi + 3) & 0xFF;

                        if (alpha > alphaThreshold) {
                            if (rx < minX) {
                                minX = rx;
                            }
                            if (rx > maxX) {
                                maxX = rx;
                            }
                            if (ry < minY) {
                                minY = ry;
                            }
                            if (ry > maxY) {
                                maxY = ry;
                            }
                        }
                    }
                }

                // This also ends a later pass. A scale that shrinks the mob to nothing returns
                // null even if earlier passes drew.
                if (maxX < 0) { // No pixels -> nothing drawn
                    drew = false;
                    break;
                }

                drew = true;

                // A box touching an edge may continue past it, so its fill is unreliable. In that
                // case the scale shrinks by a fixed 0.4 instead of a ratio.
                final boolean clipped =
                        (minX <= 0 || minY <= 0 || maxX >= MEASURE_SIZE - 1 || maxY >= MEASURE_SIZE - 1);
                final float extent = Math.max(maxX - minX + 1, maxY - minY + 1);
                final float fill = extent / MEASURE_SIZE;

                // The accepted fill is 0.83..0.93 of 64px, i.e. extents of 54..59px.
                if (!clipped && Math.abs(fill - TARGET_FILL) <= 0.05F) {
                    break; // Fits close enough to the target
                }

                // Example: an extent of 32px gives fill 0.5, so the factor is 0.88 / 0.5 = 1.76.
                float factor = clipped ? 0.4F : (TARGET_FILL / fill);

                final float centroidX = (minX + maxX + 1) / 2.0F;
                final float centroidY = (minY + maxY + 1) / 2.0F;

                // Move the feet so the scaled silhouette is centred in the buffer
                feetX = MEASURE_SIZE / 2.0F - (centroidX - feetX) * factor;
                feetY = MEASURE_SIZE / 2.0F - (centroidY - feetY) * factor;
                // If all passes run out, the returned values are this last refinement, which was
                // never measured.
                wscale *= factor;
            }
        } finally {
            GlStateManager.func_179128_n(GL11.GL_PROJECTION);
            GlStateManager.func_179121_F();
            GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
            GlStateManager.func_179121_F();
            GlStateManager.func_179084_k();

            // Back to the main framebuffer
            mc.func_147110_a().func_147610_a(true);
        }

        if (!drew) {
            return null;
        }
        // Example: wscale 28 is returned as 28 / 64 = 0.4375, to be multiplied by the caller's own
        // preview size.
        return new float[] {wscale / MEASURE_SIZE, feetX / MEASURE_SIZE, feetY / MEASURE_SIZE};
    }

    /** Current GL modelview stack depth, captured around a mob draw to later {@link #recover(int)}. */
    public static int matrixDepth() {
        return GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH);
    }

    /**
     * Recovers the GL state a failed mob draw can leave behind: resets the texture matrix, pops
     * extra modelview matrices back to {@code depth}, flushes the Tessellator and restores the
     * usual 2D GUI state.
     */
    public static void recover(final int depth) {
        GlStateManager.func_179128_n(GL11.GL_TEXTURE);
        GlStateManager.func_179096_D();
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);

        // Caps the loop at 64 pops so it ends even if the depth stops falling.
        int guard = 64;
        while (matrixDepth() > depth && guard-- > 0) {
            GlStateManager.func_179121_F();
        }

        try {
            Tessellator.func_178181_a().func_78381_a();
        } catch (IllegalStateException e) {
            // not building; nothing to flush
        }

        GlStateManager.func_179132_a(true);
        GlStateManager.func_179084_k();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
        GlStateManager.func_179089_o();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        tidy();
    }

    /** Reset lighting, normal rescaling and the lightmap texture unit after an entity draw. */
    private static void tidy() {
        RenderHelper.func_74518_a();
        GlStateManager.func_179101_C();
        GlStateManager.func_179138_g(OpenGlHelper.field_77476_b);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
    }
}
