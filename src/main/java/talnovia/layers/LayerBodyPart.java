package talnovia.layers;

import talnovia.compatibility.GooglyEyesCompat;
import talnovia.physics.JigglePhysics;

import java.nio.FloatBuffer;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.layers.LayerArmorBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.BufferUtils;

/**
 * Shared machinery for paired body-part layers: two mirrored cubes, an armor overlay, the
 * jiggle spring, stretch tissue, googly eyes, and an optional separate armor pass.
 *
 * <p>Adding a part means: write a {@link PartSpec} and override {@link #readValues},
 * {@link #resolveArmorLayout}, {@link #getSkinTexture} and {@link #applyParentTransform}.</p>
 */
@SideOnly(Side.CLIENT)
public abstract class LayerBodyPart<T extends EntityLivingBase> implements LayerRenderer<T>
{
    /**
     * The color is split into bytes: 10511680 gives r 160, g 101, b 64. It is used only for
     * uncolored leather.
     */
    private static final int DEFAULT_LEATHER_COLOR = 10511680;
    protected final RenderLivingBase<?> renderer;

    /** Which halves the next render draws (see {@link #armorPass}). */
    public static final int DRAW_ALL = 0;
    public static final int DRAW_SKIN = 1;
    public static final int DRAW_ARMOR = 2;

    /** Texture layout for the armor overlay cubes. */
    public static final class ArmorLayout {
        public final int texW, texH;
        public final int texX, texY;
        /** True: the left cube uses its own UV at texX + 4; false: it mirrors the right UV. */
        public final boolean skinStyle;
        /**
         * This number fills the "_layer_%d" part of the armor texture path.
         */
        public final int layerFile;

        public ArmorLayout(int texW, int texH, int texX, int texY, boolean skinStyle, int layerFile) {
            this.texW = texW;
            this.texH = texH;
            this.texX = texX;
            this.texY = texY;
            this.skinStyle = skinStyle;
            this.layerFile = layerFile;
        }
    }

    /** Which halves the current render draws: {@link #DRAW_ALL}, {@link #DRAW_SKIN} or {@link #DRAW_ARMOR}. */
    private int drawMode = DRAW_ALL;

    /** Set once {@link #armorPass} is used; worn armor is then drawn only by that pass. */
    private boolean armorSeparate;

    /** The {@link PartSpec} this instance was built from. */
    protected final PartSpec spec;
    /** Reused each render to avoid per-frame allocation. */
    private final PartValues values = new PartValues();
    private final ModelRenderer rightCube;
    private final ModelRenderer leftCube;
    private ModelRenderer rightCubeLayer;
    private ModelRenderer leftCubeLayer;
    private ModelBase armorModel;
    /** The layer cube of the side being drawn, the only one armorModel draws the glint over. */
    private ModelRenderer glintCube;
    /** Layout the current armor cubes were built for (null = no armor model yet). */
    private ArmorLayout currentLayout = null;

    /** Jiggle spring pair (left/right offsets) per entity. */
    private final Map<T, JigglePhysics.Pair> jiggles = new WeakHashMap<T, JigglePhysics.Pair>();
    /**
     * Both deform matrices reuse this buffer. Each one is cleared, filled and flipped just before
     * its only use.
     */
    private final FloatBuffer tissueMatrix = BufferUtils.createFloatBuffer(16);

    protected LayerBodyPart(RenderLivingBase<?> renderer, PartSpec spec) {
        this.renderer = renderer;
        this.spec = spec;

        // This model is never drawn through; the cubes are rendered directly.
        final ModelBase dummyModel = new ModelBase() {};
        this.rightCube = new ModelRenderer(dummyModel, spec.skinU, spec.skinV).func_78787_b(spec.skinTexW, spec.skinTexH);
        this.leftCube = new ModelRenderer(dummyModel, spec.skinU + spec.skinLeftUOffset, spec.skinV).func_78787_b(spec.skinTexW, spec.skinTexH);
        this.leftCube.field_78809_i = spec.skinLeftMirror;
        this.rightCube.func_78789_a(spec.boxX, spec.boxY, spec.boxZ, spec.boxW, spec.boxH, spec.boxD);
        this.leftCube.func_78789_a(spec.boxX, spec.boxY, spec.boxZ, spec.boxW, spec.boxH, spec.boxD);
    }

