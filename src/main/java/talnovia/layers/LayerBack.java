/*
 * Supplies the back part's settings and armor layout to the shared LayerPlayerPart renderer, which
 * is set up with PartSpec.playerBack(). readValues copies each back-related capability value into
 * a PartValues. resolveArmorLayout picks one of three prebuilt layouts for the given armor stack.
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

/**
 * Back render layer. Reads the back values from the player's gender data
 * and picks the armor texture layout per armor mod in
 * {@link #resolveArmorLayout}.
 */
@SideOnly(Side.CLIENT)
public class LayerBack extends LayerPlayerPart {

    /**
     * The arguments line up with the compat layouts below: a 64x32 texture, offset (0, 21), a
     * false flag, and file number 2 where they pass their leg layer file.
     */
    private static final LayerBodyPart.ArmorLayout VANILLA =
        new LayerBodyPart.ArmorLayout(64, 32, 0, 21, false, 2);

    private static final LayerBodyPart.ArmorLayout ICE_AND_FIRE =
        new LayerBodyPart.ArmorLayout(IceAndFireCompat.TEX_W, IceAndFireCompat.TEX_H,
            IceAndFireCompat.LEGS_U, IceAndFireCompat.LEGS_V, false, IceAndFireCompat.LEGS_LAYER_FILE);

    private static final LayerBodyPart.ArmorLayout FORGOTTEN_ITEMS =
        new LayerBodyPart.ArmorLayout(ForgottenItemsCompat.TEX_W, ForgottenItemsCompat.TEX_H,
            ForgottenItemsCompat.LEGS_U, ForgottenItemsCompat.LEGS_V, false, ForgottenItemsCompat.LEGS_LAYER_FILE);

    public LayerBack(RenderPlayer renderPlayer) {
        super(renderPlayer, PartSpec.playerBack());
    }

    @Override
    protected boolean readValues(AbstractClientPlayer player, PartValues v) {
        IGenderData data = player.getCapability(GenderEventHandler.MY_DATA_CAP, null);
        // Without the capability, v is left untouched and false is returned; true comes only after
        // every field is filled.
        if (data == null) return false;
        v.enabled = data.getHasBack();

        v.posX = data.getBackPosX(); v.posY = data.getBackPosY(); v.posZ = data.getBackPosZ();
        v.rotX = data.getBackRotX(); v.rotY = data.getBackRotY(); v.rotZ = data.getBackRotZ();
        v.scaleX = data.getBackScaleX(); v.scaleY = data.getBackScaleY(); v.scaleZ = data.getBackScaleZ();

        v.sneakPosX = data.getBackSneakPosX(); v.sneakPosY = data.getBackSneakPosY(); v.sneakPosZ = data.getBackSneakPosZ();
        v.sneakRotX = data.getBackSneakRotX(); v.sneakRotY = data.getBackSneakRotY(); v.sneakRotZ = data.getBackSneakRotZ();

        v.jiggle = data.getHasBackJiggle();
        v.stretch = data.getHasBackStretch();
        // Always true for the back, unlike the flags taken from the data.
        v.asymmetric = true;

        v.jiggleStrength = data.getBackJiggleStrength();
        v.jiggleMomentum = data.getBackJiggleMomentum();
        v.jiggleStretch = data.getBackJiggleStretch();
        v.jiggleFalloff = data.getBackJiggleFalloff();
        v.jigglePreset = data.getBackJigglePreset();
        return true;
    }

    @Override
    protected LayerBodyPart.ArmorLayout resolveArmorLayout(ItemStack armor) {
        // Empty stacks skip the compat checks. Ice and Fire is tested before Forgotten Items, so a
        // stack matching both gets the Ice and Fire layout, and anything else falls back to
        // vanilla.
        if (armor.func_190926_b()) return VANILLA;
        if (IceAndFireCompat.needsFix(armor))     return ICE_AND_FIRE;
        if (ForgottenItemsCompat.isLegs(armor))   return FORGOTTEN_ITEMS;
        return VANILLA;
    }
}
