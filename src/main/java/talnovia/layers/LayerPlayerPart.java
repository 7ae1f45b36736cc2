/*
 * Adds the player-specific steps on top of LayerBodyPart: the skin is taken from the player being
 * drawn, and placement starts from the body of the renderer's model.
 */
package talnovia.layers;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Player-specific settings shared by the player body-part layers. */
@SideOnly(Side.CLIENT)
public abstract class LayerPlayerPart extends LayerBodyPart<AbstractClientPlayer>
{
    /**
     * The same renderer passed to super, kept here with its RenderPlayer type so its model can be
     * reached.
     */
    protected final RenderPlayer renderPlayer;

    protected LayerPlayerPart(RenderPlayer renderPlayer, PartSpec spec)
    {
        super(renderPlayer, spec);
        this.renderPlayer = renderPlayer;
    }

    @Override
    protected ResourceLocation getSkinTexture(AbstractClientPlayer player)
    {
        return player.func_110306_p();
    }

    /** Moves into the local space of the player model's body. */
    @Override
    protected void applyParentTransform(AbstractClientPlayer player, float scale)
    {
        renderPlayer.func_177087_b().field_78115_e.func_78794_c(scale);
    }
}