    /** Fill {@code out} with the current values; return false when the part is absent/disabled. */
    protected abstract boolean readValues(T entity, PartValues out);

    /** Layout for the armor overlay of the given (possibly empty) item. */
    protected abstract ArmorLayout resolveArmorLayout(ItemStack stack);

    protected abstract ResourceLocation getSkinTexture(T entity);

    /** Apply the parent body part's rotation/offset transform to the render state. */
    protected abstract void applyParentTransform(T entity, float scale);

    /** True when the part sits in the chest armor slot. */
    protected boolean isChestPart() {
        return spec.armorSlot == EntityEquipmentSlot.CHEST;
    }

    protected boolean wantsGooglyEyes(T entity) {
        return isChestPart() && GooglyEyesCompat.hasEyes(entity);
    }

    /** Hook for extra skin overlays, drawn after the base cube. */
    protected void renderSkinOverlay(T entity, ModelRenderer cube, float px, float py, float pz, float partialTicks, float scale) {
    }

    @Override
    public void func_177141_a(T entity, float limbSwing, float limbSwingAmount,
                              float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale)
    {
        // This instance is shared across entities and calls. readValues must set every field it
        // relies on, including jiggle and stretch, or the test override below carries over to
        // later entities.
        final PartValues vals = values;

        if (!readValues(entity, vals))
            return;

        if (JigglePhysics.testRunning && entity == JigglePhysics.testEntity) {
            vals.jiggle = true;
            vals.stretch = true;
        }

        // Springs are per entity. WeakHashMap drops an entry once its entity is no longer
        // referenced elsewhere.
        JigglePhysics.Pair jiggle = jiggles.get(entity);

        if (jiggle == null) {
            jiggle = new JigglePhysics.Pair();
            jiggles.put(entity, jiggle);
        }

        // Rendering can run several times per entity tick, and the armor pass runs it a second
        // time. The tick guard keeps the springs stepping once per tick. Both sides must step
        // before softRepel compares them.
        if (vals.jiggle && entity.field_70173_aa != jiggle.lastTick) {
            jiggle.right.tick(entity, vals.jiggleStrength, vals.jiggleMomentum, vals.jiggleStretch, spec.jiggleMaxOffset, vals.jiggleFalloff, -spec.anchorX, vals.jigglePreset, vals.asymmetric);
            jiggle.left.tick(entity, vals.jiggleStrength, vals.jiggleMomentum, vals.jiggleStretch, spec.jiggleMaxOffset, vals.jiggleFalloff, spec.anchorX, vals.jigglePreset, vals.asymmetric);
            JigglePhysics.softRepel(jiggle.right, jiggle.left, spec.jiggleMaxOffset);
            jiggle.lastTick = entity.field_70173_aa;
        }

        final ItemStack armor;

        if (spec.armorSlot == null)
            armor = ItemStack.field_190927_a;
        else
            armor = entity.func_184582_a(spec.armorSlot);

        final boolean hasArmor = !armor.func_190926_b() && armor.func_77973_b() instanceof ItemArmor;
        // Non-armor items are passed as empty, so the layout depends only on worn ItemArmor.
        final ArmorLayout layout = resolveArmorLayout(hasArmor ? armor : ItemStack.field_190927_a);

        // Layouts are compared by reference. resolveArmorLayout should return the same instance
        // for an unchanged layout, or the cubes are rebuilt every frame. It must also not return
        // null, because the layer cubes are used unconditionally when each side is drawn.
        if (layout != currentLayout)
            buildArmorLayerCubes(layout);

        // Invisible entities still draw the part when armored. The skin is skipped per side, so
        // only the armor shows.
        if ((!entity.func_82150_aj() || hasArmor) && vals.enabled) {
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GlStateManager.func_179091_B();
            GlStateManager.func_179094_E();

            // The sneak shift comes before the parent transform, so it is not rotated by the
            // parent part.
            if (entity.func_70093_af())
                GlStateManager.func_179109_b(0.0F, 0.2F, 0.0F);

            applyParentTransform(entity, scale);

            if (spec.boneTilt != 0.0F)
                GlStateManager.func_179114_b(-spec.boneTilt, 1.0F, 0.0F, 0.0F);

            // The flip pivot is given in the tilted frame, so its Y and Z mix by the tilt angle.
            // With boneTilt 0 the Z shift is flipPivotZ. With boneTilt 90 it is -flipPivotY.
            if (spec.flip) {
                final double angle = Math.toRadians(-spec.boneTilt);
                final float transY = (float) (spec.flipPivotY * Math.sin(angle) + spec.flipPivotZ * Math.cos(angle));

                GlStateManager.func_179109_b(spec.centerX * scale, 0.0F, transY * scale);
                GlStateManager.func_179114_b(180.0F, 0.0F, 1.0F, 0.0F);
                GlStateManager.func_179109_b(-spec.centerX * scale, 0.0F, -transY * scale);
            }

            if (vals.glow) {
                OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);
                GlStateManager.func_179140_f();
            }

            renderSide(entity, vals, hasArmor, armor, limbSwing, limbSwingAmount, partialTicks, ageInTicks,
                    netHeadYaw, headPitch, scale, -spec.anchorX, false, rightCube, rightCubeLayer, jiggle.right);
            renderSide(entity, vals, hasArmor, armor, limbSwing, limbSwingAmount, partialTicks, ageInTicks,
                    netHeadYaw, headPitch, scale, spec.anchorX, true, leftCube, leftCubeLayer, jiggle.left);

            // This undoes the glow setup only after both sides are drawn, restoring the entity's
            // own values.
            if (vals.glow) {
                GlStateManager.func_179145_e();

                // The packed value is split into its low 16 bits and its high bits. 15728880 gives
                // 240 and 240.
                final int brightness = entity.func_70070_b();
                final int sky = brightness % 65536;
                final int block = brightness / 65536;

                OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, sky, block);
            }

