// Stand-in for Minecraft's Tessellator, for running the mod without the game.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();

    private final BufferBuilder buffer = new BufferBuilder();

    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    public BufferBuilder func_178180_c() {
        return buffer;
    }

    /** Draws what the buffer collected since its begin; IllegalStateException when nothing was begun. */
    public void func_78381_a() {
        buffer.finishAndDraw();
    }
}
