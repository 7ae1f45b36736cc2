// Stand-in for Minecraft's PositionTextureVertex, for running the mod without the game.
package net.minecraft.client.model;

/** A corner of a box face: its position in model pixels and its texture coordinates (0..1). */
public class PositionTextureVertex {
    final float x;
    final float y;
    final float z;
    public float field_78241_b;
    public float field_78242_c;

    public PositionTextureVertex(float x, float y, float z, float u, float v) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.field_78241_b = u;
        this.field_78242_c = v;
    }

    /** The same corner with other texture coordinates. */
    public PositionTextureVertex func_78240_a(float u, float v) {
        return new PositionTextureVertex(x, y, z, u, v);
    }
}
