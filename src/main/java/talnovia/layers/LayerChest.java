/*
 * Supplies the chest body part for player rendering. The constructor hands PartSpec.playerChest()
 * to the shared layer code. readValues copies the chest settings stored in the player's gender
 * capability into a PartValues. resolveArmorLayout picks the texture layout used when the chest
 * copies the worn armor piece.
 */
package talnovia.layers;

import talnovia.compatibility.ForgottenItemsCompat;
import talnovia.compatibility.IceAndFireCompat;
import talnovia.genderNBT.GenderEventHandler;
import talnovia.genderNBT.IGenderData;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class LayerChest extends LayerPlayerPart
{
    /**
     * Layout for items that match neither compat check: a 64 by 32 texture with its region
     * starting at 16,20, following the argument order of the compat layouts below.
     */
    private static final LayerBodyPart.ArmorLayout VANILLA =
        new LayerBodyPart.ArmorLayout(64, 32, 16, 20, false, 1);
    private static final LayerBodyPart.ArmorLayout ICE_AND_FIRE =
        new LayerBodyPart.ArmorLayout(IceAndFireCompat.TEX_W, IceAndFireCompat.TEX_H,
            IceAndFireCompat.CHEST_U, IceAndFireCompat.CHEST_V, IceAndFireCompat.CHEST_SKIN_STYLE, 1);
    private static final LayerBodyPart.ArmorLayout FORGOTTEN_ITEMS =
        new LayerBodyPart.ArmorLayout(ForgottenItemsCompat.TEX_W, ForgottenItemsCompat.TEX_H,
            ForgottenItemsCompat.CHEST_U, ForgottenItemsCompat.CHEST_V, ForgottenItemsCompat.CHEST_SKIN_STYLE, 1);

    public LayerChest(RenderPlayer renderPlayer)
    {
        super(renderPlayer, PartSpec.playerChest());
    }

    @Override
    protected boolean readValues(AbstractClientPlayer player, PartValues out)
    {
        IGenderData data = player.getCapability(GenderEventHandler.MY_DATA_CAP, null);
        // Without the capability, out is left untouched and false is returned.
        if (data == null) return false;

        // Sneak offsets, glow, tint and alpha are not set here, so they keep whatever values out
        // already held.
        out.enabled  = data.getHasChest();
        out.posX     = data.getChestPosX();
        out.posY     = data.getChestPosY();
        out.posZ     = data.getChestPosZ();
        out.rotX     = data.getChestRotX();
        out.rotY     = data.getChestRotY();
        out.rotZ     = data.getChestRotZ();
        out.scaleX   = data.getChestScaleX();
        out.scaleY   = data.getChestScaleY();
        out.scaleZ   = data.getChestScaleZ();
        out.jiggle     = data.getHasChestJiggle();
        out.stretch    = data.getHasChestStretch();
        // Asymmetry follows the capability's chest offset flag.
        out.asymmetric = data.getHasChestOffset();

        out.jiggleStrength = data.getChestJiggleStrength();
        out.jiggleMomentum = data.getChestJiggleMomentum();
        out.jiggleStretch  = data.getChestJiggleStretch();
        out.jiggleFalloff  = data.getChestJiggleFalloff();
        out.jigglePreset   = data.getChestJigglePreset();
        return true;
    }

    @Override
    protected LayerBodyPart.ArmorLayout resolveArmorLayout(ItemStack armor)
    {
        // Checks run in order, so a stack that passes both compat tests gets the Ice and Fire
        // layout, and a stack for which func_190926_b is true never reaches them.
        if (armor.func_190926_b())                return VANILLA;
        if (IceAndFireCompat.needsFix(armor)) return ICE_AND_FIRE;
        if (ForgottenItemsCompat.isChest(armor)) return FORGOTTEN_ITEMS;
        return VANILLA;
    }
}
