// Stand-in for Minecraft's OpenGlHelper, for running the mod without the game.
package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL13;

public class OpenGlHelper {
    /** The texture unit of ordinary textures. */
    public static int field_77478_a = GL13.GL_TEXTURE0;
    /** The texture unit of the light map. */
    public static int field_77476_b = GL13.GL_TEXTURE1;

    /** Sets the light-map coordinates (sky and block light, 0..240) used by the next vertices. */
    public static void func_77475_a(int target, float x, float y) {
        GL13.glMultiTexCoord2f(target, x, y);
    }
}
