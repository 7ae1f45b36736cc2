package talnovia.compatibility;

import talnovia.GendersConfig;
import talnovia.IqGenders;
import talnovia.layers.PartSpec;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/*
 * Draws Googly Eyes' eyes on the chest parts of entities that Googly Eyes gives eyes to.
 *
 * Googly Eyes' classes, fields and methods are looked up by name through reflection, so the
 * mod doesn't need to be on the compile class-path. Any failure switches this compat off and
 * logs a warning.
 */
@SideOnly(Side.CLIENT)
public final class GooglyEyesCompat {

    private GooglyEyesCompat() {}

    private static final String MOD_ID   = "googlyeyes";
    private static final ResourceLocation TEXTURE =
            new ResourceLocation(MOD_ID, "textures/model/modelgooglyeye.png");

    /** Googly Eyes' own head layer. */
    private static final String LAYER_CLASS = "me.ichun.mods.googlyeyes.common.layerrenderer.LayerGooglyEyes";

    /** Eye size relative to the smaller side of the part's box, divided by the model's eye radius. */
    private static final float EYE_SIZE = 0.18F;
    private static final float MODEL_EYE_RADIUS = 1.88F;
    /** Scale of the pupil inside the iris. */
    private static final float PUPIL_SCALE = 0.9F;

    /**
     * Null until the first check; Loader's answer is then cached for the session.
     */
    private static Boolean installed;
    /** An exception was thrown once - stop trying, the googly branch is switched off. */
    private static boolean failed;

    /** Whether the fields and methods have been found. */
    private static boolean ready;

    /* Googly Eyes' config instance and the settings read from it. */
    private static Field configField;
    private static Field chanceField;
    private static Field allPlayersField;
    private static Field disabledField;

    /* iChunUtil's head helper lookup, or null when it isn't available. */
    private static Method helperLookup;

    /* Googly Eyes' eye model and its drawing methods. */
    private static Object model;
    private static Method renderIris;
    private static Method renderPupil;
    private static Method movePupil;

    /** Per-entity eye state. */
    private static final Map<EntityLivingBase, Tracker> TRACKERS = new WeakHashMap<>();

    /** Per-entity pupil movement and the random roll that decides whether it has eyes. */
    private static final class Tracker {
        /** Seeded from the entity's hash code, so each entity keeps the same sequence. */
        final Random rand;
        /** Compared against Googly Eyes' chance to decide whether the entity has eyes. */
        final float roll;

        /** Entity tick of the last update; the eyes advance once per tick. */
        int lastTick = Integer.MIN_VALUE;
        float prevYaw;

        /** Pupil offsets of the previous tick, for interpolation. */
        final float[] prevDeltaX = new float[2];
        /**
         * Vertical offsets start at -1, so a new pupil rests at the bottom of the iris.
         */
        final float[] prevDeltaY = { -1, -1 };
        /** Current pupil offsets, from -1 to 1. */
        final float[] deltaX = new float[2];
        final float[] deltaY = { -1, -1 };
        /** Pupil momentum. */
        final float[] momentumX = new float[2];
        final float[] momentumY = new float[2];

        Tracker(EntityLivingBase entity) {
            // The seed depends only on the hash code, so an entity keeps the same roll and pupil
            // sequence while its tracker lives; overflow in the multiply changes only the seed
            // value.
            rand = new Random(Math.abs(entity.hashCode()) * 8134);
            roll = rand.nextFloat();
            prevYaw = entity.field_70761_aq;
        }

