package talnovia.mobs;

import talnovia.IqGenders;
import talnovia.compatibility.GooglyEyesCompat;
import talnovia.layers.LayerBodyPart;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The render layer that draws a mob's parts after the mob's own model.
 *
 * Everything that is the same for every renderer the layer is added to lives in a
 * {@link Shared} object that every layer points at.
 */
@SideOnly(Side.CLIENT)
public class LayerMobParts<T extends EntityLivingBase> implements LayerRenderer<T>
{
    private final RenderLivingBase<?> renderer;
    /** The passes a layer can draw. */
    public static final int PASS_SOLID = 0;
    public static final int PASS_ARMOR = 1;
    public static final int PASS_SEE_THROUGH = 2;
    /**
     * Several layers, one per pass, point at the same Shared instance, so caches filled in one
     * pass serve the others.
     */
    private final Shared<T> shared;
    /** Which pass this layer draws. */
    private final int pass;
    /** Whether this layer draws the parts with an opacity below 1. */
    private final boolean seeThroughPass;

    /**
     * State shared by every {@link LayerMobParts} it is handed to, so a part is resolved
     * against a model once, not once per layer.
     */
    public static final class Shared<T extends EntityLivingBase>
    {
        /** Resolved layers, per part. */
        final Map<MobPart, MobPartLayer<T>> partLayers = new IdentityHashMap<>();
        /** Parts whose bone was not found on this mob — warned about once, not every frame. */
        final Set<MobPart> unusable = Collections.newSetFromMap(new IdentityHashMap<>());
        /** Resolved mob id per entity class (the registry lookup is done once per class). */
        final Map<Class<?>, ResourceLocation> idByClass = new HashMap<>();
        /** The definitions generation that partLayers and unusable belong to. A reload
         *  discards them. */
        int generation = -1;
        boolean googlyLayerDone;
        /** Layers of the parts currently being previewed, kept apart from the live mobs'. */
        final Map<MobPart, MobPartLayer<T>> previewLayers = new IdentityHashMap<>();
        MobDefinition lastPreview;
    }

    public LayerMobParts(RenderLivingBase<?> renderer, int pass, Shared<T> shared)
    {
        this.renderer = renderer;
        this.pass = pass;
        this.shared = shared;
        // Fixed at construction; the armour pass is neither solid nor see-through here.
        this.seeThroughPass = pass == PASS_SEE_THROUGH;
    }

    @Override
    public void func_177141_a(T entity, float limbSwing, float limbSwingAmount, float partialTicks,
        float ageInTicks, float netHeadYaw, float headPitch, float scale)
    {
        // The finally block releases the probes even when renderParts returns early or throws, so
        // none carry over to the next entity.
        try
        {
            renderParts(entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale);
        }
        finally
        {
            // The bone probes are released after the see-through pass.
            if (pass == PASS_SEE_THROUGH)
            {
                BoneProbe.clearAll();
            }
        }
    }

