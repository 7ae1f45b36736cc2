// Stand-in for Minecraft's RenderPlayer, for running the mod without the game.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/** Draws players with a biped model; slim skins have arms three pixels wide instead of four. */
public class RenderPlayer extends RenderLivingBase<AbstractClientPlayer> {
    public RenderPlayer(RenderManager renderManager, boolean slimArms) {
        super(renderManager, new ModelBiped(0.0F), 0.5F);
        if (slimArms) {
            ModelBiped model = func_177087_b();
            slim(model.field_178723_h, -2.0F);
            slim(model.field_178724_i, -1.0F);
        }
    }

    private static void slim(ModelRenderer arm, float x) {
        arm.field_78804_l.clear();
        arm.func_78789_a(x, -2.0F, -2.0F, 3, 12, 4);
    }

    @Override
    public ModelBiped func_177087_b() {
        return (ModelBiped) super.func_177087_b();
    }

    /** Posts RenderPlayerEvent.Pre (a cancel skips the player) and .Post around the drawing. */
    @Override
    public void func_76986_a(AbstractClientPlayer player, double x, double y, double z, float entityYaw,
        float partialTicks) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTicks, x, y, z))) {
            return;
        }
        func_177087_b().field_78117_n = player.func_70093_af();
        double drawY = player.func_70093_af() ? y - 0.125D : y;
        super.func_76986_a(player, x, drawY, z, entityYaw, partialTicks);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTicks, x, y, z));
    }

    @Override
    protected ResourceLocation func_110775_a(AbstractClientPlayer player) {
        return player.func_110306_p();
    }
}