        /**
         * Moves both pupils once per tick from the entity's motion and body turn, with
         * bounces off the iris edge, falling, damping and clamping.
         */
        void update(EntityLivingBase entity) {
            // Rendering runs every frame and once per eye, but the pupils advance only when the
            // entity's tick counter changes.
            if (entity.field_70173_aa == lastTick) return;
            lastTick = entity.field_70173_aa;

            double motionX = entity.field_70165_t - entity.field_70169_q;
            double motionY = entity.field_70163_u - entity.field_70167_r;
            double motionZ = entity.field_70161_v - entity.field_70166_s;

            float yaw = entity.field_70761_aq;
            float yawDiff = MathHelper.func_76142_g(yaw - prevYaw);
            prevYaw = yaw;

            for (int i = 0; i < 2; i++) {
                prevDeltaX[i] = deltaX[i];
                prevDeltaY[i] = deltaY[i];

                // Each eye draws its own random numbers from one shared Random, so the two pupils
                // drift apart.
                momentumY[i] += motionY * 1.5D + (motionX + motionZ) * rand.nextGaussian() * 0.75D + yawDiff / 180F;
                momentumX[i] -= (motionX + motionZ) * rand.nextGaussian() * 0.4000000059604645D + yawDiff / 45F;

                float maxMomentum = 1.3F;
                float momentumLoss = 0.9F;

                float actualDeltaX = deltaX[i] + momentumX[i];
                float actualDeltaY = deltaY[i] + momentumY[i];

                if (actualDeltaX < -1.0F || actualDeltaX > 1.0F) {
                    // A bounce reverses the momentum with 0.9 loss and a random 0.8 to 1.0 factor,
                    // so 72% to 90% survives; for example 0.5 becomes -0.405 with factor 0.9.
                    float newMo = momentumX[i] * -momentumLoss;
                    float randFloat = 0.8F + rand.nextFloat() * 0.2F;
                    momentumX[i] = newMo * randFloat;
                    momentumY[i] += newMo * randFloat * (rand.nextFloat() > 0.5F ? 1 : -1);
                }
                if (actualDeltaY < -1.0F || actualDeltaY > 1.0F) {
                    float newMo = momentumY[i] * -momentumLoss;
                    float randFloat = 0.8F + rand.nextFloat() * 0.2F;
                    momentumY[i] = newMo * randFloat;
                    // A vertical bounce passes only the remaining 0 to 20% sideways, with a random
                    // sign.
                    momentumX[i] += newMo * (1 - randFloat) * (rand.nextFloat() > 0.5F ? 1 : -1);
                } else {
                    // Inside the iris the pupil falls towards the bottom.
                    momentumY[i] -= MathHelper.func_76131_a(1.0F + deltaY[i], 0.0F, 0.1999F);
                }

                // Only horizontal motion is damped by 5% per tick, and tiny values snap to zero,
                // so the pupil settles in the middle horizontally and at the bottom vertically.
                momentumX[i] *= 0.95F;
                deltaX[i] *= 0.95F;
                if (Math.abs(momentumX[i]) < 0.03F) momentumX[i] = 0F;
                if (Math.abs(deltaX[i]) < 0.03F) deltaX[i] = 0F;

                momentumX[i] = MathHelper.func_76131_a(momentumX[i], -maxMomentum, maxMomentum);
                momentumY[i] = MathHelper.func_76131_a(momentumY[i], -maxMomentum, maxMomentum);

                // Offsets stay within -1 to 1, the range render() interpolates.
                deltaX[i] = MathHelper.func_76131_a(deltaX[i] + momentumX[i], -1F, 1F);
                deltaY[i] = MathHelper.func_76131_a(deltaY[i] + momentumY[i], -1F, 1F);
            }
        }
    }


    /** Whether Googly Eyes is loaded, enabled in the config and its parts were found. */
    public static boolean isInstalled() { return available(); }


    /** Entities whose googly eyes have been moved onto the chest. */
    private static final Map<EntityLivingBase, Boolean> MOVED = new WeakHashMap<>();

    /** Marks or unmarks an entity's eyes as moved onto the chest. */
    public static void setMoved(EntityLivingBase entity, boolean moved) {
        // Only TRUE is stored; presence of the key is the mark. Weak keys drop the entry once the
        // entity is collected.
        if (moved) MOVED.put(entity, Boolean.TRUE);
        else if (!MOVED.isEmpty()) MOVED.remove(entity);
    }

