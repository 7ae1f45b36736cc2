package talnovia.mobs;

import talnovia.IqGenders;
import talnovia.compatibility.ForgottenItemsCompat;
import talnovia.compatibility.GooglyEyesCompat;
import talnovia.compatibility.IceAndFireCompat;
import talnovia.layers.LayerBodyPart;
import talnovia.layers.PartSpec;
import talnovia.layers.PartValues;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * Draws one authored mob part on a mob's model, attached to a bone of that
 * model. Instanced once per authored part; the bone, its parent chain and
 * its probe are resolved on {@link #attach}.
 */
@SideOnly(Side.CLIENT)
public class MobPartLayer<T extends EntityLivingBase> extends LayerBodyPart<T> {
    // Armour texture layouts for chest parts and back parts, by armour source.
    private static final ArmorLayout CHEST_VANILLA =
        new ArmorLayout(64, 32, 16, 20, false, 1);
    private static final ArmorLayout CHEST_ICE_AND_FIRE =
        new ArmorLayout(64, 64, 16, 20, true, 1);
    private static final ArmorLayout CHEST_FORGOTTEN_ITEMS =
        new ArmorLayout(128, 128, 41, 110, false, 1);

    private static final ArmorLayout BACK_VANILLA =
        new ArmorLayout(64, 32, 0, 21, false, 2);
    private static final ArmorLayout BACK_ICE_AND_FIRE =
        new ArmorLayout(64, 64, -4, 16, false, 1);
    private static final ArmorLayout BACK_FORGOTTEN_ITEMS =
        new ArmorLayout(128, 128, 94, 82, false, 2);

    private static final ResourceLocation CREEPER_CHARGE =
        new ResourceLocation("textures/entity/creeper/creeper_armor.png");
    /**
     * The charge overlay is scaled about the part's pivot, so a point 2 units from the pivot is
     * drawn 2.6 units out.
     */
    private static final float CHARGE_INFLATE = 1.3F;

    private static final ResourceLocation FALLBACK_TEXTURE =
        new ResourceLocation("textures/entity/steve.png");

    // Looked up reflectively by both its deobfuscated and its SRG name.
    private static Method getEntityTexture;
    /**
     * This is static, so one failed lookup switches every mob part layer to the fallback texture
     * for the rest of the run.
     */
    private static boolean textureLookupFailed = false;

    /** The authored part this layer draws. */
    private final MobPart part;
    private final boolean isBack;
    private final ResourceLocation textureOverride;
    /** True when the part recolours to its entity's fleece. */
    private final boolean fleeceTint;
    /** Fixed tint from the part's colour field, or null for none. */
    private final float[] fixedTint;
    /** Roll value meaning the part failed its chance and is not drawn. */
    private static final int CHANCE_FAILED = 0;
    /**
     * Chance rolls and sampled stats per entity, weakly keyed so entries go
     * with the mob. The preview entity is not cached; it is rolled afresh
     * each frame.
     */
    private final Map<T, float[]> rolls = new WeakHashMap<T, float[]>();

    /** Chain from the skeleton root down to this part's bone, root first. */
    private ModelRenderer[] chain;
    private ModelBase model;
    private BoneProbe probe;

    public MobPartLayer(RenderLivingBase<?> renderer, MobPart part,
        ModelBase model, ModelRenderer bone) {
        // fitToModel writes into part.shape itself, so the fitted values stay on the part. The
        // bone must be non-null and is used only for fitting.
        super(renderer, fitToModel(part.shape, model, bone));
        this.part = part;
        this.isBack = "back".equals(part.type);
        this.textureOverride = part.textureFile == null
            ? null
            : new ResourceLocation(part.textureFile);
        this.fleeceTint = "fleece".equals(part.tint);
        if (part.tint == null || !part.tint.startsWith("#")) {
            this.fixedTint = null;
        }
        else {
            // Six hex digits follow the '#': "#FF8000" gives a tint of 1.0, about 0.502 and 0.
            // Text that is not hex makes the constructor throw.
            int rgb = Integer.parseInt(part.tint.substring(1), 16);
            this.fixedTint = new float[] {
                (rgb >> 16 & 0xFF) / 255.0F,
                (rgb >> 8 & 0xFF) / 255.0F,
                (rgb & 0xFF) / 255.0F,
            };
        }
        // this.model is still null here, so this first call always resolves the bone from
        // part.bone.
        attach(model);
    }

    /**
     * Re-resolve the part's bone, its parent chain and its probe when the
     * given model differs from the current one.
     * <p>
     * Returns whether the bone was found.
     */
    public boolean attach(ModelBase model) {
        // The models are compared by identity, so the same model instance keeps the earlier bone,
        // chain and probe.
        if (model != this.model) {
            this.model = model;
            ModelRenderer bone = ModelBones.find(model, part.bone);
            // With no bone, chain and probe both stay null and attach reports false.
            this.chain = bone == null ? null : ModelBones.chain(model, bone);
            this.probe = bone == null ? null : BoneProbe.on(bone);
        }
        return chain != null;
    }

    /**
     * Fit the shape to the bone it attaches to: drop the armour slot on
     * non-biped models, centre the flip pivots on the bone's largest box and
     * fill in a missing texture size from the bone.
     */
    private static PartSpec fitToModel(PartSpec shape, ModelBase model,
        ModelRenderer bone) {
        // Armour slots only apply to biped models.
        if (!(model instanceof ModelBiped)) {
            shape.armorSlot = null;
        }
        // Flip pivots sit at the centre of the bone's largest box by volume.
        float best = -1;
        // Starting at -1 lets a flat box of zero volume still win. Ties keep the first box, and a
        // bone with no boxes leaves the pivots as they were.
        if (bone.field_78804_l != null) {
            for (ModelBox box : bone.field_78804_l) {
                float volume = (box.field_78248_d - box.field_78252_a)
                    * (box.field_78249_e - box.field_78250_b)
                    * (box.field_78246_f - box.field_78251_c);
                if (volume > best) {
                    best = volume;
                    // This is the midpoint of the box's extent: a box from y -2 to 6 pivots at y
                    // 2.
                    shape.flipPivotY = (box.field_78250_b + box.field_78249_e) / 2.0F;
                    shape.flipPivotZ = (box.field_78251_c + box.field_78246_f) / 2.0F;
                }
            }
        }
        // Without a set texture size, use the bone's own, at least 1.
        if (shape.skinTexW <= 0) shape.skinTexW = Math.max(1, Math.round(bone.field_78801_a));
        if (shape.skinTexH <= 0) shape.skinTexH = Math.max(1, Math.round(bone.field_78799_b));
        return shape;
    }

    @Override
    protected boolean readValues(T entity, PartValues v) {
        // The preview entity rolls afresh each frame so editor changes show
        // at once; other entities keep their first roll.
        float[] r;
        if (entity == MobPreviewState.entity) {
            r = roll(entity);
        }
        else {
            r = rolls.get(entity);
            if (r == null) {
                r = roll(entity);
                rolls.put(entity, r);
            }
        }
        // r[0] is exactly 0 or 1. A failed chance returns before any field of v is written.
        if (r[0] == CHANCE_FAILED) return false;

        v.enabled = true;
        v.glow = part.glow;
        v.alpha = part.opacity;
        v.stretch = part.stretch;
        v.tintR = v.tintG = v.tintB = 1;
        float[] rgb = fixedTint;
        // Fleece colour replaces the fixed tint only on sheep. Other entities keep the fixed tint,
        // or white.
        if (fleeceTint && entity instanceof EntitySheep) {
            rgb = EntitySheep.func_175513_a(((EntitySheep) entity).func_175509_cj());
        }
        if (rgb != null && rgb.length >= 3) {
            v.tintR = rgb[0];
            v.tintG = rgb[1];
            v.tintB = rgb[2];
        }

        v.posX = r[1];
        v.posY = r[2];
        v.posZ = r[3];
        v.rotX = r[4];
        v.rotY = r[5];
        v.rotZ = r[6];
        v.scaleX = r[7];
        v.scaleY = r[8];
        v.scaleZ = r[9];
        // The overall scale multiplies each axis.
        v.scaleX *= r[14];
        v.scaleY *= r[14];
        v.scaleZ *= r[14];

        v.jiggle = part.physics;
        v.asymmetric = part.asymmetric;
        v.jiggleStrength = r[10];
        v.jiggleMomentum = r[11];
        v.jiggleStretch = r[12];
        v.jiggleFalloff = r[13];
        v.jigglePreset = part.preset;

        // Preview test modes force jiggle on; stretch follows the mode.
        if (entity == MobPreviewState.entity && MobPreviewState.testMode != MobPreviewState.TEST_NONE) {
            v.jiggle = true;
            v.stretch = MobPreviewState.testMode != MobPreviewState.TEST_PHYSICS;
            // The stretch test pins stretch at full.
            if (MobPreviewState.testMode == MobPreviewState.TEST_STRETCH) v.jiggleStretch = 1;
        }
        return true;
    }

    /**
     * Everything rollable, laid out [0]=enabled [1]=posX [2]=posY [3]=posZ
     * [4]=rotX [5]=rotY [6]=rotZ [7]=sclX [8]=sclY [9]=sclZ [10]=strength
     * [11]=momentum [12]=stretch [13]=falloff [14]=scale.
     * <p>
     * Stats come from one seeded stream in the fixed order below.
     */
    private float[] roll(T entity) {
        // Slot 0 is the chance flag, and slots 1 to 14 follow the ranges array in order.
        float[] r = new float[15];
        // This order fixes which draw of the seeded stream each stat takes, so reordering it
        // changes the stats every mob rolls from its uuid.
        Range[] ranges = {
            part.posX, part.posY, part.posZ,
            part.rotX, part.rotY, part.rotZ,
            part.scaleX, part.scaleY, part.scaleZ,
            part.strength, part.momentum, part.stretchAmount, part.falloff,
            part.scaleAll,
        };

        if (entity == MobPreviewState.entity) {
            // The preview entity always shows the part, at the locked range
            // point or at a seeded roll.
            r[0] = 1.0F;
            // Each part salts the seeds with its name, so two parts rolled
            // from one seed do not draw the same point.
            long salt = part.name.hashCode() * MobRandom.GOLDEN;
            float[] point = new float[ranges.length];
            if (MobPreviewState.rollSeed == null) {
                // Every range sits at the same fraction, so 0 puts all stats at their minimum.
                Arrays.fill(point, MobPreviewState.rangePoint);
            }
            else {
                Random random = new Random(MobPreviewState.rollSeed ^ salt);
                // Slots 3 to 5 are always replaced below. Drawing them anyway keeps the later
                // slots on the same draws whatever the rotation seed.
                for (int i = 0; i < ranges.length; i++) point[i] = random.nextFloat();
            }
            // Without a rotation seed the three rotation fields sit at their
            // midpoint; with one they come from its own stream.
            if (MobPreviewState.rotationSeed == null) {
                point[5] = point[4] = point[3] = 0.5F;
            }
            else {
                Random rotation = new Random(MobPreviewState.rotationSeed ^ salt);
                for (int i = 3; i <= 5; i++) point[i] = rotation.nextFloat();
            }
            // The index is shifted by one because r[0] holds the chance flag.
            for (int i = 0; i < ranges.length; i++) r[i + 1] = ranges[i].at(point[i]);
            return r;
        }

        // Chance and stats use separately salted hashes of the uuid, so one
        // cannot disturb the other.
        UUID id = entity.func_110124_au();
        // Chance is a percentage: with chance 25 the part shows when the unit value is below 0.25.
        // Since the unit value stays below 1, chance 100 or more always shows and 0 or less never
        // does.
        r[0] = MobRandom.unit(id, "chance:" + part.name) * 100F < part.chance
            ? 1.0F
            : 0.0F;

        // The seed depends only on the uuid and the part name, so a mob rolls the same stats every
        // time its entry is rebuilt.
        long seed = MobRandom.seed(id, "stats:" + part.name);
        Random random = new Random(seed);
        float[] point = new float[ranges.length];
        for (int i = 0; i < ranges.length; i++) point[i] = random.nextFloat();
        for (int i = 0; i < ranges.length; i++) r[i + 1] = ranges[i].at(point[i]);
        return r;
    }

    @Override
    protected ArmorLayout resolveArmorLayout(ItemStack armor) {
        // Checks run in order and the first match wins. A stack that matches none gets the vanilla
        // layout.
        if (isBack) {
            if (armor.func_190926_b()) return BACK_VANILLA;
            if (IceAndFireCompat.needsFix(armor)) return BACK_ICE_AND_FIRE;
            if (ForgottenItemsCompat.isLegs(armor)) return BACK_FORGOTTEN_ITEMS;
            return BACK_VANILLA;
        }

        if (armor.func_190926_b()) return CHEST_VANILLA;
        if (IceAndFireCompat.needsFix(armor)) return CHEST_ICE_AND_FIRE;
        if (ForgottenItemsCompat.isChest(armor)) return CHEST_FORGOTTEN_ITEMS;
        return CHEST_VANILLA;
    }

    @Override
    protected ResourceLocation getSkinTexture(T entity) {
        if (textureOverride != null) return textureOverride;
        // Ask the renderer for the entity's texture through
        // Render#getEntityTexture. The method is cached, and after a failed
        // lookup the fallback texture is used from then on.
        if (!textureLookupFailed) {
            try {
                if (getEntityTexture == null) {
                    getEntityTexture = ReflectionHelper.findMethod(
                        Render.class, "getEntityTexture", "func_110775_a",
                        Entity.class);
                }
                Object texture = getEntityTexture.invoke(renderer, entity);
                // A result that is not a ResourceLocation falls back without marking a failure, so
                // the lookup runs again next frame.
                if (texture instanceof ResourceLocation) {
                    return (ResourceLocation) texture;
                }
            }
            catch (Exception e) {
                // The flag is set once for all layers, so the error is logged once rather than
                // every frame.
                textureLookupFailed = true;
                IqGenders.LOGGER.error("Could not read mob textures; mob parts "
                    + "will use a placeholder texture", e);
            }
        }
        return FALLBACK_TEXTURE;
    }

    /** Outlines the cube in a magenta wireframe drawn without depth testing. */
    private static void drawHighlight(ModelRenderer cube, float scale) {
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179097_i();
        GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);
        GL11.glLineWidth(2);
        GlStateManager.func_179131_c(1, 0.2F, 1, 1);
        cube.func_78785_a(scale);
        GL11.glLineWidth(1);
        // Fill mode and a line width of 1 are the OpenGL defaults, so later draws come out solid.
        GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);
        GlStateManager.func_179126_j();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1, 1, 1, 1);
    }

    @Override
    protected boolean isChestPart() {
        return !isBack;
    }

    @Override
    protected boolean wantsGooglyEyes(T entity) {
        return !isBack && GooglyEyesCompat.isMoved(entity);
    }

    @Override
    protected void renderSkinOverlay(T entity, ModelRenderer cube, float px, float py,
        float pz, float partialTicks, float scale) {
        // Outline the part on the preview entity when highlighting is on.
        if (MobPreviewState.highlight && entity == MobPreviewState.entity) drawHighlight(cube, scale);

        if (!(entity instanceof EntityCreeper) || !((EntityCreeper) entity).func_70830_n()) return;

        // A charged creeper gets the charge overlay on the part too.
        renderer.func_110776_a(CREEPER_CHARGE);

        // Scroll the texture matrix over time.
        float time = entity.field_70173_aa + partialTicks;
        GlStateManager.func_179128_n(GL11.GL_TEXTURE);
        GlStateManager.func_179096_D();
        // The offset grows 0.01 per tick, so after 100 ticks the texture has scrolled one full
        // width.
        GlStateManager.func_179109_b(time * 0.01F, time * 0.01F, 0);
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);

        GlStateManager.func_179147_l();
        GlStateManager.func_179131_c(0.5F, 0.5F, 0.5F, 1);
        GlStateManager.func_179140_f();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        Minecraft.func_71410_x().field_71460_t.func_191514_d(true);

        // Inflate the cube about the part's pivot.
        GlStateManager.func_179094_E();
        // Translating to the pivot, scaling and translating back grows the cube about the pivot
        // rather than the origin.
        GlStateManager.func_179109_b(px * scale, py * scale, pz * scale);
        GlStateManager.func_179152_a(CHARGE_INFLATE, CHARGE_INFLATE, CHARGE_INFLATE);
        GlStateManager.func_179109_b(-px * scale, -py * scale, -pz * scale);
        cube.func_78785_a(scale);
        GlStateManager.func_179121_F();
        Minecraft.func_71410_x().field_71460_t.func_191514_d(false);

        // The texture matrix is reset so later draws are not scrolled.
        GlStateManager.func_179128_n(GL11.GL_TEXTURE);
        GlStateManager.func_179096_D();
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1, 1, 1, 1);
    }

    /**
     * Replay the parent chain onto the matrix stack so the quads draw where
     * the body part does, in the model's own units.
     */
    @Override
    protected void applyParentTransform(T entity, float scale) {
        // Follow where the bone was drawn, when the part asks for it and the
        // probe can apply it.
        if (part.followDrawing && probe != null && probe.apply()) return;
        // Otherwise replay each link's offset and rotation point, root first.
        for (ModelRenderer link : chain) {
            // Links are replayed root first so each link's transform builds on its parent's, as
            // when the model draws its children.
            GlStateManager.func_179109_b(link.field_82906_o, link.field_82908_p,
                link.field_82907_q);
            link.func_78794_c(scale);
        }
    }
}
