// Stand-in for Minecraft's DefaultVertexFormats, for running the mod without the game.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    /** Position only. */
    public static final VertexFormat field_181705_e = new VertexFormat(false, false, false);
    /** Position, texture and normal: what model boxes draw with. */
    public static final VertexFormat POSITION_TEX_NORMAL = new VertexFormat(true, false, true);
}
