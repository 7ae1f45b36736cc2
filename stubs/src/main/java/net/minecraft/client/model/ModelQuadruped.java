// Stand-in for Minecraft's ModelQuadruped, for running the mod without the game.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

/** A four-legged animal: head, a body lying along Z (turned a quarter about X) and four legs. */
public class ModelQuadruped extends ModelBase {
    public ModelRenderer field_78150_a;
    public ModelRenderer field_78148_b;
    public ModelRenderer field_78149_c;
    public ModelRenderer field_78146_d;
    public ModelRenderer field_78147_e;
    public ModelRenderer field_78144_f;

    /** legHeight in model pixels (a sheep's is 12); scale grows every box on each side. */
    public ModelQuadruped(int legHeight, float scale) {
        float top = 24.0F - legHeight;
        field_78150_a = new ModelRenderer(this, 0, 0);
        field_78150_a.func_78790_a(-4.0F, -4.0F, -8.0F, 8, 8, 8, scale);
        field_78150_a.func_78793_a(0.0F, top - 6.0F, -6.0F);
        field_78148_b = new ModelRenderer(this, 28, 8);
        field_78148_b.func_78790_a(-5.0F, -10.0F, -7.0F, 10, 16, 8, scale);
        field_78148_b.func_78793_a(0.0F, top - 7.0F, 2.0F);
        field_78149_c = leg(-3.0F, top, 7.0F, legHeight, scale);
        field_78146_d = leg(3.0F, top, 7.0F, legHeight, scale);
        field_78147_e = leg(-3.0F, top, -5.0F, legHeight, scale);
        field_78144_f = leg(3.0F, top, -5.0F, legHeight, scale);
        // The inherited draw never poses, unlike Minecraft's quadruped render, which poses before
        // drawing and scales children, so the bones are posed once here; the swing below uses 0.67
        // where Minecraft uses 0.6662F.
        func_78087_a(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0625F, null);
    }

    private ModelRenderer leg(float x, float y, float z, int legHeight, float scale) {
        ModelRenderer leg = new ModelRenderer(this, 0, 16);
        leg.func_78790_a(-2.0F, 0.0F, -2.0F, 4, legHeight, 4, scale);
        leg.func_78793_a(x, y, z);
        return leg;
    }

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
        float headPitch, float scale, Entity entity) {
        float swing = (float) Math.cos(limbSwing * 0.67F) * 1.4F * limbSwingAmount;
        field_78150_a.field_78795_f = headPitch * 0.017453292F;
        field_78150_a.field_78796_g = netHeadYaw * 0.017453292F;
        field_78148_b.field_78795_f = (float) (Math.PI / 2.0D);
        field_78149_c.field_78795_f = swing;
        field_78146_d.field_78795_f = -swing;
        field_78147_e.field_78795_f = -swing;
        field_78144_f.field_78795_f = swing;
    }
}
