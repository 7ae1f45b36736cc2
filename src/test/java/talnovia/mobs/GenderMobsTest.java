/*
 * Tests mob definitions and the /gendermobs command by writing JSON files under
 * MobDefinitions.configRoot(), typing lines through Game.type and checking MobDefinitions.INSTANCE
 * and the reply lines. write() records every file it creates in written, and cleanUp deletes them
 * and reloads after each test, so one test's files never reach the next. A written file only
 * counts once a reload is typed, except where autofit and remove are seen to load or drop
 * definitions by themselves. Options a test changes are put back in finally blocks, so a failing
 * assertion does not leave them changed.
 */
package talnovia.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.util.ResourceLocation;
import talnovia.Game;

/** Mob definitions and /gendermobs, driven by typed lines against the mobs the example registers. */
class GenderMobsTest {
    /**
     * Lookup keys for the two mobs most tests use; both are among the mobs the example registers,
     * as the tab-completion test lists.
     */
    private static final ResourceLocation ZOMBIE = new ResourceLocation("minecraft:zombie");
    private static final ResourceLocation SHEEP = new ResourceLocation("minecraft:sheep");
    /**
     * Each file or folder a test creates; cleanUp hands every one to Game.deleteTree, so whole
     * folders such as the export tree go at once.
     */
    private final List<File> written = new ArrayList<>();

    /** Writes a file under config/talnovia, to be deleted after the test. */
    private File write(String path, String json) throws IOException {
        // The result is dropped: the call only makes sure the game is up before configRoot() is
        // asked for the folder.
        Game.get();
        File file = new File(MobDefinitions.configRoot(), path);
        // Creates nested folders such as mobs/minecraft; when they already exist the returned
        // false is ignored.
        file.getParentFile().mkdirs();
        // Creates or overwrites, so writing the same path twice in a test leaves only the second
        // text.
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        written.add(file);
        return file;
    }

    /**
     * Reads the whole file back as UTF-8, the same charset write uses.
     */
    private static String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @AfterEach
    void cleanUp() {
        // Deleting first and reloading after drops every own definition, so the next test starts
        // from the built-in set only.
        for (File f : written) Game.deleteTree(f);
        MobDefinitions.INSTANCE.reload();
    }

    @Test
    void shippedDefinitionFollowsTheModDefaultsOption() {
        Game.get();
        MobDefinition zombie = MobDefinitions.INSTANCE.get(ZOMBIE);
        assertEquals(MobDefinition.Source.BUILT_IN, zombie.source);
        // The origin of a built-in definition is a resource path string, not a file on disk.
        assertEquals("talnovia:mobs/minecraft/zombie.json", zombie.origin);
        // the parts come from the shipped template "biped"
        assertEquals(Arrays.asList("chest", "back"), new ArrayList<>(zombie.parts.keySet()));
        assertEquals("body", zombie.parts.get("chest").bone);
        try {
            // With this option off the built-in zombie is gone and no own file exists, so the
            // lookup yields null.
            Game.type("config Use the mod's mob defaults false");
            assertNull(MobDefinitions.INSTANCE.get(ZOMBIE));
        } finally {
            Game.get().config("Use the mod's mob defaults", "true");
        }
        assertNotNull(MobDefinitions.INSTANCE.get(ZOMBIE));
    }

    @Test
    void ownFilesWinWithNestedTemplatesVariantsAndConditions() throws IOException {
        // A three-level chain: the zombie's parent "Furry" resolves to templates/furry.json even
        // with a different case, and furry's parent is the shipped biped.
        write("templates/furry.json", "{\"parent\": \"biped\", \"parts\": {\"chest\": {\"opacity\": 0.5}}}");
        write("mobs/minecraft/zombie.json", "{\"parent\": \"Furry\", \"parts\": {\"back\": {\"enabled\": false}}}");
        // The sheep's base conditions require a width of at least 0.5, and its single variant
        // applies only to sheared sheep.
        write("mobs/minecraft/sheep.json", "{\"parent\": \"biped\", \"conditions\": {\"min_width\": 0.5},"
            + " \"variants\": [{\"conditions\": {\"properties\": {\"sheared\": true}}, \"parts\": {\"chest\": {\"tint\": \"fleece\"}}}]}");
        // The generation counter must rise on each reload, which is how a reload is detected here.
        int generation = MobDefinitions.INSTANCE.generation();
        Game.type("reload");
        assertTrue(MobDefinitions.INSTANCE.generation() > generation);

        MobDefinition zombie = MobDefinitions.INSTANCE.get(ZOMBIE);
        assertEquals(MobDefinition.Source.CONFIG, zombie.source);
        // Opacity comes from the middle template and back's enabled flag from the zombie's own
        // file, so every level adds to what its parent gives.
        assertEquals(0.5f, zombie.parts.get("chest").opacity);
        assertFalse(zombie.parts.get("back").enabled);

        MobDefinition sheepDef = MobDefinitions.INSTANCE.get(SHEEP);
        EntitySheep sheep = (EntitySheep) Game.get().spawn("minecraft:sheep");
        try {
            // An unsheared adult meets min_width and matches no variant, so select returns the
            // base definition itself.
            assertSame(sheepDef, sheepDef.select(sheep));
            sheep.setSheared(true);
            MobDefinition variant = sheepDef.select(sheep);
            // Sheared, the first matching variant is returned, and its chest carries the variant's
            // tint.
            assertSame(sheepDef.variants.get(0), variant);
            assertEquals("fleece", variant.parts.get("chest").tint);
            // A negative growing age makes the sheep a child; it then falls below min_width 0.5,
            // so not even a variant is chosen and select gives null.
            sheep.setGrowingAge(-1);
            assertNull(sheepDef.select(sheep));
        } finally {
            // Takes the spawned sheep out of the client world's list so it is not drawn or counted
            // in later tests.
            Game.get().worldClient.field_72996_f.remove(sheep);
        }
    }

