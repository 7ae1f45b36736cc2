// Stand-in for Minecraft's RenderLivingBase, for running the mod without the game.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;

/** Draws a living entity: its main model, posed, and then each of its layers in order. */
public abstract class RenderLivingBase<T extends EntityLivingBase> extends Render<T> {
    protected ModelBase field_77045_g;
    /** The layers, drawn after the model in this order. The only List field declared here. */
    protected List<LayerRenderer<T>> field_177097_h = new ArrayList<LayerRenderer<T>>();

    public RenderLivingBase(RenderManager renderManager, ModelBase model, float shadowSize) {
        super(renderManager);
        this.field_77045_g = model;
        this.field_76989_e = shadowSize;
    }

    @SuppressWarnings("unchecked")
    public <V extends EntityLivingBase, U extends LayerRenderer<V>> boolean func_177094_a(U layer) {
        return field_177097_h.add((LayerRenderer<T>) layer);
    }

    public ModelBase func_177087_b() {
        return field_77045_g;
    }

    @Override
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        try {
            float bodyYaw = lerpAngle(entity.field_70760_ar, entity.field_70761_aq, partialTicks);
            float headYaw = lerpAngle(entity.field_70758_at, entity.field_70759_as, partialTicks);
            float headPitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
            float ageInTicks = entity.field_70173_aa + partialTicks;
            // Both limb values are read as they stand, where the game interpolates them by
            // partialTicks; only the amount is capped at 1.
            float limbSwing = entity.field_184619_aG;
            float limbSwingAmount = Math.min(entity.field_70721_aZ, 1.0F);
            float scale = 0.0625F;

            GlStateManager.func_179109_b((float) x, (float) y, (float) z);
            GlStateManager.func_179114_b(180.0F - bodyYaw, 0.0F, 1.0F, 0.0F);
            GlStateManager.func_179091_B();
            GlStateManager.func_179152_a(-1.0F, -1.0F, 1.0F);
            GlStateManager.func_179109_b(0.0F, -1.501F, 0.0F);

            field_77045_g.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, headYaw - bodyYaw, headPitch, scale,
                entity);
            // The result is ignored, so the model is drawn even without a texture, where the
            // game's renderer skips the model then.
            func_180548_c(entity);
            field_77045_g.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, headYaw - bodyYaw, headPitch,
                scale);

            // Layers that combine textures would take the hurt tint; the stand-in has no hurt tint.
            for (int i = 0; i < field_177097_h.size(); i++) {
                LayerRenderer<T> layer = field_177097_h.get(i);
                layer.func_177141_a(entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks,
                    headYaw - bodyYaw, headPitch, scale);
            }
            GlStateManager.func_179101_C();
        } finally {
            GlStateManager.func_179121_F();
        }
        // Render's version in this stub draws nothing; the game's draws the name tag there.
        super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
    }

    private static float lerpAngle(float prev, float now, float partialTicks) {
        float diff = now - prev;
        while (diff < -180.0F) diff += 360.0F;
        while (diff >= 180.0F) diff -= 360.0F;
        return prev + diff * partialTicks;
    }
}
