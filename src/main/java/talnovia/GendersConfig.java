/*
 * Declares the mod's user options as public static fields, and Forge's annotation-driven config
 * system loads them from the settings file and writes them back to it. The rest of the mod reads
 * these fields directly. The nested subscriber listens for config-changed events, which fire when
 * options are edited in the in-game config screen. For events that belong to this mod, it syncs
 * the edited values so that the static fields and the file agree.
 */
package talnovia;

import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Options kept in config/talnovia/settings.cfg.
 */
@Config(modid = IqGenders.MODID, name = IqGenders.MODID + "/settings")
public final class GendersConfig {

    @Config.Name("Mob parts")
    @Config.Comment("Draw chests and backs on mobs at all. Off: only players have them. The mob editor still works.")
    public static boolean mobParts = true;

    @Config.Name("Use the mod's mob defaults")
    @Config.Comment("Use the mob settings that come with the mod and with resource packs. Off: only mobs you set up yourself (config/talnovia/mobs) get parts.")
    public static boolean builtInDefaults = true;

    @Config.Name("Parts on animals")
    @Config.Comment("Cows, pigs, sheep, horses, wolves and other animals. Off: they never get parts, whatever their settings say.")
    public static boolean animals = false;

    /**
     * RangeInt makes Forge hold this value between 8 and 256, whatever is typed into the file or
     * the config screen.
     */
    @Config.Name("Mob parts distance")
    @Config.Comment("Mobs further away than this many blocks are drawn without their parts. Lower it if many mobs slow the game down.")
    @Config.RangeInt(min = 8, max = 256)
    public static int renderDistance = 200;

    @Config.Name("Jiggle follows mob size")
    @Config.Comment("Big mobs jiggle slower and longer, small ones quicker and shorter. Off: every mob jiggles like a player.")
    public static boolean sizeScaledJiggle = true;

    @Config.Name("Googly eyes on chests")
    @Config.Comment("Only with iChun's Googly Eyes installed: a mob that got googly eyes gets them on its chest too.")
    public static boolean googlyEyeNipples = true;

    @Config.Name("Export folder")
    @Config.Comment("For mod makers: where \"/gendermobs export\" copies your mob settings to. Empty: the mod's src/main/resources when the game runs from a development setup, otherwise config/talnovia/export.")
    public static String exportFolder = "";

    /**
     * Only the static fields are used, so no instance is ever made.
     */
    private GendersConfig() {}

    @Mod.EventBusSubscriber(modid = IqGenders.MODID)
    public static final class Events {
        private Events() {}

        @SubscribeEvent
        public static void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
            // The event fires for every mod's config screen, so it is filtered by mod id to leave
            // other mods' edits alone.
            if (IqGenders.MODID.equals(event.getModID())) {
                // Copies the edited values into the static fields and the file, so changes take
                // effect without a restart.
                ConfigManager.sync(IqGenders.MODID, Config.Type.INSTANCE);
            }
        }
    }
}