            GlStateManager.func_179121_F();
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * This rebuilds both layer cubes and armorModel for a new layout. The glint call draws through
     * armorModel, over glintCube.
     */
    private void buildArmorLayerCubes(ArmorLayout layout) {
        final ModelBase dummyModel = new ModelBase() {};

        this.rightCubeLayer = new ModelRenderer(dummyModel, layout.texX, layout.texY).func_78787_b(layout.texW, layout.texH);
        this.rightCubeLayer.field_78809_i = false;
        this.rightCubeLayer.func_78790_a(spec.boxX, spec.boxY, spec.boxZ, spec.boxW, spec.boxH, spec.boxD, spec.armorInflate);

        if (layout.skinStyle) {
            // In skin-style layouts the left cube uses its own UV four texels over and is not
            // mirrored.
            this.leftCubeLayer = new ModelRenderer(dummyModel, layout.texX + 4, layout.texY).func_78787_b(layout.texW, layout.texH);
            this.leftCubeLayer.field_78809_i = false;
        }
        else {
            this.leftCubeLayer = new ModelRenderer(dummyModel, layout.texX, layout.texY).func_78787_b(layout.texW, layout.texH);
            this.leftCubeLayer.field_78809_i = true;
        }

        this.leftCubeLayer.func_78790_a(spec.boxX, spec.boxY, spec.boxZ, spec.boxW, spec.boxH, spec.boxD, spec.armorInflate);

        this.armorModel = new ModelBase() {
            @Override
            public void func_78088_a(Entity entityIn, float limbSwing, float limbSwingAmount,
                                     float ageInTicks, float netHeadYaw, float headPitch, float scale) {
                glintCube.func_78785_a(scale);
            }
        };

        this.currentLayout = layout;
    }

