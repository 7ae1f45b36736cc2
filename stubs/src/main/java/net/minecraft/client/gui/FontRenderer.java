// Stand-in for Minecraft's FontRenderer, for running the mod without the game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Measures text at 6 pixels a character (formatting codes take none) and draws nothing. */
public class FontRenderer {
    public int field_78288_b = 9;

    public int func_78256_a(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                width += 6;
            }
        }
        return width;
    }

    /** Draws nothing; returns the x where the text ends. */
    public int func_78276_b(String text, int x, int y, int color) {
        return x + func_78256_a(text);
    }

    public int func_175063_a(String text, float x, float y, int color) {
        return (int) x + func_78256_a(text);
    }

    /** The longest start of text that fits in width. */
    public String func_78269_a(String text, int width) {
        int end = 0;
        while (end < text.length() && func_78256_a(text.substring(0, end + 1)) <= width) end++;
        return text.substring(0, end);
    }

    /** Text wrapped to wrapWidth, a line per entry. */
    public List<String> func_78271_c(String text, int wrapWidth) {
        List<String> lines = new ArrayList<String>();
        for (String paragraph : text.split("\n", -1)) {
            String rest = paragraph;
            while (func_78256_a(rest) > wrapWidth) {
                String fit = func_78269_a(rest, wrapWidth);
                int cut = fit.lastIndexOf(' ');
                if (cut <= 0) cut = Math.max(1, fit.length());
                lines.add(rest.substring(0, cut));
                rest = rest.substring(cut);
                if (rest.startsWith(" ")) rest = rest.substring(1);
            }
            lines.add(rest);
        }
        return lines;
    }

    /** Draws text wrapped to wrapWidth (nothing is drawn). */
    public void func_78279_b(String text, int x, int y, int wrapWidth, int color) {
        for (String line : func_78271_c(text, wrapWidth)) {
            func_78276_b(line, x, y, color);
            y += field_78288_b;
        }
    }

    /** The height of text wrapped to wrapWidth. */
    public int func_78267_b(String text, int wrapWidth) {
        return field_78288_b * func_78271_c(text, wrapWidth).size();
    }
}
