// Stand-in for Minecraft's TextFormatting, for running the mod without the game.
package net.minecraft.util.text;

/** A chat colour; as a string it is the section sign and its code, e.g. GREEN + "ok" is "§aok". */
public enum TextFormatting {
    GRAY('7'),
    DARK_GRAY('8'),
    BLUE('9'),
    GREEN('a'),
    RED('c'),
    YELLOW('e');

    private final String text;

    TextFormatting(char code) {
        this.text = "\u00a7" + code;
    }

    @Override
    public String toString() {
        return text;
    }
}
