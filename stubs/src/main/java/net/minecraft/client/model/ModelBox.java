// Stand-in for Minecraft's ModelBox, for running the mod without the game.
package net.minecraft.client.model;

import net.minecraft.client.renderer.BufferBuilder;

/**
 * A box of a model part, in model pixels. Its six faces are textured as the usual box unwrap at
 * the texture offset (u, v) for a box w x h x d:
 * top (u+d, v), bottom (u+d+w, v), then one row at v+d: -X side (u), front (u+d), +X side
 * (u+d+w), back (u+2d+w). The front faces -Z, the top is -Y.
 */
public class ModelBox {
    public final float field_78252_a;
    public final float field_78250_b;
    public final float field_78251_c;
    public final float field_78248_d;
    public final float field_78249_e;
    public final float field_78246_f;
    /** Faces: 0 +X side, 1 -X side, 2 top, 3 bottom, 4 front, 5 back. */
    private TexturedQuad[] field_78254_i;

    public ModelBox(ModelRenderer part, int u, int v, float x, float y, float z, int w, int h, int d, float delta,
        boolean mirror) {
        this.field_78252_a = x;
        this.field_78250_b = y;
        this.field_78251_c = z;
        this.field_78248_d = x + w;
        this.field_78249_e = y + h;
        this.field_78246_f = z + d;

        float x1 = x - delta, y1 = y - delta, z1 = z - delta;
        float x2 = x + w + delta, y2 = y + h + delta, z2 = z + d + delta;
        if (mirror) {
            float t = x1;
            x1 = x2;
            x2 = t;
        }
        float tw = part.field_78801_a;
        float th = part.field_78799_b;
        field_78254_i = new TexturedQuad[6];
        field_78254_i[0] = new TexturedQuad(corners(x2, y1, z1, x2, y2, z1, x2, y2, z2, x2, y1, z2),
            u + d + w, v + d, u + d + w + d, v + d + h, tw, th);
        field_78254_i[1] = new TexturedQuad(corners(x1, y1, z2, x1, y2, z2, x1, y2, z1, x1, y1, z1),
            u, v + d, u + d, v + d + h, tw, th);
        field_78254_i[2] = new TexturedQuad(corners(x1, y1, z2, x1, y1, z1, x2, y1, z1, x2, y1, z2),
            u + d, v, u + d + w, v + d, tw, th);
        field_78254_i[3] = new TexturedQuad(corners(x1, y2, z1, x1, y2, z2, x2, y2, z2, x2, y2, z1),
            u + d + w, v, u + d + w + w, v + d, tw, th);
        field_78254_i[4] = new TexturedQuad(corners(x1, y1, z1, x1, y2, z1, x2, y2, z1, x2, y1, z1),
            u + d, v + d, u + d + w, v + d + h, tw, th);
        field_78254_i[5] = new TexturedQuad(corners(x2, y1, z2, x2, y2, z2, x1, y2, z2, x1, y1, z2),
            u + d + w + d, v + d, u + d + w + d + w, v + d + h, tw, th);
        if (mirror) {
            for (TexturedQuad quad : field_78254_i) {
                quad.flip();
            }
        }
    }

    private static PositionTextureVertex[] corners(float... p) {
        PositionTextureVertex[] out = new PositionTextureVertex[4];
        for (int i = 0; i < 4; i++) {
            out[i] = new PositionTextureVertex(p[i * 3], p[i * 3 + 1], p[i * 3 + 2], 0.0F, 0.0F);
        }
        return out;
    }

    public void func_178780_a(BufferBuilder buffer, float scale) {
        for (TexturedQuad quad : field_78254_i) {
            quad.func_178765_a(buffer, scale);
        }
    }
}
