// Stand-in for Minecraft's Gui, for running the mod without the game.
package net.minecraft.client.gui;

import org.lwjgl.opengl.GL11;

public class Gui {
    protected float field_73735_i;

    /** A filled rectangle in the colour ARGB. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        color(color);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex3f(Math.min(left, right), Math.max(top, bottom), 0.0F);
        GL11.glVertex3f(Math.max(left, right), Math.max(top, bottom), 0.0F);
        GL11.glVertex3f(Math.max(left, right), Math.min(top, bottom), 0.0F);
        GL11.glVertex3f(Math.min(left, right), Math.min(top, bottom), 0.0F);
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);
    }

    /** A rectangle shading from startColor at the top to endColor at the bottom. */
    protected void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        GL11.glBegin(GL11.GL_QUADS);
        color(startColor);
        GL11.glVertex3f(right, top, field_73735_i);
        GL11.glVertex3f(left, top, field_73735_i);
        color(endColor);
        GL11.glVertex3f(left, bottom, field_73735_i);
        GL11.glVertex3f(right, bottom, field_73735_i);
        GL11.glEnd();
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_175063_a(text, x - font.func_78256_a(text) / 2, y, color);
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
        font.func_175063_a(text, x, y, color);
    }

    /** Part (u, v, width, height) of the bound 256x256 texture at (x, y). */
    public void func_73729_b(int x, int y, int u, int v, int width, int height) {
        float f = 1.0F / 256.0F;
        quad(x, y, width, height, u * f, v * f, (u + width) * f, (v + height) * f, field_73735_i);
    }

    /** Part of the bound texture of size textureWidth x textureHeight at (x, y). */
    public static void func_146110_a(int x, int y, float u, float v, int width, int height, float textureWidth, float textureHeight) {
        float fu = 1.0F / textureWidth;
        float fv = 1.0F / textureHeight;
        quad(x, y, width, height, u * fu, v * fv, (u + width) * fu, (v + height) * fv, 0.0F);
    }

    private static void quad(int x, int y, int width, int height, float u0, float v0, float u1, float v1, float z) {
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(u0, v1);
        GL11.glVertex3f(x, y + height, z);
        GL11.glTexCoord2f(u1, v1);
        GL11.glVertex3f(x + width, y + height, z);
        GL11.glTexCoord2f(u1, v0);
        GL11.glVertex3f(x + width, y, z);
        GL11.glTexCoord2f(u0, v0);
        GL11.glVertex3f(x, y, z);
        GL11.glEnd();
    }

    /**
     * Sets the colour straight through GL11, as every draw in this stub does with immediate-mode
     * calls. The game's Gui goes through GlStateManager, whose cached state is not told of these
     * changes, and draws with the Tessellator.
     */
    private static void color(int argb) {
        GL11.glColor4f((argb >> 16 & 255) / 255.0F, (argb >> 8 & 255) / 255.0F, (argb & 255) / 255.0F, (argb >>> 24) / 255.0F);
    }
}
