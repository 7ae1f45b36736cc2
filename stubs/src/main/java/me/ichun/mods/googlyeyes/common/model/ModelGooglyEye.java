// Stand-in for Googly Eyes' ModelGooglyEye, for running the mod without it.
package me.ichun.mods.googlyeyes.common.model;

import org.lwjgl.opengl.GL11;

/** One eye facing -Z: an iris square of radius 1.88 and a pupil square of radius 1 in front of it, moved within the iris. */
public class ModelGooglyEye {
    private float pupilX, pupilY;

    public void renderIris(float scale) {
        square(0, 0, 1.88F, -0.5F, scale);
    }

    public void renderPupil(float scale) {
        square(pupilX, pupilY, 1.0F, -1.0F, scale);
    }

    /** x and y from -1 to 1; scale is the pupil's size within the iris. */
    public void movePupil(float x, float y, float scale) {
        pupilX = x * (1.88F - scale);
        pupilY = -y * (1.88F - scale);
    }

    private static void square(float x, float y, float r, float z, float scale) {
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex3f((x - r) * scale, (y - r) * scale, z * scale);
        GL11.glVertex3f((x + r) * scale, (y - r) * scale, z * scale);
        GL11.glVertex3f((x + r) * scale, (y + r) * scale, z * scale);
        GL11.glVertex3f((x - r) * scale, (y + r) * scale, z * scale);
        GL11.glEnd();
    }
}