    /**
     * Renders one side of the part: places both cubes from the values, sneak offsets and
     * jiggle state, applies scale and tissue deformation, then draws skin and/or armor
     * according to {@link #drawMode}.
     */
    private void renderSide(T entity, PartValues vals, boolean hasArmor, ItemStack armor,
                            float limbSwing, float limbSwingAmount,
                            float partialTicks, float ageInTicks,
                            float netHeadYaw, float headPitch, float scale,
                            float anchorX, boolean mirrored,
                            ModelRenderer baseCube, ModelRenderer layerCube,
                            JigglePhysics sideJiggle)
    {
        // The left side negates its X offsets and its Y/Z rotations. X rotation and the Y/Z
        // positions are shared by both sides.
        final float sign = mirrored ? -1.0F : 1.0F;

        final boolean sneak = entity.func_70093_af();
        final float sPosX = sneak ? vals.sneakPosX : 0.0F;
        final float sPosY = sneak ? vals.sneakPosY : 0.0F;
        final float sPosZ = sneak ? vals.sneakPosZ : 0.0F;
        final float sRotX = sneak ? vals.sneakRotX : 0.0F;
        final float sRotY = sneak ? vals.sneakRotY : 0.0F;
        final float sRotZ = sneak ? vals.sneakRotZ : 0.0F;

        float jigOffX = 0.0F, jigOffY = 0.0F, jigOffZ = 0.0F;
        float jigTiltX = 0.0F, jigTiltZ = 0.0F;
        float jigTissueX = 0.0F, jigTissueY = 0.0F, jigTissueZ = 0.0F;
        float stretch = 0.0F, stretchDirX = 0.0F, stretchDirY = 1.0F, stretchDirZ = 0.0F;

        if (vals.jiggle) {
            final float offsetX = sideJiggle.getOffsetX(partialTicks);
            // With sideways rotation the X offset turns into a rotation, so the shift is zeroed
            // but jigTissueX keeps the offset.
            final float swayScale = (spec.sidewaysRotation) ? 0.0F : 1.0F;

            // With sideways rotation the X offset turns into a Y rotation instead of a shift.
            jigTissueX = offsetX;
            jigOffX = spec.jiggleRestInsetX + offsetX * swayScale;

            final float airY = sideJiggle.getOffsetY(partialTicks);
            final float airZ = sideJiggle.getOffsetZ(partialTicks);
            // Stretch amount clamped to [0,1]; it splits the y/z offset between the pivot
            // shift and the tissue deformation.
            final float stretchAmt = vals.stretch ? Math.max(0.0F, Math.min(1.0F, vals.jiggleStretch)) : 0.0F;
            final float airFade = 1.0F - stretchAmt;
            jigOffY = spec.jiggleRestLowerY + airY * airFade;
            jigOffZ = airZ * airFade;
            jigTissueY = airY * stretchAmt * spec.tissueGain;
            jigTissueZ = airZ * stretchAmt * spec.tissueGain;

            jigTiltX = sideJiggle.getTiltX(partialTicks);
            jigTiltZ = sideJiggle.getTiltZ(partialTicks);
            stretch = sideJiggle.getStretchAmount(partialTicks);
            stretchDirX = sideJiggle.getStretchDirX(partialTicks);
            stretchDirY = sideJiggle.getStretchDirY(partialTicks);
            stretchDirZ = sideJiggle.getStretchDirZ(partialTicks);
            // Stretch is read and then zeroed, so the stretch matrix is skipped when stretch is
            // off.
            if (!vals.stretch) stretch = 0.0F;
        }

        // tanh in place of a hard clamp: a displacement can approach the body's edge
        // but never pass it, and the compression grows smoothly instead of
        // flattening into a wall. The 0.001 floor keeps the division defined when
        // posX reaches the body's edge.
        final float maxAllowedJigX = Math.max(0.001F, Math.abs(anchorX) - vals.posX - 0.15F);
        // Example: |anchorX| 2, posX 0.5 gives a limit of 1.35. An offset of 1.35 then becomes
        // 1.35 × tanh(1) ≈ 1.03. A zero offset stays zero.
        jigOffX = maxAllowedJigX * (float) Math.tanh(jigOffX / maxAllowedJigX);

        // Static Y/Z rotation swings the part's edge toward the body; push it outward in proportion.
        final float staticRot = Math.abs((float) Math.toRadians(vals.rotY))
                + Math.abs((float) Math.toRadians(vals.rotZ));
        // Example: rotY 30°, rotZ 0 gives 0.524 × rotOverlapPush. The sign of anchorX pushes
        // toward that side's outside, so no mirroring sign is applied.
        final float rotPush = staticRot * spec.rotOverlapPush * Math.signum(anchorX);

        float cx = spec.centerX + anchorX
                + (vals.posX + sPosX) * sign
                + jigOffX * sign
                + rotPush;

        // When scaled around the pivot, shift outward so the inner edge keeps hugging the body. A
        // zero scale is drawn as 1 below, so it is not shifted either.
        if (spec.scaleAroundPivot && vals.scaleX != 1.0F && vals.scaleX != 0.0F && anchorX != 0.0F) {
            final float outward = Math.signum(anchorX);
            // inner is the distance from the pivot to the edge facing the body. With boxX -3, boxW
            // 6 and scaleX 1.5 on the positive side, inner is 3 and cx moves by 1.5. It is floored
            // at 0, so a cube lying wholly outside the pivot is never pulled inward.
            final float inner = (outward > 0.0F) ? -spec.boxX : spec.boxX + spec.boxW;
            cx += outward * (vals.scaleX - 1.0F) * Math.max(0.0F, inner);
        }

        final float cy = spec.anchorY + vals.posY + sPosY + jigOffY;
        final float cz = spec.anchorZ + vals.posZ + sPosZ + jigOffZ;

        final float sideYRot = spec.sidewaysRotation ? jigTissueX * spec.sidewaysRotationStrength : 0.0F;
        final float rx = spec.baseRotX + (float) Math.toRadians(vals.rotX + sRotX) + (float) Math.toRadians(jigTiltX);
        final float ry = spec.baseRotY * sign + (float) Math.toRadians((vals.rotY + sRotY) * sign) + sideYRot * sign;
        final float rz = spec.baseRotZ * sign + (float) Math.toRadians((vals.rotZ + sRotZ) * sign) + (float) Math.toRadians(jigTiltZ * sign);

        baseCube.func_78793_a(cx, cy, cz);
        baseCube.field_78795_f = rx;
        baseCube.field_78796_g = ry;
        baseCube.field_78808_h = rz;

        layerCube.func_78793_a(cx, cy, cz);
        layerCube.field_78795_f = rx;
        layerCube.field_78796_g = ry;
        layerCube.field_78808_h = rz;

        // This must stay balanced with the closing call at the end of renderSide. The scale and
        // deform changes are local to this side.
        GlStateManager.func_179094_E();

        // A zero scale is treated as 1, so an unset value does not collapse the cube.
        final float scX = (vals.scaleX == 0.0F) ? 1.0F : vals.scaleX;
        final float scY = (vals.scaleY == 0.0F) ? 1.0F : vals.scaleY;
        final float scZ = (vals.scaleZ == 0.0F) ? 1.0F : vals.scaleZ;

        if (scX != 1.0F || scY != 1.0F || scZ != 1.0F) {
            if (spec.scaleAroundPivot) {
                GlStateManager.func_179109_b(cx * scale, cy * scale, cz * scale);
                GlStateManager.func_179152_a(scX, scY, scZ);
                GlStateManager.func_179109_b(-cx * scale, -cy * scale, -cz * scale);
            } else {
                GlStateManager.func_179152_a(scX, scY, scZ);
            }
        }

        // Stretch along the jiggle direction and thin across it, about the pivot.
        if (stretch != 0.0F) {
            float dirX = stretchDirX * sign;
            float dirY = stretchDirY;
            float dirZ = stretchDirZ;
            float dirLen = (float) Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
            // A near-zero direction cannot be normalised, so it falls back to straight up.
            if (dirLen < 1.0E-4F) { dirX = 0.0F; dirY = 1.0F; dirZ = 0.0F; }
            else { dirX /= dirLen; dirY /= dirLen; dirZ /= dirLen; }

            // The cap applies in proportion to the lateral share of the direction.
            final float lateralCap = Math.min(stretch, spec.horizontalStretchCap);
            // The direction's lateral share dirX² blends the stretch toward the cap. With stretch
            // 0.4, cap 0.2 and dirX² 0.5 the result is 0.3. A purely lateral direction gets
            // exactly the cap, and a purely vertical one keeps the full stretch.
            final float capped = stretch + (lateralCap - stretch) * dirX * dirX;

            final float s1 = 1.0F + capped;
            // s1 lengthens and s2 thins, and the thinning never drops below 0.85. Stretch 0.3
            // gives s1 1.3 and s2 0.91. Stretch 0.6 would give 0.82, which is raised to 0.85.
            final float s2 = Math.max(0.85F, 1.0F - capped * 0.3F);
            final float diff = s1 - s2;

            tissueMatrix.clear();
            // The matrix is s2 times the identity plus diff times the outer product of the
            // direction with itself. It is symmetric, so its row or column order does not matter.
            // Along the direction it scales by s1, and across it by s2.
            tissueMatrix.put(s2 + diff * dirX * dirX).put(diff * dirX * dirY).put(diff * dirX * dirZ).put(0.0F);
            tissueMatrix.put(diff * dirY * dirX).put(s2 + diff * dirY * dirY).put(diff * dirY * dirZ).put(0.0F);
            tissueMatrix.put(diff * dirZ * dirX).put(diff * dirZ * dirY).put(s2 + diff * dirZ * dirZ).put(0.0F);
            tissueMatrix.put(0.0F).put(0.0F).put(0.0F).put(1.0F);
            tissueMatrix.flip();

            GlStateManager.func_179109_b(cx * scale, cy * scale, cz * scale);
            GlStateManager.func_179110_a(tissueMatrix);
            GlStateManager.func_179109_b(-cx * scale, -cy * scale, -cz * scale);
        }

        // The X share is passed as 0, so the sideways shear term is always zero here. The X offset
        // acts through sideYRot instead.
        applyTissueDeform(cx, cy, cz, scale, 0.0F, jigTissueY, jigTissueZ);

        final boolean shouldRenderSkin = drawMode != DRAW_ARMOR;

        if (!entity.func_82150_aj() && shouldRenderSkin) {
            this.renderer.func_110776_a(getSkinTexture(entity));
            GlStateManager.func_179147_l();
            GlStateManager.func_187428_a(
                    GlStateManager.SourceFactor.SRC_ALPHA,
                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                    GlStateManager.SourceFactor.ONE,
                    GlStateManager.DestFactor.ZERO
            );

            // At 0.004 alpha or below nothing is drawn. Below 0.999 the draw is wrapped in a state
            // toggle that is set back afterward.
            final boolean blend = vals.alpha < 0.999F;

            if (vals.alpha > 0.004F) {
                if (blend) GlStateManager.func_179132_a(false);

                GlStateManager.func_179131_c(vals.tintR, vals.tintG, vals.tintB, vals.alpha);
                baseCube.func_78785_a(scale);
                GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

                if (blend) GlStateManager.func_179132_a(true);
            }

            GlStateManager.func_179084_k();

            renderSkinOverlay(entity, baseCube, cx, cy, cz, partialTicks, scale);

            if (wantsGooglyEyes(entity)) {
                GooglyEyesCompat.render(entity, baseCube, spec, mirrored ? 1 : 0, partialTicks, scale);
                this.renderer.func_110776_a(getSkinTexture(entity));
            }
        }

        // DRAW_ARMOR always draws armor and DRAW_SKIN never does. DRAW_ALL draws it only until
        // armorPass has been requested.
        final boolean shouldRenderArmor = (drawMode == DRAW_ARMOR) || (drawMode == DRAW_ALL && !armorSeparate);

        if (hasArmor && shouldRenderArmor && armor.func_77973_b() instanceof ItemArmor) {
            final ItemArmor itemArmor = (ItemArmor) armor.func_77973_b();
            this.renderer.func_110776_a(getArmorResource(entity, armor));

            if (itemArmor.func_82816_b_(armor)) {
                final int col = itemArmor.func_82814_b(armor);
                // Example: 0xFF8000 unpacks to 1.0, about 0.502, and 0.0.
                final float rC = (float) (col >> 16 & 255) / 255.0F;
                final float gC = (float) (col >> 8 & 255) / 255.0F;
                final float bC = (float) (col & 255) / 255.0F;

                GlStateManager.func_179131_c(rC, gC, bC, 1.0F);
            }
            else if (itemArmor.func_82812_d() == ItemArmor.ArmorMaterial.LEATHER) {
                final float rC = (float) (DEFAULT_LEATHER_COLOR >> 16 & 255) / 255.0F;
                final float gC = (float) (DEFAULT_LEATHER_COLOR >> 8 & 255) / 255.0F;
                final float bC = (float) (DEFAULT_LEATHER_COLOR & 255) / 255.0F;

                GlStateManager.func_179131_c(rC, gC, bC, 1.0F);
            }
            else {
                GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            }

            GlStateManager.func_179147_l();
            GlStateManager.func_187428_a(
                    GlStateManager.SourceFactor.SRC_ALPHA,
                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                    GlStateManager.SourceFactor.ONE,
                    GlStateManager.DestFactor.ZERO
            );

            layerCube.func_78785_a(scale);
            GlStateManager.func_179084_k();

            if (armor.func_77948_v()) {
                glintCube = layerCube;
                LayerArmorBase.func_188364_a(this.renderer, entity, armorModel, limbSwing,
                        limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale);
            }
        }

        GlStateManager.func_179121_F();
    }

