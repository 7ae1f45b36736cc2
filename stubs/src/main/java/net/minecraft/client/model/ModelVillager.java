// Stand-in for Minecraft's ModelVillager, for running the mod without the game.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

/** A villager: head with nose, body in a robe, folded arms and two legs, on a 64 x 64 texture. */
public class ModelVillager extends ModelBase {
    /**
     * Minecraft keeps the head, nose, arms and legs in public fields; here only the body is
     * public.
     */
    private final ModelRenderer head;
    public ModelRenderer field_78189_b;
    private final ModelRenderer arms;
    private final ModelRenderer rightLeg;
    private final ModelRenderer leftLeg;

    public ModelVillager(float scale) {
        field_78090_t = 64;
        field_78089_u = 64;
        head = new ModelRenderer(this, 0, 0);
        head.func_78790_a(-4.0F, -10.0F, -4.0F, 8, 10, 8, scale);
        ModelRenderer nose = new ModelRenderer(this, 24, 0);
        nose.func_78790_a(-1.0F, -1.0F, -6.0F, 2, 4, 2, scale);
        nose.func_78793_a(0.0F, -2.0F, 0.0F);
        head.func_78792_a(nose);
        field_78189_b = new ModelRenderer(this, 16, 20);
        field_78189_b.func_78790_a(-4.0F, 0.0F, -3.0F, 8, 12, 6, scale);
        field_78189_b.func_78784_a(0, 38);
        field_78189_b.func_78790_a(-4.0F, 0.0F, -3.0F, 8, 18, 6, scale + 0.5F);
        arms = new ModelRenderer(this, 44, 22);
        arms.func_78790_a(-8.0F, -2.0F, -2.0F, 4, 8, 4, scale);
        arms.func_78790_a(4.0F, -2.0F, -2.0F, 4, 8, 4, scale);
        arms.func_78784_a(40, 38);
        arms.func_78790_a(-4.0F, 2.0F, -2.0F, 8, 4, 4, scale);
        arms.func_78793_a(0.0F, 3.0F, -1.0F);
        arms.field_78795_f = -0.75F;
        rightLeg = new ModelRenderer(this, 0, 22);
        rightLeg.func_78790_a(-2.0F, 0.0F, -2.0F, 4, 12, 4, scale);
        rightLeg.func_78793_a(-2.0F, 12.0F, 0.0F);
        leftLeg = new ModelRenderer(this, 0, 22);
        leftLeg.field_78809_i = true;
        leftLeg.func_78790_a(-2.0F, 0.0F, -2.0F, 4, 12, 4, scale);
        leftLeg.func_78793_a(2.0F, 12.0F, 0.0F);
    }

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
        float headPitch, float scale, Entity entity) {
        // Minecraft uses 0.6662F here and poses from its render; this stub uses 0.67 and is posed
        // only when called directly.
        float swing = (float) Math.cos(limbSwing * 0.67F) * 1.4F * limbSwingAmount * 0.5F;
        head.field_78796_g = netHeadYaw * 0.017453292F;
        head.field_78795_f = headPitch * 0.017453292F;
        rightLeg.field_78795_f = swing;
        leftLeg.field_78795_f = -swing;
    }
}
