/*
 * Checks the mod's config fields against the settings file and Forge's config change event. The
 * first test overwrites settings.cfg with an out-of-range distance of 999 and reloads it through
 * ConfigManager, expecting 256 in the field and in the rewritten file; its finally block puts the
 * distance back to 200 and animals off. The second sets values through the game's config line,
 * where 3 is raised to 8, and shows that a change event for another mod id leaves the fields as
 * they are.
 */
package talnovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Loader;

class GendersConfigTest {
    @Test
    void startReadsTheEditedFileWithinRange() throws Exception {
        Game.get();
        File file = new File(Loader.instance().getConfigDir(), "talnovia/settings.cfg");
        assertTrue(file.isFile(), "the start writes the file with its defaults");
        Files.write(file.toPath(), "Mob parts distance=999\nParts on animals=true\n".getBytes(StandardCharsets.UTF_8));
        // what the start does for each @Config class of the mod
        ConfigManager.load(IqGenders.MODID, GendersConfig.class);
        try {
            assertEquals(256, GendersConfig.renderDistance);
            assertTrue(GendersConfig.animals);
            assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("Mob parts distance=256"));
        } finally {
            Game.type("config Mob parts distance 200");
            Game.type("config Parts on animals false");
        }
    }

    @Test
    void onlyThisModsConfigEventReachesTheFields() {
        Game.type("config Mob parts distance 64");
        assertEquals(64, GendersConfig.renderDistance);
        Game.type("config Mob parts distance 3");
        assertEquals(8, GendersConfig.renderDistance);

        // The stored value becomes 100 without the mod's own event; the event posted for
        // "othermod" must not copy it into the field.
        ConfigManager.edit(IqGenders.MODID, "Mob parts distance", "100");
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("othermod"));
        assertEquals(8, GendersConfig.renderDistance);
        Game.type("config Mob parts distance 200");
        assertEquals(200, GendersConfig.renderDistance);
    }
}