    private void applyTissueDeform(float px, float py, float pz, float scale,
                                   float jx, float jy, float jz) {
        // With no offset the matrix would be the identity, so it is skipped.
        if (jx == 0.0F && jy == 0.0F && jz == 0.0F) return;

        // tissueDepth must be nonzero. The third column shears Y by the front offset and scales Z.
        // frontZ is floored at 0.5, so jz·normalZ/depth of -0.8 gives 0.5 instead of 0.2. The last
        // column lifts the part by the offset times tissueBaseBias.
        final float sideY = jx * spec.tissueNormalZ / spec.tissueDepth;
        final float frontY = jy * spec.tissueNormalZ / spec.tissueDepth;
        final float frontZ = Math.max(0.5F, 1.0F + jz * spec.tissueNormalZ / spec.tissueDepth);
        final float lift = spec.tissueBaseBias * scale;

        tissueMatrix.clear();
        tissueMatrix.put(1.0F).put(0.0F).put(0.0F).put(0.0F);
        tissueMatrix.put(0.0F).put(1.0F).put(0.0F).put(0.0F);
        tissueMatrix.put(sideY).put(frontY).put(frontZ).put(0.0F);
        tissueMatrix.put(jx * lift).put(jy * lift).put(jz * lift).put(1.0F);
        tissueMatrix.flip();

        GlStateManager.func_179109_b(px * scale, py * scale, pz * scale);
        GlStateManager.func_179110_a(tissueMatrix);
        GlStateManager.func_179109_b(-px * scale, -py * scale, -pz * scale);
    }