    @Test
    void reloadAndListPrintWhatLoadedFromWhereAndTheMistakes() throws IOException {
        File sheep = write("mobs/minecraft/sheep.json", "{\"chance\": 50}");
        write("mobs/minecraft/villager.json", "{\"parts\": {\"chest\": {\"type\": \"tail\"}}}");
        // Reply lines come in this order: the count, the folder read, the mistakes header, then
        // one line per skipped file.
        List<String> reload = Game.type("/gendermobs reload");
        // Two definitions: the own sheep file and the built-in zombie; the villager file was
        // skipped.
        assertTrue(reload.get(0).endsWith("Loaded 2 mob definition(s)."), reload.toString());
        assertTrue(reload.get(1).endsWith(new File(MobDefinitions.configRoot(), "mobs").getAbsolutePath()));
        assertTrue(reload.get(2).endsWith("1 file(s) had mistakes and were skipped:"));
        // The file name in the message is relative to the mobs folder, and the message names the
        // allowed types.
        assertTrue(reload.get(3).endsWith("minecraft/villager.json: part 'chest': unknown type 'tail' (use \"chest\" or \"back\")"));

        List<String> list = Game.type("/gendermobs list");
        // Two lines per definition, a summary and where it came from: 4 lines for sheep and
        // zombie.
        assertEquals(4, list.size());
        // The sheep file names no parent and no parts, so it has none; the chance is shown as a
        // percent.
        assertEquals("minecraft:sheep [config], chance 50%, parts: none", list.get(0));
        assertTrue(list.get(1).endsWith("from " + sheep.getPath()));
        assertEquals("minecraft:zombie [built-in], chance 100%, parts: chest back", list.get(2));
        assertTrue(list.get(3).endsWith("from talnovia:mobs/minecraft/zombie.json"));
    }

    @Test
    void mistakesAreSkippedWithReadableReasons() throws IOException {
        // Six files, each faulty in a different way: a mob not installed, a file outside a mod
        // folder, a template that is its own parent, a mob using it, a chance given as text and an
        // unknown property.
        write("mobs/minecraft/unicorn.json", "{}");
        write("mobs/pig.json", "{}");
        write("templates/loop.json", "{\"parent\": \"loop\"}");
        write("mobs/minecraft/creeper.json", "{\"parent\": \"loop\"}");
        write("mobs/minecraft/villager.json", "{\"chance\": \"half\"}");
        write("mobs/minecraft/slime.json", "{\"conditions\": {\"properties\": {\"wings\": 2}}}");
        Game.type("/gendermobs reload");
        List<String> errors = MobDefinitions.INSTANCE.lastErrors();
        // Four errors, not six: the unicorn is passed over and the looping template is reported
        // only through creeper, the mob that uses it.
        assertEquals(4, errors.size(), errors.toString());
        assertTrue(errors.contains("pig.json: must be inside a folder named after the mod, for example mobs/minecraft/zombie.json"));
        assertTrue(errors.contains("minecraft/creeper.json: templates are nested too deep (does one use itself as its parent?)"));
        assertTrue(errors.contains("minecraft/villager.json: 'chance' must be a number"));
        // The expected text takes the list of known names from MobProperties.names(), so it
        // matches whatever properties exist.
        assertTrue(errors.contains("minecraft/slime.json: conditions: unknown property 'wings' (known: "
            + MobProperties.names() + ")"));
        // a mob that is not installed is passed over, not counted as a mistake
        assertNull(MobDefinitions.INSTANCE.get(new ResourceLocation("minecraft:unicorn")));
        // Every own file was skipped or failed, so only the built-in zombie is left.
        assertEquals(1, MobDefinitions.INSTANCE.all().size());
    }

    @Test
    void bonesListsTheModelOfTheMob() {
        List<String> lines = Game.type("/gendermobs bones minecraft:sheep");
        // Seven lines in all: the header, then one line per bone starting with #0, so index 2
        // holds bone #1.
        assertTrue(lines.get(0).endsWith("6 bone(s) on minecraft:sheep"));
        // Each bone line gives the box size, its corner and the pivot.
        assertEquals("#1: box 10x16x8 at (-5, -10, -7), pivot (0, 5, 2)", lines.get(2));
        assertEquals(7, lines.size());
        // A mob that is not installed gets a one-line reply instead of a bone list.
        assertEquals(Arrays.asList("No mob called unicorn is installed."), Game.type("/gendermobs bones unicorn"));
    }

