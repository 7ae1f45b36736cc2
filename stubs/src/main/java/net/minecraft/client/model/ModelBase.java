// Stand-in for Minecraft's ModelBase, for running the mod without the game.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;

/** A model: every bone made for it (in creation order) and the size of its texture. */
public abstract class ModelBase {
    public List<ModelRenderer> field_78092_r = new ArrayList<ModelRenderer>();
    public int field_78090_t = 64;
    public int field_78089_u = 32;

    /** Draws the model; by default every bone that is no other bone's child. */
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
        float netHeadYaw, float headPitch, float scale) {
        Map<ModelRenderer, Boolean> children = new IdentityHashMap<ModelRenderer, Boolean>();
        for (ModelRenderer bone : field_78092_r) {
            if (bone.field_78805_m != null) {
                for (ModelRenderer child : bone.field_78805_m) {
                    children.put(child, Boolean.TRUE);
                }
            }
        }
        for (ModelRenderer bone : field_78092_r) {
            if (!children.containsKey(bone)) {
                bone.func_78785_a(scale);
            }
        }
    }

    /** Poses the bones for the given walk, age and look; the plain model has no pose. */
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
        float headPitch, float scale, Entity entity) {
    }
}
