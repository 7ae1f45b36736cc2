// Stand-in for Minecraft's TexturedQuad, for running the mod without the game.
package net.minecraft.client.model;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

/** One face of a box: four corners, counter-clockwise seen from outside. */
public class TexturedQuad {
    public PositionTextureVertex[] field_78239_a;
    public int field_78237_b;

    /**
     * Corners in the order top-left, bottom-left, bottom-right, top-right of the face's picture,
     * textured with the pixel rectangle u1,v1 to u2,v2 of a texture texW x texH.
     */
    public TexturedQuad(PositionTextureVertex[] corners, int u1, int v1, int u2, int v2, float texW, float texH) {
        this.field_78239_a = corners;
        this.field_78237_b = corners.length;
        corners[0] = corners[0].func_78240_a(u1 / texW, v1 / texH);
        corners[1] = corners[1].func_78240_a(u1 / texW, v2 / texH);
        corners[2] = corners[2].func_78240_a(u2 / texW, v2 / texH);
        corners[3] = corners[3].func_78240_a(u2 / texW, v1 / texH);
    }

    /** Reverses the winding, for a mirrored box. */
    void flip() {
        PositionTextureVertex[] reversed = new PositionTextureVertex[field_78239_a.length];
        for (int i = 0; i < reversed.length; i++) {
            reversed[i] = field_78239_a[field_78239_a.length - 1 - i];
        }
        field_78239_a = reversed;
    }

    /** Draws the face at the given scale (model pixels to GL units) through the Tessellator. */
    public void func_178765_a(BufferBuilder buffer, float scale) {
        PositionTextureVertex a = field_78239_a[0];
        PositionTextureVertex b = field_78239_a[1];
        PositionTextureVertex c = field_78239_a[2];
        float e1x = b.x - a.x, e1y = b.y - a.y, e1z = b.z - a.z;
        float e2x = c.x - b.x, e2y = c.y - b.y, e2z = c.z - b.z;
        float nx = e1y * e2z - e1z * e2y;
        float ny = e1z * e2x - e1x * e2z;
        float nz = e1x * e2y - e1y * e2x;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (len > 0.0F) {
            nx /= len;
            ny /= len;
            nz /= len;
        }
        buffer.func_181668_a(7, DefaultVertexFormats.POSITION_TEX_NORMAL);
        for (int i = 0; i < field_78237_b; i++) {
            PositionTextureVertex v = field_78239_a[i];
            buffer.func_181662_b(v.x * scale, v.y * scale, v.z * scale)
                .func_187315_a(v.field_78241_b, v.field_78242_c).func_181663_c(nx, ny, nz).func_181675_d();
        }
        Tessellator.func_178181_a().func_78381_a();
    }
}
