// Stand-in for Minecraft's LayerArmorBase, for running the mod without the game.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.entity.EntityLivingBase;

import org.lwjgl.opengl.GL11;

/** The armour layer's kind. Its enchantment glint is shared with other layers. */
public abstract class LayerArmorBase<T extends ModelBase> implements LayerRenderer<EntityLivingBase> {
    /**
     * Draws the model again over itself as the enchantment glint: an additive purple sheen on the
     * pixels the model already covers. Lighting is left as it was found.
     */
    public static void func_188364_a(RenderLivingBase<?> renderer, EntityLivingBase entity, ModelBase model,
        float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
        float headPitch, float scale) {
        boolean lit = GL11.glIsEnabled(GL11.GL_LIGHTING);
        GlStateManager.func_179147_l();
        GL11.glDepthFunc(GL11.GL_EQUAL);
        GlStateManager.func_179132_a(false);
        GL11.glBlendFunc(GL11.GL_SRC_COLOR, GL11.GL_ONE);
        GlStateManager.func_179140_f();
        GlStateManager.func_179131_c(0.5F, 0.25F, 0.8F, 1.0F);
        model.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        if (lit) GlStateManager.func_179145_e();
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179132_a(true);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GlStateManager.func_179084_k();
    }
}
