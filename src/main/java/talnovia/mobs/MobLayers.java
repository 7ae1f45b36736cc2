package talnovia.mobs;

import talnovia.IqGenders;
import talnovia.compatibility.GooglyEyesCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerArmorBase;
import net.minecraft.client.renderer.entity.layers.LayerArrow;
import net.minecraft.client.renderer.entity.layers.LayerCustomHead;
import net.minecraft.client.renderer.entity.layers.LayerElytra;
import net.minecraft.client.renderer.entity.layers.LayerHeldItem;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.LoaderState;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Adds the mob-part layers to every mob renderer's layer list. */
@SideOnly(Side.CLIENT)
public final class MobLayers {

    /**
     * Never reset. Renderers registered after the first successful injection get no part layers.
     */
    private static boolean injected = false;

    /** Turns depth writing back on. */
    private static final LayerRenderer<EntityLivingBase> RESTORE_DEPTH = new LayerRenderer<EntityLivingBase>() {
        @Override
        public void func_177141_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount,
                                  float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
            GlStateManager.func_179132_a(true);
        }

        @Override
        public boolean func_177142_b() {
            return false;
        }
    };

    /**
     * Looked up once and reused for every renderer.
     */
    private static Field layerList;
    /**
     * After the first reflective failure, every later layer is appended and no further attempt is
     * made.
     */
    private static boolean layerListFailed = false;

    private MobLayers() {
    }

    private static void addFirst(RenderLivingBase living, LayerRenderer layer) {
        if (!layerListFailed) {
            try {
                ((List) layerListField().get(living)).add(0, layer);
                return;
            } catch (Exception e) {
                layerListFailed = true;
                IqGenders.LOGGER.warn("Could not put the mob layer first; it will be drawn after other layers", e);
            }
        }
        living.func_177094_a(layer);
    }

    /**
     * Replaces a googly-eyes layer with one that hides when moved. Returns false
     * only when the layer list could be read and holds no such layer.
     */
    public static boolean wrapGooglyLayer(RenderLivingBase living) {
        // An unreadable list must not look like "no googly layer", so this reports true.
        if (layerListFailed) {
            return true;
        }
        try {
            List layers = (List) layerListField().get(living);
            for (int i = 0; i < layers.size(); i++) {
                if (GooglyEyesCompat.isGooglyLayer(layers.get(i))) {
                    // Only the first googly layer found is replaced.
                    layers.set(i, GooglyEyesCompat.hideWhenMoved((LayerRenderer) layers.get(i)));
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    private static java.lang.reflect.Field layerListField() throws NoSuchFieldException {
        if (layerList == null) {
            // The first List-typed field declared on RenderLivingBase is taken as the layer list.
            for (java.lang.reflect.Field field : RenderLivingBase.class.getDeclaredFields()) {
                if (List.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    layerList = field;
                    break;
                }
            }
            if (layerList == null) {
                throw new NoSuchFieldException("no layer list on RenderLivingBase");
            }
        }
        return layerList;
    }

    /**
     * Short names of the renderer's layers, leaving out the part layers and the
     * armor, held item, head, elytra and arrow layers.
     */
    public static List<String> outerLayers(RenderLivingBase<?> living) {
        List<String> names = new ArrayList<>();
        try {
            for (Object layer : (List<?>) layerListField().get(living)) {
                if (layer instanceof LayerMobParts || layer == RESTORE_DEPTH
                        || layer instanceof LayerArmorBase || layer instanceof LayerHeldItem
                        || layer instanceof LayerCustomHead || layer instanceof LayerElytra
                        || layer instanceof LayerArrow) {
                    continue;
                }
                String name = layer.getClass().getSimpleName();
                // Anonymous classes have an empty simple name. The binary name after the last dot
                // is used instead, for example RenderFoo$1.
                if (name.isEmpty()) {
                    name = layer.getClass().getName();
                    name = name.substring(name.lastIndexOf('.') + 1);
                }
                // "LayerSaddle" becomes "Saddle". A class named just "Layer" is kept as is.
                names.add(name.startsWith("Layer") && name.length() > 5 ? name.substring(5) : name);
            }
        } catch (Exception ignored) {
        }
        return names;
    }

    /**
     * Adds the part layers to every living-entity renderer except the player's,
     * once, after post-initialisation.
     */
    public static void ensureInjected() {
        // Returning early without setting the flag lets a later call try again.
        if (injected || !Loader.instance().hasReachedState(LoaderState.POSTINITIALIZATION)) {
            return;
        }
        RenderManager manager = Minecraft.func_71410_x().func_175598_ae();
        if (manager == null) {
            return;
        }
        // Set before the loop, so no renderer gets the layers twice even if this is called again.
        injected = true;
        // The same renderer instance can be registered for several entities,
        // so each one is handled only once. The solid and armour layers go to the
        // front of the list; the depth restore and the see-through layer go to the end.
        java.util.Set<net.minecraft.client.renderer.entity.Render<?>> seen = java.util.Collections
                .newSetFromMap(new java.util.IdentityHashMap<>());
        int count = 0;
        for (net.minecraft.client.renderer.entity.Render<?> render : manager.field_78729_o.values()) {
            // seen.add() is false for a renderer instance already handled under another entity.
            if (!(render instanceof RenderLivingBase) || render instanceof RenderPlayer || !seen.add(render)) {
                continue;
            }
            RenderLivingBase living = (RenderLivingBase) render;
            // All part layers of one renderer share this state.
            LayerMobParts.Shared shared = new LayerMobParts.Shared();
            // The armour layer is put first, then the solid layer in front of it. The final order
            // is solid, armour, the existing layers, the depth restore, then see-through.
            addFirst(living, new LayerMobParts(living, LayerMobParts.PASS_ARMOR, shared));
            addFirst(living, new LayerMobParts(living, LayerMobParts.PASS_SOLID, shared));
            living.func_177094_a(RESTORE_DEPTH);
            living.func_177094_a(new LayerMobParts(living, LayerMobParts.PASS_SEE_THROUGH, shared));
            count++;
        }
        IqGenders.LOGGER.info("Added the mob body-part layer to {} mob renderer(s); drawn before other layers: {}", count,
                layerListFailed ? "NO" : "yes");
    }
}
