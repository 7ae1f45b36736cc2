// Stand-in for Minecraft's LayerHeldItem, for running the mod without the game.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.entity.EntityLivingBase;

/** The layer drawing the items held in the hands; the stand-in has none of those to draw. */
public class LayerHeldItem implements LayerRenderer<EntityLivingBase> {
    @Override
    public void func_177141_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTicks,
        float ageInTicks, float netHeadYaw, float headPitch, float scale) {
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }
}
