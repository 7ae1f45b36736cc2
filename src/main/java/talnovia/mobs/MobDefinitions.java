/*
 * Builds the per-mob part definitions from two sources and keeps them as one read-only map keyed
 * by entity id. The shipped JSON resources under talnovia:mobs/<namespace>/<path>.json are read
 * only while GendersConfig.builtInDefaults is on, and the files under
 * config/talnovia/mobs/<namespace>/<path>.json are read after them. Each document first has its
 * "parent" template chain resolved through resolve and loadTemplate, and is then parsed by
 * MobDefinition.parse. A reload collects results and error lines locally and publishes them
 * together, then bumps generation. Lookups go through ensureLoaded, which reloads lazily after
 * post-initialisation or when the option has changed.
 */
package talnovia.mobs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import talnovia.GendersConfig;
import talnovia.IqGenders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.LoaderState;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Finds, loads and saves the mob-part definitions. */
@SideOnly(Side.CLIENT)
public final class MobDefinitions implements IResourceManagerReloadListener {

    /**
     * The single shared instance; init registers it with the resource manager, and every lookup
     * goes through it.
     */
    public static final MobDefinitions INSTANCE = new MobDefinitions();

    /**
     * A definition at depth 0 may follow up to eight parent links. For example, a chain of nine
     * templates throws at depth 8, and a template that names itself stops there instead of
     * recursing forever.
     */
    private static final int MAX_TEMPLATE_DEPTH = 8;
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Replaced as a whole on each reload by an unmodifiable TreeMap, so callers see a snapshot
     * sorted by id, never a half-built map.
     */
    private Map<ResourceLocation, MobDefinition> definitions = Collections.emptyMap();
    /**
     * Cleared at the start of every reload so edited templates are read again; within one reload
     * each template name is read once. parseUnsaved reuses whatever the last reload left here.
     */
    private final Map<String, JsonObject> templateCache = new HashMap<>();
    private int lastFailed = 0;
    private List<String> lastErrors = Collections.emptyList();
    private boolean loaded = false;
    /**
     * The option value the current map was built with; ensureLoaded compares it with the live
     * option.
     */
    private boolean loadedWithBuiltIn = true;
    private int generation = 0;

    private MobDefinitions() {
    }

    /**
     * With a reloadable manager, loading waits for its reload callbacks; otherwise it loads once
     * immediately.
     */
    public static void init() {
        IResourceManager rm = Minecraft.func_71410_x().func_110442_L();
        if (rm instanceof IReloadableResourceManager) {
            ((IReloadableResourceManager) rm).func_110542_a(INSTANCE);
        } else {
            INSTANCE.reload();
        }
    }

    public static File configRoot() {
        return new File(Loader.instance().getConfigDir(), "talnovia");
    }

    public static File configFile(ResourceLocation entity) {
        // For example, minecraft:zombie maps to <config>/talnovia/mobs/minecraft/zombie.json, the
        // same layout the reload scan reads back.
        return new File(new File(new File(configRoot(), "mobs"), entity.func_110624_b()),
                entity.func_110623_a() + ".json");
    }

