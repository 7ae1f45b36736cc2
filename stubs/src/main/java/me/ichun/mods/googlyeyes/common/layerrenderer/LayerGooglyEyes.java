// Stand-in for Googly Eyes' LayerGooglyEyes, for running the mod without it.
package me.ichun.mods.googlyeyes.common.layerrenderer;

import me.ichun.mods.googlyeyes.common.model.ModelGooglyEye;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import org.lwjgl.opengl.GL11;

/** Googly Eyes' head layer: two eyes, white iris and black pupil, on the front of a biped's head. */
public class LayerGooglyEyes implements LayerRenderer<EntityLivingBase> {
    private final RenderLivingBase<?> renderer;
    private final ModelGooglyEye eye = new ModelGooglyEye();

    public LayerGooglyEyes(RenderLivingBase<?> renderer) {
        this.renderer = renderer;
    }

    @Override
    public void func_177141_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTicks,
        float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        if (!(renderer.func_177087_b() instanceof ModelBiped)) return;
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glPushMatrix();
        ((ModelBiped) renderer.func_177087_b()).field_78116_c.func_78794_c(scale);
        for (int side = -1; side <= 1; side += 2) {
            GL11.glPushMatrix();
            GL11.glTranslatef(side * 2 * scale, -5 * scale, -4 * scale);
            GL11.glColor4f(1, 1, 1, 1);
            eye.renderIris(scale);
            GL11.glColor4f(0, 0, 0, 1);
            eye.renderPupil(scale);
            GL11.glPopMatrix();
        }
        GL11.glPopMatrix();
        // back to white by a colour call: a popped colour would leave the lit material (GL_COLOR_MATERIAL) black for later draws
        GL11.glColor4f(1, 1, 1, 1);
        GL11.glPopAttrib();
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }
}
