// Stand-in for Minecraft's TextureManager, for running the mod without the game.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class TextureManager {
    /** There is no art in the stand-in: every texture binds GL texture 0, a blank placeholder. */
    public void func_110577_a(ResourceLocation location) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
    }
}