    /** Writes a configuration file, creating its folder as needed. */
    public static void save(ResourceLocation entity, JsonObject json) throws IOException {
        File file = configFile(entity);
        File folder = file.getParentFile();
        // An existing folder is reused; only a failed mkdirs is reported. An existing file is
        // overwritten, and nothing is reloaded here.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("could not create folder " + folder);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            PRETTY.toJson(json, writer);
        }
    }

    /** Removes a configuration file, returning whether it existed. */
    public static boolean remove(ResourceLocation entity) {
        File file = configFile(entity);
        // Returns false both when there is no file and when deleting it fails.
        return file.isFile() && file.delete();
    }

    /**
     * The shipped definition for a mob, as its raw JSON before templates are
     * applied.
     */
    public JsonObject readBuiltIn(ResourceLocation entity) {
        // Any failure, whether the resource is missing, unreadable or not a JSON object, becomes
        // null, so callers cannot tell a missing file from a broken one.
        try {
            return readResource(Minecraft.func_71410_x().func_110442_L(),
                    new ResourceLocation("talnovia", "mobs/" + entity.func_110624_b() + "/" + entity.func_110623_a() + ".json"));
        } catch (Exception e) {
            return null;
        }
    }

    /** The raw JSON now on disk, or the shipped one when the mob has no file. */
    public JsonObject readRaw(ResourceLocation entity) {
        File file = configFile(entity);
        // A config file takes priority; if it cannot be read or parsed, the shipped JSON is
        // returned instead.
        if (file.isFile()) {
            try {
                return readFile(file);
            } catch (Exception ignored) {
                // an unreadable file is treated as no file
            }
        }
        return readBuiltIn(entity);
    }

    /**
     * Parses a JSON document into a definition without saving it, so the editor
     * can show the result of the handed JSON before anything is written.
     */
    public MobDefinition parseUnsaved(ResourceLocation entity, JsonObject json) throws Exception {
        // Template and parse errors reach the caller, so the editor can show them.
        return MobDefinition.parse(entity, resolve(Minecraft.func_71410_x().func_110442_L(), json, 0),
                MobDefinition.Source.CONFIG, "editor");
    }

    public MobDefinition get(ResourceLocation entity) {
        ensureLoaded();
        return definitions.get(entity);
    }

    public Collection<MobDefinition> all() {
        ensureLoaded();
        return definitions.values();
    }

    /** Loads the definitions if they are not loaded yet or the built-in defaults option changed. */
    public void ensureLoaded() {
        // Before post-initialisation reload returns without setting loaded, so every call retries
        // until then.
        if (!loaded || loadedWithBuiltIn != GendersConfig.builtInDefaults) {
            reload();
        }
    }

    /** One readable line per definition that was skipped in the last reload. */
    public List<String> lastErrors() {
        return lastErrors;
    }

    /** Increases on every reload. */
    public int generation() {
        return generation;
    }

    /** How many definitions were skipped in the last reload. */
    public int lastFailed() {
        return lastFailed;
    }

    @Override
    public void func_110549_a(IResourceManager resourceManager) {
        reload(resourceManager);
    }

    /** Reloads on demand. Returns the number of mobs that now have configurations. */
    public int reload() {
        return reload(Minecraft.func_71410_x().func_110442_L());
    }

    private int reload(IResourceManager rm) {
        // Too early: returns 0 and leaves every field untouched, including loaded.
        if (!Loader.instance().hasReachedState(LoaderState.POSTINITIALIZATION)) {
            return 0;
        }
        // Set before scanning so that the option check in ensureLoaded only triggers again when
        // the option flips.
        loaded = true;
        loadedWithBuiltIn = GendersConfig.builtInDefaults;
        // This local map shadows the loaded flag. Config files are put after built-in ones, so a
        // config file replaces the shipped definition for the same id.
        Map<ResourceLocation, MobDefinition> loaded = new TreeMap<>();
        templateCache.clear();
        int failed = 0;
        List<String> errors = new ArrayList<>();

        // Shipped definitions from the resource packs, only read while the
        // built-in defaults option is on.
        for (ResourceLocation id : talnovia.GendersConfig.builtInDefaults
                ? ForgeRegistries.ENTITIES.getKeys() : Collections.<ResourceLocation>emptySet()) {
            EntityEntry entry = ForgeRegistries.ENTITIES.getValue(id);
            // Only living entities get shipped definitions; null or non-living registry entries
            // are skipped silently.
            if (entry == null || !EntityLivingBase.class.isAssignableFrom(entry.getEntityClass())) {
                continue;
            }
            ResourceLocation file = new ResourceLocation("talnovia",
                    "mobs/" + id.func_110624_b() + "/" + id.func_110623_a() + ".json");
            try {
                JsonObject json = readResource(rm, file);
                // A mob with no shipped file is normal and is not counted as a failure.
                if (json == null) {
                    continue;
                }
                loaded.put(id, MobDefinition.parse(id, resolve(rm, json, 0),
                        MobDefinition.Source.BUILT_IN, file.toString()));
            } catch (Exception e) {
                failed++;
                IqGenders.LOGGER.error("Skipped mob definition {}: {}", file, reason(e));
                errors.add(shortName(file.toString()) + ": " + reason(e));
            }
        }

        // Files in the config folder, laid out like the resources:
        // config/talnovia/mobs/minecraft/zombie.json enables the zombie.
        File mobsDir = new File(configRoot(), "mobs");
        // Return values are ignored; if the folder still does not exist, listFiles gives null and
        // the config stage is skipped.
        mobsDir.mkdirs();
        new File(configRoot(), "templates").mkdirs();
        File[] spaces = mobsDir.listFiles();
        if (spaces != null) {
            for (File space : spaces) {
                File[] files = space.isDirectory() ? space.listFiles() : null;
                if (files == null) {
                    // A loose .json directly in mobs/ is reported as a mistake; any other loose
                    // file is ignored silently.
                    if (space.getName().toLowerCase(Locale.ROOT).endsWith(".json")) {
                        failed++;
                        IqGenders.LOGGER.error("Skipped mob definition {}: it must be inside a folder named after "
                                + "the mod the mob comes from, for example mobs/minecraft/zombie.json", space);
                        errors.add(space.getName()
                                + ": must be inside a folder named after the mod, for example mobs/minecraft/zombie.json");
                    }
                    continue;
                }
                for (File file : files) {
                    String fileName = file.getName();
                    if (!file.isFile() || !fileName.toLowerCase(Locale.ROOT).endsWith(".json")) {
                        continue;
                    }
                    try {
                        // For example, mobs/minecraft/zombie.json becomes minecraft:zombie once
                        // the .json suffix is cut off.
                        ResourceLocation id = new ResourceLocation(space.getName(),
                                fileName.substring(0, fileName.length() - ".json".length()));
                        // An uninstalled mob is logged at info level and not counted as failed.
                        // Unlike the built-in stage, this check does not require a living entity.
                        if (!ForgeRegistries.ENTITIES.containsKey(id)) {
                            IqGenders.LOGGER.info("Ignored {}: no mob called {} is installed", file, id);
                            continue;
                        }
                        loaded.put(id, MobDefinition.parse(id, resolve(rm, readFile(file), 0),
                                MobDefinition.Source.CONFIG, file.getPath()));
                    } catch (Exception e) {
                        failed++;
                        IqGenders.LOGGER.error("Skipped mob definition {}: {}", file, reason(e));
                        errors.add(shortName(file.toString()) + ": " + reason(e));
                    }
                }
            }
        }

        // Results and counters are published only after both stages finish.
        definitions = Collections.unmodifiableMap(loaded);
        lastFailed = failed;
        lastErrors = Collections.unmodifiableList(errors);
        generation++;
        IqGenders.LOGGER.info("Loaded {} mob definition(s), {} skipped because of mistakes", loaded.size(), failed);
        for (MobDefinition def : loaded.values()) {
            IqGenders.LOGGER.info("  {}", def.describe());
        }
        // Counts the definitions that loaded, not the files tried; skipped ones are in lastFailed.
        return loaded.size();
    }

    /** Merges a definition onto its template, repeating if the template has a template. */
    private JsonObject resolve(IResourceManager rm, JsonObject json, int depth) throws IOException {
        JsonElement parent = json.get("parent");
        // No parent, or an explicit JSON null, ends the chain here.
        if (parent == null || parent.isJsonNull()) {
            return json;
        }
        if (!parent.isJsonPrimitive()) {
            throw new JsonParseException("'parent' must be the name of a template");
        }
        // Checked after the type check, so a bad parent value is reported as such even at the
        // limit.
        if (depth >= MAX_TEMPLATE_DEPTH) {
            throw new JsonParseException("templates are nested too deep (does one use itself as its parent?)");
        }
        // Lower-cased before lookup, so "Biped" and "biped" share one template and one cache
        // entry.
        String name = parent.getAsString().toLowerCase(Locale.ROOT);
        // The template's own chain is resolved first, then merged with this document. For a chain
        // A→B→C the result is merge(merge(C, B), A).
        return MobDefinition.merge(resolve(rm, loadTemplate(rm, name), depth + 1), json);
    }

    private JsonObject loadTemplate(IResourceManager rm, String name) throws IOException {
        // Only names that passed the pattern check are ever cached, so a cache hit skips the
        // check.
        JsonObject cached = templateCache.get(name);
        if (cached != null) {
            return cached;
        }
        // Without slashes or dots, the name stays a single file name inside the templates folder.
        if (!name.matches("[a-z0-9_]+")) {
            throw new JsonParseException("template name '" + name + "' may only use a-z, 0-9 and _");
        }
        JsonObject template;
        File file = new File(new File(configRoot(), "templates"), name + ".json");
        // A config template of the same name overrides the shipped mob_templates one.
        if (file.isFile()) {
            template = readFile(file);
        } else {
            template = readResource(rm, new ResourceLocation("talnovia", "mob_templates/" + name + ".json"));
        }
        // Only readResource can yield null here, when the resource does not exist.
        if (template == null) {
            throw new JsonParseException("template '" + name + "' was not found");
        }
        templateCache.put(name, template);
        return template;
    }

    private static JsonObject readResource(IResourceManager rm, ResourceLocation location) throws IOException {
        // Both the resource and the reader are closed, even when parsing throws.
        try (IResource resource = rm.func_110536_a(location);
             Reader reader = new InputStreamReader(resource.func_110527_b(), StandardCharsets.UTF_8)) {
            return parseObject(reader);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private static JsonObject readFile(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return parseObject(reader);
        }
    }

    private static JsonObject parseObject(Reader reader) {
        JsonElement element = new JsonParser().parse(reader);
        // Rejects any valid JSON whose top level is an array or a plain value.
        if (!element.isJsonObject()) {
            throw new JsonParseException("the file must start with { and end with }");
        }
        return element.getAsJsonObject();
    }

    private static String shortName(String path) {
        // Backslashes are turned into slashes so Windows paths split too. For example,
        // config/talnovia/mobs/minecraft/zombie.json becomes minecraft/zombie.json.
        String[] pieces = path.replace('\\', '/').split("/");
        int n = pieces.length;
        // A name with no separator comes back unchanged.
        return n >= 2 ? pieces[n - 2] + "/" + pieces[n - 1] : path;
    }

    private static String reason(Exception e) {
        // Falls back to toString, which at least names the exception class, when there is no
        // message.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
