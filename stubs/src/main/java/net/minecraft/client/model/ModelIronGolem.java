// Stand-in for Minecraft's ModelIronGolem, for running the mod without the game.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;

/** An iron golem: a broad body with a waist, a small head, long arms and two legs, on 128 x 128. */
public class ModelIronGolem extends ModelBase {
    private final ModelRenderer head;
    public ModelRenderer field_78176_b;
    private final ModelRenderer rightArm;
    private final ModelRenderer leftArm;
    private final ModelRenderer rightLeg;
    private final ModelRenderer leftLeg;

    public ModelIronGolem() {
        this(0.0F);
    }

    public ModelIronGolem(float scale) {
        field_78090_t = 128;
        field_78089_u = 128;
        head = new ModelRenderer(this, 0, 0);
        head.func_78790_a(-4.0F, -12.0F, -5.5F, 8, 10, 8, scale);
        head.func_78793_a(0.0F, -7.0F, -2.0F);
        field_78176_b = new ModelRenderer(this, 0, 40);
        field_78176_b.func_78790_a(-9.0F, -2.0F, -6.0F, 18, 12, 11, scale);
        field_78176_b.func_78784_a(0, 70);
        field_78176_b.func_78790_a(-4.5F, 10.0F, -3.0F, 9, 5, 6, scale + 0.5F);
        field_78176_b.func_78793_a(0.0F, -7.0F, 0.0F);
        rightArm = new ModelRenderer(this, 60, 21);
        rightArm.func_78790_a(-13.0F, -2.5F, -3.0F, 4, 30, 6, scale);
        rightArm.func_78793_a(0.0F, -7.0F, 0.0F);
        leftArm = new ModelRenderer(this, 60, 58);
        leftArm.func_78790_a(9.0F, -2.5F, -3.0F, 4, 30, 6, scale);
        leftArm.func_78793_a(0.0F, -7.0F, 0.0F);
        rightLeg = new ModelRenderer(this, 37, 0);
        rightLeg.func_78790_a(-3.5F, -3.0F, -3.0F, 6, 16, 5, scale);
        rightLeg.func_78793_a(-4.0F, 11.0F, 0.0F);
        leftLeg = new ModelRenderer(this, 60, 0);
        leftLeg.field_78809_i = true;
        leftLeg.func_78790_a(-3.5F, -3.0F, -3.0F, 6, 16, 5, scale);
        leftLeg.func_78793_a(5.0F, 11.0F, 0.0F);
    }

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
        float headPitch, float scale, Entity entity) {
        float swing = (float) Math.cos(limbSwing * 0.67F) * 1.5F * limbSwingAmount;
        head.field_78796_g = netHeadYaw * 0.017453292F;
        head.field_78795_f = headPitch * 0.017453292F;
        rightLeg.field_78795_f = -swing;
        leftLeg.field_78795_f = swing;
        rightArm.field_78795_f = swing * 0.6F;
        leftArm.field_78795_f = -swing * 0.6F;
    }
}