    /**
     * Resolves the armor overlay texture for the current layout's layer file, passed
     * through Forge's armor texture hook.
     */
    private ResourceLocation getArmorResource(T entity, ItemStack stack) {
        // Before any layout exists, layer file 1 is used.
        int layerFile = (currentLayout != null) ? currentLayout.layerFile : 1;

        if (!(stack.func_77973_b() instanceof ItemArmor)) {
            return new ResourceLocation("minecraft:textures/models/armor/leather_layer_" + layerFile + ".png");
        }

        ItemArmor armor = (ItemArmor) stack.func_77973_b();
        String texture = armor.func_82812_d().func_179242_c();
        String domain = "minecraft";

        // "modid:steel" gives domain "modid" and path
        // "modid:textures/models/armor/steel_layer_2.png" for layer 2. A name without a colon
        // stays in "minecraft".
        int idx = texture.indexOf(':');
        if (idx != -1) {
            domain = texture.substring(0, idx);
            texture = texture.substring(idx + 1);
        }

        String defaultPath = String.format("%s:textures/models/armor/%s_layer_%d.png",
                domain, texture, layerFile);
        // Forge may replace the default path. Its result is used as given.
        String override = ForgeHooksClient.getArmorTexture(
                entity, stack, defaultPath, spec.armorSlot, null);

        return new ResourceLocation(override);
    }

    /** Sets which halves the next render draws. */
    public void setDrawMode(int mode) {
        this.drawMode = mode;
    }

    /**
     * Returns a {@link LayerRenderer} that draws only this part's armor. Once called, the
     * normal pass of this layer skips the armor (see {@link #armorSeparate}).
     */
    public LayerRenderer<T> armorPass() {
        // This flag is never cleared, so the normal pass skips armor for the rest of this
        // instance's life.
        this.armorSeparate = true;
        final LayerBodyPart<T> part = this;

        return new LayerRenderer<T>() {
            @Override
            public void func_177141_a(T entity, float limbSwing, float amount, float partialTicks,
                                      float ticks, float yaw, float pitch, float scale) {
                // The drawMode gate inside renderSide routes this through the armor branch.
                part.drawMode = DRAW_ARMOR;
                // finally restores DRAW_ALL even if rendering throws, so the next normal pass
                // draws both halves.
                try {
                    part.func_177141_a(entity, limbSwing, amount, partialTicks, ticks, yaw, pitch, scale);
                } finally {
                    part.drawMode = DRAW_ALL;
                }
            }

            @Override
            public boolean func_177142_b() {
                return false;
            }
        };
    }

    @Override
    public boolean func_177142_b() {
        return true;
    }
}