    @Test
    void autofitSavesAFirstGuessAndLoadsIt() throws IOException {
        // The path autofit will write is recorded before the command runs, so cleanUp deletes it
        // even if an assertion below fails.
        File file = MobDefinitions.configFile(new ResourceLocation("minecraft:villager"));
        written.add(file);
        List<String> reply = Game.type("/gendermobs autofit villager");
        assertTrue(reply.get(0).endsWith("Auto-fit saved to " + file.getAbsolutePath()), reply.toString());
        assertTrue(text(file).contains("\"parent\": \"biped\""));
        // No reload is typed: autofit loads the file it saved at once.
        MobDefinition villager = MobDefinitions.INSTANCE.get(new ResourceLocation("minecraft:villager"));
        assertEquals(MobDefinition.Source.CONFIG, villager.source);
        assertEquals("body", villager.parts.get("chest").bone);
        assertEquals(0, MobDefinitions.INSTANCE.lastFailed());

        // A second autofit refuses to overwrite the existing file and says how to start again.
        assertEquals("villager already has a file. Delete villager.json from the config folder first if you want to auto-fit it again.",
            Game.type("/gendermobs autofit villager").get(0));
    }

    @Test
    void removeDeletesTheOwnFileAndExportCopiesOwnFiles() throws IOException {
        File own = write("mobs/minecraft/zombie.json", "{\"chance\": 25}");
        write("templates/furry.json", "{}");
        // Default export target; recorded so cleanUp deletes what the export writes.
        File export = new File(MobDefinitions.configRoot(), "export");
        File modTree = new File(Game.get().gameDir, "modsrc");
        written.add(export);
        written.add(modTree);
        // A tree with assets/talnovia/lang; exporting into it is checked below to write no
        // pack.mcmeta, unlike the default export folder.
        new File(modTree, "assets/talnovia/lang").mkdirs();
        Game.type("/gendermobs reload");
        try {
            // "all" exports every own file: mob files under mobs and templates under
            // mob_templates.
            assertTrue(Game.type("/gendermobs export all").get(0).endsWith("Exported 1 mob file(s) and 1 template(s) to "
                + new File(export, "assets/talnovia/mobs").getAbsolutePath()));
            // The mob file is copied as written, byte for byte.
            assertEquals("{\"chance\": 25}", text(new File(export, "assets/talnovia/mobs/minecraft/zombie.json")));
            assertTrue(new File(export, "assets/talnovia/mob_templates/furry.json").isFile());
            assertTrue(text(new File(export, "pack.mcmeta")).contains("\"pack_format\": 3"));

            // Points the Export folder option at the fake mod tree for the next export.
            Game.type("config Export folder " + modTree.getAbsolutePath());
            Game.type("/gendermobs export minecraft:zombie");
            assertTrue(new File(modTree, "assets/talnovia/mobs/minecraft/zombie.json").isFile());
            assertFalse(new File(modTree, "pack.mcmeta").exists());
            // Only mobs with an own file can be exported; the villager has none.
            assertEquals("villager has no saved settings of yours to export.", Game.type("/gendermobs export villager").get(0));
        } finally {
            Game.get().config("Export folder", "");
        }

        // remove deletes the own file and reloads by itself, so the zombie falls back to the
        // built-in definition.
        assertTrue(Game.type("/gendermobs remove zombie").get(0).endsWith("Removed your settings for zombie. The mod's default applies again."));
        assertFalse(own.exists());
        assertEquals(MobDefinition.Source.BUILT_IN, MobDefinitions.INSTANCE.get(ZOMBIE).source);
        // A second remove finds no file and says so instead of failing.
        assertEquals("zombie has no file in the config folder to remove.", Game.type("/gendermobs remove zombie").get(0));
    }

    @Test
    void tabCompletesSubCommandsOwnMobsAndRegisteredMobs() throws IOException {
        write("mobs/minecraft/sheep.json", "{}");
        Game.type("reload");
        List<String> sub = Game.get().completions("/gendermobs ");
        // The sub-commands are offered in this fixed order.
        assertEquals(Arrays.asList("reload", "list", "bones", "autofit", "remove", "export"), sub);
        // The typed "s" matches the path after the namespace, so both registered mobs starting
        // with s are offered.
        assertEquals(Arrays.asList("minecraft:sheep", "minecraft:slime"), Game.get().completions("/gendermobs bones s"));
        // autofit offers every registered mob, including the sheep that already has a file.
        assertEquals(Arrays.asList("minecraft:zombie", "minecraft:sheep", "minecraft:villager", "minecraft:creeper",
            "minecraft:slime", "minecraft:ender_dragon"), Game.get().completions("/gendermobs autofit "));
        // remove offers only mobs with an own file.
        assertEquals(Arrays.asList("minecraft:sheep"), Game.get().completions("/gendermobs remove "));
        // export offers "all" first, then each mob with an own file.
        assertEquals(Arrays.asList("all", "minecraft:sheep"), Game.get().completions("/gendermobs export "));
    }
}