    private void renderParts(T entity, float limbSwing, float limbSwingAmount, float partialTicks,
        float ageInTicks, float netHeadYaw, float headPitch, float scale)
    {
        MobDefinitions defs = MobDefinitions.INSTANCE;
        // A new definitions generation means cached layers may point at old parts. Both the
        // resolved layers and the unusable set are dropped before anything is looked up.
        if (shared.generation != defs.generation())
        {
            shared.partLayers.clear();
            shared.unusable.clear();
            shared.generation = defs.generation();
        }
        // Reset first on the solid pass, so every early return below leaves the eyes unmoved.
        if (pass == PASS_SOLID)
        {
            GooglyEyesCompat.setMoved(entity, false);
        }

        ResourceLocation id = idOf(entity);
        // An entity class with no registered id gets no parts. The null is cached per class as
        // well.
        if (id == null)
        {
            return;
        }
        // The previewed entity skips the global switches, the animal filter and the distance
        // check.
        if (entity != MobPreviewState.entity && !allowedBySettings(entity))
        {
            return;
        }

        // Resolve the definition for this mob.
        boolean preview = entity == MobPreviewState.entity;
        Map<MobPart, MobPartLayer<T>> layers = shared.partLayers;
        MobDefinition def;
        if (preview)
        {
            // The preview shows the definition being edited or, with conditions applied,
            // what the root definition selects for this mob.
            def = MobPreviewState.applyConditions && MobPreviewState.root != null
                ? MobPreviewState.root.select(entity) : MobPreviewState.definition;
            if (def == null)
            {
                return;
            }
            // Preview layers are keyed by part identity, so a different definition object needs a
            // fresh set.
            if (def != shared.lastPreview)
            {
                // A different previewed definition discards the old preview layers.
                shared.previewLayers.clear();
                shared.lastPreview = def;
            }
            layers = shared.previewLayers;
        }
        else
        {
            // Pick the definition whose conditions this mob meets.
            MobDefinition base = defs.get(id);
            if (base == null)
            {
                return;
            }
            def = base.select(entity);
            if (def == null || !def.enabled)
            {
                return;
            }
            // Whether the mob has parts is a roll that stays the same per uuid.
            if (MobRandom.unit(entity.func_110124_au(), "mob") * 100.0f >= def.chance)
            {
                return;
            }
        }

        ModelBase model = renderer.func_177087_b();
        if (model == null)
        {
            return;
        }

        if (pass == PASS_SOLID && GooglyEyesCompat.isInstalled())
        {
            // Retried every solid pass until wrapGooglyLayer reports success.
            if (!shared.googlyLayerDone)
            {
                shared.googlyLayerDone = MobLayers.wrapGooglyLayer(renderer);
            }
            // Eyes are moved only when an enabled part other than a back part is drawn and
            // the mob has eyes (or is the preview).
            boolean hasChest = false;
            for (MobPart part : def.parts.values())
            {
                hasChest |= part.enabled && !"back".equals(part.type);
            }
            GooglyEyesCompat.setMoved(entity, def.googlyEyes && hasChest
                && (preview || GooglyEyesCompat.hasEyes(entity)));
        }

        for (MobPart part : def.parts.values())
        {
            if (!part.enabled || shared.unusable.contains(part))
            {
                continue;
            }
            // The armour pass takes every part; the other two split them by opacity.
            if (pass != PASS_ARMOR && (part.opacity < 0.999f) != seeThroughPass)
            {
                continue;
            }

            MobPartLayer<T> layer = layers.get(part);
            if (layer == null)
            {
                ModelRenderer bone = ModelBones.find(model, part.bone);
                if (bone == null)
                {
                    // A mismatch in the preview is not warned about and not remembered.
                    if (preview)
                    {
                        continue;
                    }
                    // Remembered so the warning is logged once per part until the next reload, not
                    // every frame.
                    shared.unusable.add(part);
                    IqGenders.LOGGER.warn("{}: part '{}' can't find bone \"{}\" on this mob's model."
                        + " Use a bone number; \"/gendermobs bones {}\" lists them.",
                        id, part.name, part.bone, id);
                    continue;
                }
                layer = new MobPartLayer<>(renderer, part, model, bone);
                layers.put(part, layer);
            }

            // The layer must attach to the model that is actually rendering now.
            if (!layer.attach(model))
            {
                continue;
            }
            // The draw mode differs for the armour pass; it is reset afterwards.
            layer.setDrawMode(pass == PASS_ARMOR ? LayerBodyPart.DRAW_ARMOR : LayerBodyPart.DRAW_SKIN);
            // The reset in finally keeps a failing draw from leaving the layer in the armour or
            // pass mode for later renders.
            try
            {
                layer.func_177141_a(entity, limbSwing, limbSwingAmount, partialTicks,
                    ageInTicks, netHeadYaw, headPitch, scale);
            }
            finally
            {
                layer.setDrawMode(LayerBodyPart.DRAW_ALL);
            }
        }
    }

    /** The player's global switches, the animal filter and the render distance check. */
    private static boolean allowedBySettings(EntityLivingBase entity)
    {
        if (!talnovia.GendersConfig.mobParts)
        {
            return false;
        }
        if (!talnovia.GendersConfig.animals && entity instanceof net.minecraft.entity.passive.EntityAnimal)
        {
            return false;
        }
        // Distance is measured to the render view entity.
        net.minecraft.entity.Entity viewer = net.minecraft.client.Minecraft.func_71410_x().func_175606_aa();
        double reach = talnovia.GendersConfig.renderDistance;
        // Squared distances avoid a square root: a reach of 32 allows up to 1024. With no view
        // entity, the check passes.
        return viewer == null || entity.func_70068_e(viewer) <= reach * reach;
    }

    /** The mob's id, looked up once per entity class rather than every frame. */
    private ResourceLocation idOf(T entity)
    {
        Class<?> type = entity.getClass();
        // containsKey is used because a cached null id must be told apart from a class not seen
        // yet.
        if (shared.idByClass.containsKey(type))
        {
            return shared.idByClass.get(type);
        }
        ResourceLocation id = EntityList.func_191301_a(entity);
        shared.idByClass.put(type, id);
        return id;
    }

    @Override
    public boolean func_177142_b()
    {
        return pass != PASS_ARMOR;
    }
}
