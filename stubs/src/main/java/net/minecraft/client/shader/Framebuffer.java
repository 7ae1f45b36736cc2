// Stand-in for Minecraft's Framebuffer, for running the mod without the game.
package net.minecraft.client.shader;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GLContext;

/**
 * An off-screen OpenGL framebuffer object: an RGBA colour texture and, if asked for, a depth
 * buffer. {@link #forWindow()} gives the window's own framebuffer instead.
 */
public class Framebuffer {
    private final int width;
    private final int height;
    /** The framebuffer object, 0 for the window. */
    private final int id;
    private final int texture;
    private final int depth;
    private final float[] color = { 1.0F, 1.0F, 1.0F, 0.0F };

    /** Needs a current GL context. */
    public Framebuffer(int width, int height, boolean useDepth) {
        this.width = width;
        this.height = height;
        boolean core = GLContext.getCapabilities().OpenGL30;
        this.id = core ? GL30.glGenFramebuffers() : EXTFramebufferObject.glGenFramebuffersEXT();
        this.texture = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA,
            GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        bind(id);
        if (core) {
            GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, texture, 0);
        } else {
            EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
                EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT, GL11.GL_TEXTURE_2D, texture, 0);
        }
        if (useDepth) {
            if (core) {
                depth = GL30.glGenRenderbuffers();
                GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, depth);
                GL30.glRenderbufferStorage(GL30.GL_RENDERBUFFER, GL14.GL_DEPTH_COMPONENT24, width, height);
                GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_RENDERBUFFER,
                    depth);
            } else {
                depth = EXTFramebufferObject.glGenRenderbuffersEXT();
                EXTFramebufferObject.glBindRenderbufferEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT, depth);
                EXTFramebufferObject.glRenderbufferStorageEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT,
                    GL14.GL_DEPTH_COMPONENT24, width, height);
                EXTFramebufferObject.glFramebufferRenderbufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,
                    EXTFramebufferObject.GL_DEPTH_ATTACHMENT_EXT, EXTFramebufferObject.GL_RENDERBUFFER_EXT, depth);
            }
        } else {
            depth = 0;
        }
        bind(0);
    }

    private Framebuffer() {
        this.width = -1;
        this.height = -1;
        this.id = 0;
        this.texture = 0;
        this.depth = 0;
    }

    /** The window's own framebuffer (what the game draws to); binding it sets the window's viewport. */
    public static Framebuffer forWindow() {
        return new Framebuffer();
    }

    /** The colour framebufferClear fills with. */
    public void func_147604_a(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }

    /** Clears colour and depth, then goes back to the window's framebuffer. */
    public void func_147614_f() {
        func_147610_a(true);
        GL11.glClearColor(color[0], color[1], color[2], color[3]);
        GL11.glClearDepth(1.0D);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        bind(0);
    }

    /** Draws into this framebuffer from now on; setViewport also fits the viewport to it. */
    public void func_147610_a(boolean setViewport) {
        bind(id);
        if (setViewport) {
            if (id == 0) {
                GL11.glViewport(0, 0, Display.getWidth(), Display.getHeight());
            } else {
                GL11.glViewport(0, 0, width, height);
            }
        }
    }

    private static void bind(int framebuffer) {
        if (GLContext.getCapabilities().OpenGL30) {
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, framebuffer);
        } else {
            EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, framebuffer);
        }
    }
}
