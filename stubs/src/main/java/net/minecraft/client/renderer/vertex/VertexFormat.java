// Stand-in for Minecraft's VertexFormat, for running the mod without the game.
package net.minecraft.client.renderer.vertex;

/** Which attributes a vertex carries besides its position. */
public class VertexFormat {
    private final boolean tex;
    private final boolean color;
    private final boolean normal;

    VertexFormat(boolean tex, boolean color, boolean normal) {
        this.tex = tex;
        this.color = color;
        this.normal = normal;
    }

    public boolean hasTex() { return tex; }
    public boolean hasColor() { return color; }
    public boolean hasNormal() { return normal; }
}
