// Stand-in for Minecraft's ModelBiped, for running the mod without the game.
package net.minecraft.client.model;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;

/** A person: head with headwear, body, two arms and two legs, on a 64 x 32 skin. */
public class ModelBiped extends ModelBase {
    public ModelRenderer field_78116_c;
    public ModelRenderer field_178720_f;
    public ModelRenderer field_78115_e;
    public ModelRenderer field_178723_h;
    public ModelRenderer field_178724_i;
    public ModelRenderer field_178721_j;
    public ModelRenderer field_178722_k;
    /** Sneaking: the body leans forward and the whole model drops a little. */
    public boolean field_78117_n;

    public ModelBiped() {
        this(0.0F);
    }

    /** modelSize grows every box on each side, as armour layers do. */
    public ModelBiped(float modelSize) {
        field_78090_t = 64;
        field_78089_u = 32;
        field_78116_c = new ModelRenderer(this, 0, 0);
        field_78116_c.func_78790_a(-4.0F, -8.0F, -4.0F, 8, 8, 8, modelSize);
        field_178720_f = new ModelRenderer(this, 32, 0);
        field_178720_f.func_78790_a(-4.0F, -8.0F, -4.0F, 8, 8, 8, modelSize + 0.5F);
        field_78115_e = new ModelRenderer(this, 16, 16);
        field_78115_e.func_78790_a(-4.0F, 0.0F, -2.0F, 8, 12, 4, modelSize);
        field_178723_h = new ModelRenderer(this, 40, 16);
        field_178723_h.func_78790_a(-3.0F, -2.0F, -2.0F, 4, 12, 4, modelSize);
        field_178724_i = new ModelRenderer(this, 40, 16);
        field_178724_i.field_78809_i = true;
        field_178724_i.func_78790_a(-1.0F, -2.0F, -2.0F, 4, 12, 4, modelSize);
        field_178721_j = new ModelRenderer(this, 0, 16);
        field_178721_j.func_78790_a(-2.0F, 0.0F, -2.0F, 4, 12, 4, modelSize);
        field_178722_k = new ModelRenderer(this, 0, 16);
        field_178722_k.field_78809_i = true;
        field_178722_k.func_78790_a(-2.0F, 0.0F, -2.0F, 4, 12, 4, modelSize);
        func_78087_a(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0625F, null);
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
        float netHeadYaw, float headPitch, float scale) {
        // Unlike Minecraft, whose biped render first calls the pose method itself and shrinks a
        // child's model, this draw uses the bones as they were last posed and has no child
        // scaling.
        GlStateManager.func_179094_E();
        if (field_78117_n) {
            GlStateManager.func_179109_b(0.0F, 0.2F, 0.0F);
        }
        field_78116_c.func_78785_a(scale);
        field_178720_f.func_78785_a(scale);
        field_78115_e.func_78785_a(scale);
        field_178723_h.func_78785_a(scale);
        field_178724_i.func_78785_a(scale);
        field_178721_j.func_78785_a(scale);
        field_178722_k.func_78785_a(scale);
        GlStateManager.func_179121_F();
    }

    /** Walk swing of arms and legs, the head turned to the look, and the sneak lean. */
    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
        float headPitch, float scale, Entity entity) {
        // Minecraft swings at limbSwing * 0.6662F and adds idle arm sway from ageInTicks; this
        // stub uses 0.67, ignores ageInTicks and the entity, and has no arm pose for held items or
        // attacks.
        float swing = (float) Math.cos(limbSwing * 0.67F) * limbSwingAmount;
        field_78116_c.field_78796_g = netHeadYaw * 0.017453292F;
        field_78116_c.field_78795_f = headPitch * 0.017453292F;
        field_178723_h.func_78793_a(-5.0F, 2.0F, 0.0F);
        field_178724_i.func_78793_a(5.0F, 2.0F, 0.0F);
        field_178723_h.field_78795_f = -swing;
        field_178724_i.field_78795_f = swing;
        field_178723_h.field_78808_h = 0.0F;
        field_178724_i.field_78808_h = 0.0F;
        field_178721_j.field_78795_f = swing * 1.4F;
        field_178722_k.field_78795_f = -swing * 1.4F;
        if (field_78117_n) {
            field_78115_e.field_78795_f = 0.5F;
            field_178723_h.field_78795_f += 0.4F;
            field_178724_i.field_78795_f += 0.4F;
            field_178721_j.func_78793_a(-1.9F, 12.0F, 4.0F);
            field_178722_k.func_78793_a(1.9F, 12.0F, 4.0F);
            field_78116_c.func_78793_a(0.0F, 1.0F, 0.0F);
        } else {
            field_78115_e.field_78795_f = 0.0F;
            field_178721_j.func_78793_a(-1.9F, 12.0F, 0.0F);
            field_178722_k.func_78793_a(1.9F, 12.0F, 0.0F);
            field_78116_c.func_78793_a(0.0F, 0.0F, 0.0F);
        }
        field_178720_f.field_78796_g = field_78116_c.field_78796_g;
        field_178720_f.field_78795_f = field_78116_c.field_78795_f;
        field_178720_f.func_78793_a(field_78116_c.field_78800_c, field_78116_c.field_78797_d, field_78116_c.field_78798_e);
    }
}
