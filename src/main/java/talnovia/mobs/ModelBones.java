package talnovia.mobs;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelIllager;
import net.minecraft.client.model.ModelIronGolem;
import net.minecraft.client.model.ModelQuadruped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.ModelVillager;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Handles for bones in a vanilla or modded model: parts address bones by
 * name or by their index in the model's box list.
 */
@SideOnly(Side.CLIENT)
public final class ModelBones {
    private ModelBones() {}

    /**
     * Resolve a bone by its index in the model's box list, or by the name
     * "body" (the default) for the known vanilla body bones. Returns null
     * when nothing matches.
     */
    public static ModelRenderer find(ModelBase model, String bone) {
        // A null bone means "body", and trimming and lower-casing let " Body " match too.
        String name = bone == null ? "body" : bone.trim().toLowerCase(Locale.ROOT);
        // At most six digits keeps parseInt inside int range. "007" reads as 7, and a sign never
        // matches, so an index is never negative.
        if (name.matches("\\d{1,6}")) {
            int index = Integer.parseInt(name);
            // An index past the end yields null rather than throwing.
            return index < model.field_78092_r.size() ? model.field_78092_r.get(index) : null;
        }
        // The first matching type wins, so a subclass of ModelBiped gets the biped body.
        if ("body".equals(name)) {
            if (model instanceof ModelBiped) return ((ModelBiped) model).field_78115_e;
            else if (model instanceof ModelQuadruped) return ((ModelQuadruped) model).field_78148_b;
            else if (model instanceof ModelVillager) return ((ModelVillager) model).field_78189_b;
            else if (model instanceof ModelIllager) return ((ModelIllager) model).field_191218_b;
            else if (model instanceof ModelIronGolem) return ((ModelIronGolem) model).field_78176_b;
        }
        return null;
    }

    /** Bounds the walk up a bad parent link. */
    private static final int MAX_CHAIN = 32;

    /**
     * The bone's ancestors, root first, ending at the bone itself. ModelRenderers only point downward, so walking up
     * costs an inversion of {@code field_78805_m}.
     */
    public static ModelRenderer[] chain(ModelBase model, ModelRenderer bone) {
        Map<ModelRenderer, ModelRenderer> parents = parents(model);
        List<ModelRenderer> links = new ArrayList<ModelRenderer>();
        ModelRenderer current = bone;
        // The cap also stops a parent cycle from looping forever. Past 32 links, the root-most
        // ancestors are dropped and the bone keeps its nearest 31.
        while (current != null && links.size() < MAX_CHAIN) {
            links.add(0, current);
            current = parents.get(current);
        }
        return links.toArray(new ModelRenderer[0]);
    }

    /** Inverts {@code field_78805_m}: maps each child bone to its parent. */
    static Map<ModelRenderer, ModelRenderer> parents(ModelBase model) {
        Map<ModelRenderer, ModelRenderer> parents =
            new IdentityHashMap<ModelRenderer, ModelRenderer>();
        // Only bones in the model's box list are scanned as parents, and a child listed under two
        // parents keeps the later one.
        for (ModelRenderer candidate : model.field_78092_r) {
            if (candidate.field_78805_m != null) {
                for (ModelRenderer child : candidate.field_78805_m) {
                    parents.put(child, candidate);
                }
            }
        }
        return parents;
    }

    /**
     * A textual outline of the model, one line per bone: its first box, its
     * pivot and its parent.
     */
    public static List<String> describe(ModelBase model) {
        Map<ModelRenderer, ModelRenderer> parents = parents(model);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < model.field_78092_r.size(); i++) {
            ModelRenderer bone = model.field_78092_r.get(i);
            StringBuilder sb = new StringBuilder("#").append(i).append(": ");
            // A bone may have no boxes of its own.
            if (bone.field_78804_l != null && !bone.field_78804_l.isEmpty()) {
                ModelBox box = bone.field_78804_l.get(0);
                sb.append("box ").append(format(box.field_78248_d - box.field_78252_a))
                    .append('x').append(format(box.field_78249_e - box.field_78250_b))
                    .append('x').append(format(box.field_78246_f - box.field_78251_c))
                    .append(" at (").append(format(box.field_78252_a)).append(", ")
                    .append(format(box.field_78250_b)).append(", ").append(format(box.field_78251_c))
                    .append(')');
                if (bone.field_78804_l.size() > 1) {
                    sb.append(" +").append(bone.field_78804_l.size() - 1).append(" more");
                }
            }
            else sb.append("no box");
            sb.append(", pivot (").append(format(bone.field_78800_c)).append(", ")
                .append(format(bone.field_78797_d)).append(", ").append(format(bone.field_78798_e)).append(')');
            ModelRenderer parent = parents.get(bone);
            // The parent came from the same list, so its index is always found.
            if (parent != null) sb.append(", child of #").append(model.field_78092_r.indexOf(parent));
            lines.add(sb.toString());
        }
        return lines;
    }

    private static String format(float f) {
        // Whole numbers print bare and others print to one decimal: 3.0 gives "3" and 0.75 gives
        // "0.8".
        return f == Math.rint(f)
            ? String.valueOf((int) f)
            : String.format(Locale.ROOT, "%.1f", f);
    }
}
