// Stand-in for Minecraft's ModelRenderer, for running the mod without the game.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;

/**
 * A bone of a model: its boxes and child bones, drawn inside its own transform (offset, then
 * rotation point, then rotation Z, Y, X; angles in radians, positions in model pixels).
 */
public class ModelRenderer {
    private static final float DEGREES = (float) (180.0D / Math.PI);

    public float field_78801_a;
    public float field_78799_b;
    private int textureOffsetX;
    private int textureOffsetY;
    public float field_78800_c;
    public float field_78797_d;
    public float field_78798_e;
    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    public boolean field_78809_i;
    public boolean field_78806_j = true;
    public boolean field_78807_k;
    public List<ModelBox> field_78804_l = new ArrayList<ModelBox>();
    public List<ModelRenderer> field_78805_m;
    public float field_82906_o;
    public float field_82908_p;
    public float field_82907_q;

    /** Joins the model's bone list and takes its texture size. */
    public ModelRenderer(ModelBase model) {
        model.field_78092_r.add(this);
        func_78787_b(model.field_78090_t, model.field_78089_u);
    }

    public ModelRenderer(ModelBase model, int texOffX, int texOffY) {
        this(model);
        func_78784_a(texOffX, texOffY);
    }

    public void func_78792_a(ModelRenderer child) {
        if (field_78805_m == null) {
            field_78805_m = new ArrayList<ModelRenderer>();
        }
        field_78805_m.add(child);
    }

    /** Where the next box's texture starts. */
    public ModelRenderer func_78784_a(int x, int y) {
        this.textureOffsetX = x;
        this.textureOffsetY = y;
        return this;
    }

    public ModelRenderer func_78789_a(float x, float y, float z, int width, int height, int depth) {
        field_78804_l.add(new ModelBox(this, textureOffsetX, textureOffsetY, x, y, z, width, height, depth, 0.0F,
            field_78809_i));
        return this;
    }

    /** Adds a box grown by delta on every side (the texture stays that of the ungrown box). */
    public void func_78790_a(float x, float y, float z, int width, int height, int depth, float delta) {
        field_78804_l.add(new ModelBox(this, textureOffsetX, textureOffsetY, x, y, z, width, height, depth, delta,
            field_78809_i));
    }

    public void func_78793_a(float x, float y, float z) {
        this.field_78800_c = x;
        this.field_78797_d = y;
        this.field_78798_e = z;
    }

    public ModelRenderer func_78787_b(int width, int height) {
        this.field_78801_a = (float) width;
        this.field_78799_b = (float) height;
        return this;
    }

    /** Draws the boxes and the children in this bone's transform; scale turns pixels into GL units. */
    public void func_78785_a(float scale) {
        if (field_78807_k || !field_78806_j) {
            return;
        }
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(field_82906_o, field_82908_p, field_82907_q);
        func_78794_c(scale);
        drawBoxes(scale);
        if (field_78805_m != null) {
            for (int i = 0; i < field_78805_m.size(); i++) {
                field_78805_m.get(i).func_78785_a(scale);
            }
        }
        GlStateManager.func_179121_F();
    }

    /** Draws the boxes only, rotating Y, X, then Z. */
    public void func_78791_b(float scale) {
        if (field_78807_k || !field_78806_j) {
            return;
        }
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(field_78800_c * scale, field_78797_d * scale, field_78798_e * scale);
        if (field_78796_g != 0.0F) GlStateManager.func_179114_b(field_78796_g * DEGREES, 0.0F, 1.0F, 0.0F);
        if (field_78795_f != 0.0F) GlStateManager.func_179114_b(field_78795_f * DEGREES, 1.0F, 0.0F, 0.0F);
        if (field_78808_h != 0.0F) GlStateManager.func_179114_b(field_78808_h * DEGREES, 0.0F, 0.0F, 1.0F);
        drawBoxes(scale);
        GlStateManager.func_179121_F();
    }

    /** Applies this bone's rotation point and rotation to the current matrix, without a push. */
    public void func_78794_c(float scale) {
        if (field_78807_k || !field_78806_j) {
            return;
        }
        GlStateManager.func_179109_b(field_78800_c * scale, field_78797_d * scale, field_78798_e * scale);
        if (field_78808_h != 0.0F) GlStateManager.func_179114_b(field_78808_h * DEGREES, 0.0F, 0.0F, 1.0F);
        if (field_78796_g != 0.0F) GlStateManager.func_179114_b(field_78796_g * DEGREES, 0.0F, 1.0F, 0.0F);
        if (field_78795_f != 0.0F) GlStateManager.func_179114_b(field_78795_f * DEGREES, 1.0F, 0.0F, 0.0F);
    }

    private void drawBoxes(float scale) {
        for (int i = 0; i < field_78804_l.size(); i++) {
            field_78804_l.get(i).func_178780_a(Tessellator.func_178181_a().func_178180_c(), scale);
        }
    }
}
