// Stand-in for Googly Eyes' ModelGooglyEye, for running the mod without it.
package me.ichun.mods.googlyeyes.common.model;

import org.lwjgl.opengl.GL11;

/** One eye facing -Z: a round iris and a smaller pupil that rolls inside it (radii in model pixels). */
public class ModelGooglyEye {
    private static final float IRIS = 1.88F;
    private static final float PUPIL = 1.0F;
    private float pupilX, pupilY;

    /** Places the pupil: x and y from -1 to 1 across the iris (y -1 at its bottom), for a pupil drawn scaled by pupilScale. */
    public void movePupil(float x, float y, float pupilScale) {
        float reach = (IRIS - PUPIL * pupilScale) / pupilScale;
        pupilX = x * reach;
        pupilY = -y * reach;
    }

    public void renderIris(float scale) {
        disc(0.0F, 0.0F, IRIS, -1.0F, scale);
    }

    public void renderPupil(float scale) {
        disc(pupilX, pupilY, PUPIL, -2.0F, scale);
    }

    private static void disc(float x, float y, float r, float z, float scale) {
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glVertex3f(x * scale, y * scale, z * scale);
        for (int i = 0; i <= 16; i++) {
            double a = Math.PI * i / 8;
            GL11.glVertex3f((x + r * (float) Math.cos(a)) * scale, (y + r * (float) Math.sin(a)) * scale, z * scale);
        }
        GL11.glEnd();
    }
}
