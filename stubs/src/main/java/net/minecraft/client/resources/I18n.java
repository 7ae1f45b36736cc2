// Stand-in for Minecraft's I18n, for running the mod without the game.
package net.minecraft.client.resources;

import java.util.IllegalFormatException;

/** No language files are loaded: every key stands for itself. */
public class I18n {
    public static String func_135052_a(String key, Object... args) {
        try {
            return String.format(key, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + key;
        }
    }

    public static boolean func_188566_a(String key) {
        return false;
    }
}
