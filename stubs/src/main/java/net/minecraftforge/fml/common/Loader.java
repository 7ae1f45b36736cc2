// Stand-in for Forge's Loader, for running the mod without the game.
package net.minecraftforge.fml.common;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The loaded mods, the config folder and how far loading has got. */
public class Loader {
    private static final Loader INSTANCE = new Loader();

    private File configDir = new File("config");
    private LoaderState state = LoaderState.NOINIT;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static Loader instance() {
        return INSTANCE;
    }

    public static boolean isModLoaded(String modid) {
        return INSTANCE.mods.containsKey(modid);
    }

    public File getConfigDir() {
        return configDir;
    }

    /** The mods by id. */
    public Map<String, ModContainer> getIndexedModList() {
        return Collections.unmodifiableMap(mods);
    }

    public boolean hasReachedState(LoaderState s) {
        return state.ordinal() >= s.ordinal();
    }

    /** Stand-in hook: the game folder's config folder. */
    public void setConfigDir(File dir) {
        configDir = dir;
    }

    /** Stand-in hook: the stage loading has reached. */
    public void setState(LoaderState s) {
        state = s;
    }

    /** Stand-in hook: a mod found in the mods folder (or the game and Forge themselves). */
    public void addMod(String modid, String name, String version) {
        mods.put(modid, new ModContainer() {
            public String getModId() {
                return modid;
            }

            public String getName() {
                return name;
            }

            public String getVersion() {
                return version;
            }

            @Override
            public String toString() {
                return name + " (" + modid + " " + version + ")";
            }
        });
    }
}