    /** Whether the entity's eyes have been moved onto the chest. */
    public static boolean isMoved(EntityLivingBase entity) { return MOVED.containsKey(entity); }

    /** Whether the layer is Googly Eyes' own head layer. */
    public static boolean isGooglyLayer(Object layer) {
        // Matched by class name so Googly Eyes' class is never loaded here; subclasses don't
        // match.
        return layer != null && LAYER_CLASS.equals(layer.getClass().getName());
    }

    /** Wraps Googly Eyes' layer so it draws nothing for entities whose eyes were moved. */
    public static LayerRenderer<EntityLivingBase> hideWhenMoved(final LayerRenderer<EntityLivingBase> original) {
        return new LayerRenderer<EntityLivingBase>() {
            @Override
            public void func_177141_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTicks,
                    float ageInTicks, float netHeadYaw, float headPitch, float scale) {
                // The wrapped layer is skipped only for marked entities; its other behaviour is
                // passed through.
                if (!isMoved(entity)) original.func_177141_a(entity, limbSwing, limbSwingAmount, partialTicks,
                        ageInTicks, netHeadYaw, headPitch, scale);
            }
            @Override
            public boolean func_177142_b() { return original.func_177142_b(); }
        };
    }

    /**
     * Looks up Googly Eyes' classes, fields and methods on first use; false when the mod is
     * missing, disabled in the config, or something wasn't found.
     */
    private static boolean available() {
        if (installed == null) installed = Loader.isModLoaded(MOD_ID);
        // The config switch is read on every call, while a failure stays in force until restart.
        if (!installed || failed || !GendersConfig.googlyEyeNipples) return false;
        if (!ready) {
            try {
                Class<?> main = Class.forName("me.ichun.mods.googlyeyes.common.GooglyEyes");
                configField = main.getField("config");
                Class<?> config = Class.forName("me.ichun.mods.googlyeyes.common.core.Config");
                chanceField = config.getField("googlyEyeChance");
                allPlayersField = config.getField("allPlayersHaveGooglyEyes");
                disabledField = config.getField("disabledGoogly");
                Class<?> modelClass = Class.forName("me.ichun.mods.googlyeyes.common.model.ModelGooglyEye");
                // One model instance is shared by every entity and eye.
                model = modelClass.newInstance();
                renderIris = modelClass.getMethod("renderIris", float.class);
                renderPupil = modelClass.getMethod("renderPupil", float.class);
                movePupil = modelClass.getMethod("movePupil", float.class, float.class, float.class);
                // The head helper is optional; when it can't be found, the compat still works and
                // the head check is skipped.
                try {
                    helperLookup = Class.forName("me.ichun.mods.ichunutil.client.entity.head.HeadHandler")
                            .getMethod("getHelperBase", Class.class);
                } catch (Exception e) {
                    helperLookup = null;
                }
                ready = true;
            } catch (Throwable t) {
                failed = true;
                IqGenders.LOGGER.warn("Googly Eyes is installed, but its parts weren't found; "
                        + "no googly eyes on chests ({})", t.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Whether this entity has googly eyes, decided from Googly Eyes' chance, all-players and
     * disabled settings.
     */
    public static boolean hasEyes(EntityLivingBase entity) {
        if (!available()) return false;
        try {
            Object config = configField.get(null);
            if (config == null) return false;
            // The chance is stored as a percentage, so 25 becomes 0.25; 0 never passes the roll
            // and 100 always does.
            float chance = chanceField.getInt(config) / 100F;
            boolean allPlayers = allPlayersField.getInt(config) == 1;
            // With allPlayersHaveGooglyEyes set to 1, players skip the roll.
            if (!(tracker(entity).roll < chance) && !(allPlayers && entity instanceof EntityPlayer)) return false;
            if (isDisabled(entity, (String[]) disabledField.get(config))) return false;
            // Entities without an iChunUtil head helper get no eyes.
            return helperLookup == null || helperLookup.invoke(null, entity.getClass()) != null;
        } catch (Throwable t) {
            failed = true;
            IqGenders.LOGGER.warn(
                    "Couldn't read Googly Eyes' settings; no googly eyes on chests ({})", t.toString());
            return false;
        }
    }

    /**
     * Whether the entity is on Googly Eyes' disabled list, matched by entity name or by
     * registry name; players match "player".
     */
    private static boolean isDisabled(EntityLivingBase entity, String[] disabled) {
        // A null or empty list disables nothing.
        if (disabled == null || disabled.length == 0) return false;
        String name = null;
        String id = null;
        // Players match only "player"; unregistered entities keep null name and id, which never
        // match.
        if (entity instanceof EntityPlayer) {
            name = "player";
        } else {
            EntityEntry entry = EntityRegistry.getEntry(entity.getClass());
            if (entry != null) {
                name = entry.getName();
                id = entry.getRegistryName() == null ? null : entry.getRegistryName().toString();
            }
        }
        for (String s : disabled) if (s.equalsIgnoreCase(name) || s.equalsIgnoreCase(id)) return true;
        return false;
    }

    private static Tracker tracker(EntityLivingBase entity) {
        Tracker tracker = TRACKERS.get(entity);
        if (tracker == null) {
            tracker = new Tracker(entity);
            TRACKERS.put(entity, tracker);
        }
        return tracker;
    }

    /** Draws eye number {@code eye} (0 or 1) at the centre of the part's box on {@code cube}. */
    public static void render(EntityLivingBase entity, ModelRenderer cube, PartSpec spec, int eye, float partialTicks, float scale) {
        // Both eyes' draws in one tick share a single update, thanks to the tick guard in
        // update().
        Tracker tracker = tracker(entity);
        tracker.update(entity);

        // Interpolated between ticks; previous 0.2, current 0.6 and partialTicks 0.5 give 0.4.
        float x = tracker.prevDeltaX[eye] + (tracker.deltaX[eye] - tracker.prevDeltaX[eye]) * partialTicks;
        float y = tracker.prevDeltaY[eye] + (tracker.deltaY[eye] - tracker.prevDeltaY[eye]) * partialTicks;

        // For a box 4 wide and 6 high, 0.18 * 4 / 1.88 gives a scale of about 0.383.
        float eyeScale = EYE_SIZE * Math.min(spec.boxW, spec.boxH) / MODEL_EYE_RADIUS;

        try {
            // This push is popped in the finally block, together with the state reset.
            GlStateManager.func_179094_E();
            cube.func_78794_c(scale);

            GlStateManager.func_179109_b((spec.boxX + spec.boxW / 2F) * scale, (spec.boxY + spec.boxH / 2F) * scale,
                    spec.boxZ * scale);
            // Depth is scaled at half the width.
            GlStateManager.func_179152_a(eyeScale, eyeScale, eyeScale * 0.5F);
            GlStateManager.func_179108_z();
            GlStateManager.func_179129_p();
            Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);

            // The iris is drawn white, then the pupil black.
            GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
            renderIris.invoke(model, 0.0625F);

            GlStateManager.func_179131_c(0F, 0F, 0F, 1F);
            GlStateManager.func_179094_E();
            GlStateManager.func_179152_a(PUPIL_SCALE, PUPIL_SCALE, 1.0F);
            movePupil.invoke(model, x, y, PUPIL_SCALE);
            renderPupil.invoke(model, 0.0625F);
            GlStateManager.func_179121_F();

        } catch (Throwable t) {
            // Setting failed makes available() return false, so no further draws are attempted.
            failed = true;
            IqGenders.LOGGER.warn("Couldn't draw Googly Eyes' eye; no googly eyes on chests ({})", t.toString());
        } finally {
            GlStateManager.func_179089_o();
            // The colour goes back to white even when drawing throws, so later models aren't drawn
            // in the pupil's black.
            GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
            GlStateManager.func_179121_F();
        }
    }
}
