// Stand-in for Minecraft's LayerRenderer, for running the mod without the game.
package net.minecraft.client.renderer.entity.layers;

/** Something drawn over a living entity's model, in the model's space, after the model. */
public interface LayerRenderer<E extends net.minecraft.entity.EntityLivingBase> {
    void func_177141_a(E entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
        float netHeadYaw, float headPitch, float scale);

    /** Whether the layer takes the entity's hurt tint along with the model. */
    boolean func_177142_b();
}
