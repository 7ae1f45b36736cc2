/*
 * Draws six small cubes on a player's torso, in three rows of left/right pairs, from the abs
 * values in the gender capability. Each frame the render method reads the capability and picks the
 * chest-armor texture layout: vanilla or one of two compat layouts. It rebuilds the armor cubes
 * only when that layout changes. Then, inside one pushed matrix attached to the body model part,
 * it positions the cubes through updateCubeTransforms and draws skin cubes, tinted armor cubes and
 * enchantment glint. The cube arrays and cached layout fields are shared across frames and
 * players, so each frame overwrites them before use.
 */
package talnovia.layers;

import talnovia.compatibility.ForgottenItemsCompat;
import talnovia.compatibility.IceAndFireCompat;
import talnovia.genderNBT.GenderEventHandler;
import talnovia.genderNBT.IGenderData;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerArmorBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class LayerAbs implements LayerRenderer<AbstractClientPlayer> {

    /**
     * Supplies the body model part the cubes attach to and binds textures for them.
     */
    private final RenderPlayer renderPlayer;

    /**
     * Skin cubes sample the 64x64 player skin; the armor cubes in layerCubes are built 0.05 larger
     * on each side so they wrap the skin cubes.
     */
    private final ModelRenderer[] baseCubes = new ModelRenderer[6];
    private final ModelRenderer[] layerCubes = new ModelRenderer[6];
    /**
     * Renders only layerCubes, so the glint helper can redraw exactly the armor cubes.
     */
    private final ModelBase absArmorModel;

    private static final int DEFAULT_LEATHER_COLOR = 0xA06540;

    private static final float DIV = 1.2F;
    /**
     * Index i selects one cube: even slots are left cubes and odd slots their mirrored right
     * partners, with rows at Y 5.4, 7.7 and 10.0 and sides at X -1.1333 and 1.1333.
     */
    private static final float[] BASE_PIVOT_X = { -1.1333F,  1.1333F, -1.1333F,  1.1333F, -1.1333F,  1.1333F };
    private static final float[] BASE_PIVOT_Y = {  5.4F,     5.4F,     7.7F,     7.7F,   10.0F,    10.0F    };
    private static final float[] BASE_PIVOT_Z = { -2.3090F, -2.3090F, -2.2811666F, -2.2811666F, -2.2256668F, -2.2256668F };
    /**
     * Armor pivots sit further along -Z than skin pivots, for example -2.8878 against -2.3090 in
     * row 0, a gap of 0.5788.
     */
    private static final float[] LAYER_PIVOT_Z = { -2.8878F, -2.8878F, -2.8544F, -2.8544F, -2.7878F, -2.7878F };
    private static final boolean[] MIRRORED = { false, true, false, true, false, true };

    /**
     * Texture offsets and size used to build the cubes; the with-armor values are reassigned every
     * frame from the worn chestplate.
     */
    private int noArmorTexX = 16;
    private int noArmorTexY = 20;
    private int withArmorTexX = 16;
    private int withArmorTexY = 20;
    private int withArmorTexW = 64;
    private int withArmorTexH = 32;

    /**
     * These fields hold the offsets and size the cubes were last built with, compared each frame
     * so a rebuild happens only on change; the constructor seeds them from -1.
     */
    private int currentNoArmorTexX = -1;
    private int currentNoArmorTexY = -1;
    private int currentWithArmorTexX = -1;
    private int currentWithArmorTexY = -1;
    private int currentWithArmorTexW = -1;
    private int currentWithArmorTexH = -1;

    /**
     * The position, rotation and toggle values are copied from the capability each frame, while
     * the scale fields keep their initial 1.
     */
    private float absRotX = 0F, absRotY = 0F, absRotZ = 0F;
    private float absPosX = 0F, absPosZ = 0F;
    private float absScaleX = 1F, absScaleY = 1F, absScaleZ = 1F;
    private boolean hasAbs = false;

    public LayerAbs(RenderPlayer renderPlayer) {
        // Each renderer needs an owning model, and this empty one holds them apart from the player
        // model.
        ModelBase dummyModel = new ModelBase() {};
        this.renderPlayer = renderPlayer;

        for (int i = 0; i < 6; i++) {
            // The box spans -1 to 1 on X and Y and -0.5 to 0.5 on Z, so it is centred on its
            // pivot.
            ModelRenderer base = new ModelRenderer(dummyModel, noArmorTexX, noArmorTexY).func_78787_b(64, 64);
            base.field_78809_i = MIRRORED[i];
            base.func_78789_a(-1F, -1F, -0.5F, 2, 2, 1);
            baseCubes[i] = base;

            ModelRenderer layer = new ModelRenderer(dummyModel, withArmorTexX, withArmorTexY).func_78787_b(64, 32);
            layer.field_78809_i = MIRRORED[i];
            // Same box on the 64x32 armor texture, inflated by 0.05.
            layer.func_78790_a(-1F, -1F, -0.5F, 2, 2, 1, 0.05F);
            layerCubes[i] = layer;
        }

        absArmorModel = new ModelBase() {
            @Override
            public void func_78088_a(Entity entityIn, float limbSwing, float limbSwingAmount,
                                    float ageInTicks, float netHeadYaw, float headPitch, float scale) {
                for (ModelRenderer layer : layerCubes) layer.func_78785_a(scale);
            }
        };

        // Seeding the caches with the build values means the first frame rebuilds only if its
        // layout differs.
        currentNoArmorTexX = noArmorTexX; currentNoArmorTexY = noArmorTexY;
        currentWithArmorTexX = withArmorTexX; currentWithArmorTexY = withArmorTexY;
        currentWithArmorTexW = withArmorTexW; currentWithArmorTexH = withArmorTexH;
    }

    @Override
    public void func_177141_a(AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                             float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {

        // Without the capability nothing is drawn.
        IGenderData data = player.getCapability(GenderEventHandler.MY_DATA_CAP, null);
        // Returning here happens before any GL state change, so nothing needs undoing.
        if (data == null) return;
        absPosX = data.getAbsPosX();
        absPosZ = data.getAbsPosZ();
        absRotX = data.getAbsRotX();
        absRotY = data.getAbsRotY();
        absRotZ = data.getAbsRotZ();
        hasAbs  = data.getHasAbs();

        // Rebuilding clears the old box list first; without that, boxes would pile up on each
        // change.
        if (currentNoArmorTexX != noArmorTexX || currentNoArmorTexY != noArmorTexY) {
            currentNoArmorTexX = noArmorTexX;
            currentNoArmorTexY = noArmorTexY;
            for (int i = 0; i < 6; i++) {
                ModelRenderer base = baseCubes[i];
                base.field_78804_l.clear();
                base.field_78809_i = MIRRORED[i];
                base.func_78784_a(noArmorTexX, noArmorTexY);
                base.func_78789_a(-1F, -1F, -0.5F, 2, 2, 1);
            }
        }

        ItemStack chestArmor = player.func_184582_a(EntityEquipmentSlot.CHEST);
        // True only for a non-empty stack whose item is ItemArmor.
        boolean hasChestplate = !chestArmor.func_190926_b() && chestArmor.func_77973_b() instanceof ItemArmor;

        // Reset to vanilla every frame so a compat layout chosen for an earlier frame or another
        // player does not stick.
        withArmorTexW = 64;
        withArmorTexH = 32;
        withArmorTexX = 16;
        withArmorTexY = 20;

        if (hasChestplate) {
            // Forgotten Items is tested first, so a stack matching both checks uses its layout.
            if (ForgottenItemsCompat.isChest(chestArmor)) {
                withArmorTexW = ForgottenItemsCompat.TEX_W;
                withArmorTexH = ForgottenItemsCompat.TEX_H;
                withArmorTexX = ForgottenItemsCompat.ABS_U;
                withArmorTexY = ForgottenItemsCompat.ABS_V;
            } else if (IceAndFireCompat.needsFix(chestArmor)) {
                withArmorTexW = IceAndFireCompat.TEX_W;
                withArmorTexH = IceAndFireCompat.TEX_H;
                withArmorTexX = IceAndFireCompat.ABS_U;
                withArmorTexY = IceAndFireCompat.ABS_V;
            }
        }

        // For example, putting on a compat chestplate after a vanilla one triggers one rebuild,
        // and later frames reuse the cubes.
        if (currentWithArmorTexX != withArmorTexX || currentWithArmorTexY != withArmorTexY
                || currentWithArmorTexW != withArmorTexW || currentWithArmorTexH != withArmorTexH) {
            currentWithArmorTexX = withArmorTexX;
            currentWithArmorTexY = withArmorTexY;
            currentWithArmorTexW = withArmorTexW;
            currentWithArmorTexH = withArmorTexH;
            for (int i = 0; i < 6; i++) {
                ModelRenderer layer = layerCubes[i];
                // The size is set before the box is re-added because a box takes its UVs from the
                // renderer's texture size and offset when created.
                layer.func_78787_b(withArmorTexW, withArmorTexH);
                layer.field_78804_l.clear();
                layer.field_78809_i = MIRRORED[i];
                layer.func_78784_a(withArmorTexX, withArmorTexY);
                layer.func_78790_a(-1F, -1F, -0.5F, 2, 2, 1, 0.05F);
            }
        }

        // An invisible player with no chestplate gets nothing, and with one gets armor only; the
        // cache updates above still ran.
        if (player.func_82150_aj() && !hasChestplate) return;
        if (!hasAbs) return;

        // Normal rescaling is enabled because updateCubeTransforms may scale the matrix, and the
        // pushed matrix is popped after drawing.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179091_B();
        GlStateManager.func_179094_E();

        // Shifts the cubes 0.2 on Y while sneaking.
        if (player.func_70093_af()) GlStateManager.func_179109_b(0.0F, 0.2F, 0.0F);

        // Applies the body part's pivot and rotation so the cubes follow the torso.
        renderPlayer.func_177087_b().field_78115_e.func_78794_c(scale);

        // Must run after the body transform and inside the pushed matrix, since it may scale it.
        updateCubeTransforms();

        if (!player.func_82150_aj()) {
            // Binds the player's skin for the bare cubes.
            renderPlayer.func_110776_a(player.func_110306_p());
            for (ModelRenderer base : baseCubes) base.func_78785_a(scale);
        }

        if (hasChestplate && chestArmor.func_77973_b() instanceof ItemArmor) {
            ItemArmor armorItem = (ItemArmor) chestArmor.func_77973_b();
            ResourceLocation armorTexture = getArmorResource(player, chestArmor, EntityEquipmentSlot.CHEST);
            renderPlayer.func_110776_a(armorTexture);

            if (armorItem.func_82816_b_(chestArmor)) {
                // The packed 0xRRGGBB colour is split into 8-bit channels scaled to 0..1.
                int color = armorItem.func_82814_b(chestArmor);
                float r = ((color >> 16) & 0xFF) / 255.0F;
                float g = ((color >> 8) & 0xFF) / 255.0F;
                float b = (color & 0xFF) / 255.0F;
                GlStateManager.func_179131_c(r, g, b, 1.0F);
            } else if (isLeatherArmor(armorItem)) {
                float r = ((DEFAULT_LEATHER_COLOR >> 16) & 0xFF) / 255.0F;
                float g = ((DEFAULT_LEATHER_COLOR >> 8) & 0xFF) / 255.0F;
                float b = (DEFAULT_LEATHER_COLOR & 0xFF) / 255.0F;
                GlStateManager.func_179131_c(r, g, b, 1.0F);
            } else {
                GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            }

            // RGB is weighted by source alpha so see-through armor pixels show what is under them,
            // and alpha is written as the source alpha.
            GlStateManager.func_179147_l();
            GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO
            );

            for (ModelRenderer layer : layerCubes) layer.func_78785_a(scale);

            // Blending is switched off before the glint, since the glint helper sets up its own
            // blending.
            GlStateManager.func_179084_k();

            // Going through absArmorModel makes the glint cover the same armor cubes at the same
            // transforms.
            if (chestArmor.func_77948_v()) {
                LayerArmorBase.func_188364_a(renderPlayer, player, absArmorModel,
                        limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale);
            }
        }

        // Popping undoes the sneak shift, body transform and any scale, and the colour reset keeps
        // later layers from taking the armor tint.
        GlStateManager.func_179121_F();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    /**
     * Writes pivots and angles to all twelve cubes from the abs fields, then may scale the current
     * matrix, so call it only inside a pushed matrix.
     */
    private void updateCubeTransforms() {
        for (int i = 0; i < 6; i++) {
            // Mirrored cubes negate the X offset and the Y and Z rotations so each pair stays
            // symmetric; a pitch about X is the same on both sides.
            // With absPosX 0.5, the left pivot is -0.6333 and the right is 0.6333.
            float sign = MIRRORED[i] ? -1F : 1F;

            float bx = BASE_PIVOT_X[i] + absPosX * sign;
            float by = BASE_PIVOT_Y[i];
            // The Z offset is not mirrored, so the whole set moves forward or back together.
            float bz = BASE_PIVOT_Z[i] + absPosZ;

            float rx = absRotX;
            float ry = absRotY * sign;
            float rz = absRotZ * sign;

            ModelRenderer base = baseCubes[i];
            base.func_78793_a(bx, by, bz);
            base.field_78795_f = rx;
            base.field_78796_g = ry;
            base.field_78808_h = rz;

            // Armor cubes share X, Y and angles with their skin cube and differ only in Z pivot,
            // so both stay aligned for any offset.
            float lx = BASE_PIVOT_X[i] + absPosX * sign;
            float ly = BASE_PIVOT_Y[i];
            float lz = LAYER_PIVOT_Z[i] + absPosZ;

            ModelRenderer layer = layerCubes[i];
            layer.func_78793_a(lx, ly, lz);
            layer.field_78795_f = rx;
            layer.field_78796_g = ry;
            layer.field_78808_h = rz;
        }

        // A zero scale counts as one so an unset value cannot collapse the cubes: (1, 0, 1)
        // becomes (1, 1, 1) and no scale call is made.
        float sX = absScaleX == 0F ? 1F : absScaleX;
        float sY = absScaleY == 0F ? 1F : absScaleY;
        float sZ = absScaleZ == 0F ? 1F : absScaleZ;
        if (sX != 1F || sY != 1F || sZ != 1F)
            GlStateManager.func_179152_a(sX, sY, sZ);
    }

    private boolean isLeatherArmor(ItemArmor armorItem) {
        return armorItem.func_82812_d() == ItemArmor.ArmorMaterial.LEATHER;
    }

    /**
     * Builds the armor texture path from the armor material's name and lets Forge override it.
     */
    private ResourceLocation getArmorResource(EntityPlayer player, ItemStack stack, EntityEquipmentSlot slot) {
        if (!(stack.func_77973_b() instanceof ItemArmor))
            return new ResourceLocation("minecraft:textures/models/armor/leather_layer_1.png");

        ItemArmor armorItem = (ItemArmor) stack.func_77973_b();
        String texture = armorItem.func_82812_d().func_179242_c();
        String domain = "minecraft";
        // A "domain:name" material is split at the first colon, so "modid:steel" gives domain
        // modid and texture steel; a name with no colon keeps the minecraft domain.
        int idx = texture.indexOf(':');
        if (idx != -1) {
            domain  = texture.substring(0, idx);
            texture = texture.substring(idx + 1);
        }

        // Leggings use layer file 2 and other slots file 1, so an "iron" chestplate gives
        // minecraft:textures/models/armor/iron_layer_1.png.
        int layer = (slot == EntityEquipmentSlot.LEGS) ? 2 : 1;
        String defaultPath = String.format("%s:textures/models/armor/%s_layer_%d.png", domain, texture, layer);
        // The Forge hook lets the item substitute its own path for the default one.
        String resolvedPath = ForgeHooksClient.getArmorTexture(player, stack, defaultPath, slot, null);
        return new ResourceLocation(resolvedPath);
    }

    @Override
    public boolean func_177142_b() { return false; }
}
