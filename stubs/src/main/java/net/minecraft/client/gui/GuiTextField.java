// Stand-in for Minecraft's GuiTextField, for running the mod without the game.
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

/** A one-line text box: typing, cursor and selection, clipboard keys, focus and a length limit. */
public class GuiTextField extends Gui {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private final FontRenderer font;
    private String text = "";
    private int maxLength = 32;
    private int cursorCounter;
    /**
     * This stub has no enabled, visible or can-lose-focus flags and no validator. So the box
     * always draws, always takes edits and setText, and a click outside always unfocuses it; the
     * game's GuiTextField checks each of these.
     */
    private boolean focused;
    private int scroll;
    private int cursor;
    private int selectionEnd;
    private int textColor = 0xE0E0E0;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Counts ticks for the cursor's blink. */
    public void func_146178_a() {
        cursorCounter++;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String newText) {
        text = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        func_146196_d();
    }

    public void func_146203_f(int length) {
        maxLength = length;
        if (text.length() > length) text = text.substring(0, length);
    }

    public void func_146193_g(int color) {
        textColor = color;
    }

    public void func_146195_b(boolean focus) {
        if (focus && !focused) cursorCounter = 0;
        focused = focus;
    }

    public boolean func_146206_l() {
        return focused;
    }

    /** Puts the cursor at the end of the text. */
    public void func_146196_d() {
        setCursor(text.length());
    }

    /** A key typed while focused; true when the box used it. */
    public boolean func_146201_a(char typedChar, int keyCode) {
        if (!focused) return false;
        boolean ctrl = Keyboard.isCreated() && (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL));
        boolean shift = Keyboard.isCreated() && (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT));
        if (ctrl && keyCode == Keyboard.KEY_A) {
            cursor = text.length();
            select(0);
            return true;
        }
        if (ctrl && (keyCode == Keyboard.KEY_C || keyCode == Keyboard.KEY_X)) {
            GuiScreen.func_146275_d(selected());
            if (keyCode == Keyboard.KEY_X) write("");
            return true;
        }
        if (ctrl && keyCode == Keyboard.KEY_V) {
            write(GuiScreen.func_146277_j());
            return true;
        }
        switch (keyCode) {
            case Keyboard.KEY_BACK:
                delete(ctrl ? wordFrom(cursor, -1) - cursor : -1);
                return true;
            case Keyboard.KEY_DELETE:
                delete(ctrl ? wordFrom(cursor, 1) - cursor : 1);
                return true;
            case Keyboard.KEY_HOME:
                move(0, shift);
                return true;
            case Keyboard.KEY_END:
                move(text.length(), shift);
                return true;
            case Keyboard.KEY_LEFT:
                move(ctrl ? wordFrom(selectionEnd, -1) : selectionEnd - 1, shift);
                return true;
            case Keyboard.KEY_RIGHT:
                move(ctrl ? wordFrom(selectionEnd, 1) : selectionEnd + 1, shift);
                return true;
            default:
                if (allowed(typedChar)) {
                    write(Character.toString(typedChar));
                    return true;
                }
                return false;
        }
    }

    /** A click: focuses the box when inside (unfocuses it when outside) and places the cursor. */
    public boolean func_146192_a(int mouseX, int mouseY, int mouseButton) {
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        func_146195_b(inside);
        if (focused && inside && mouseButton == 0) {
            String shown = font.func_78269_a(text.substring(scroll), innerWidth());
            setCursor(scroll + font.func_78269_a(shown, mouseX - x - 4).length());
        }
        return inside;
    }

    /** Draws the frame, the selection and the blinking cursor (the text itself has no font to draw with). */
    public void func_146194_f() {
        // The border is always drawn, and the text is always inset by 4 for clicks and drawing. In
        // the game both happen only when background drawing is on.
        func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
        func_73734_a(x, y, x + width, y + height, 0xFF000000);
        int left = x + 4, top = y + (height - 8) / 2;
        String shown = font.func_78269_a(text.substring(scroll), innerWidth());
        font.func_175063_a(shown, left, top, textColor);
        int from = Math.max(Math.min(cursor, selectionEnd), scroll), to = Math.min(Math.max(cursor, selectionEnd), scroll + shown.length());
        if (from < to) {
            // The selection is a translucent blue box. The game instead inverts the covered text
            // with a GL logic op.
            func_73734_a(left + font.func_78256_a(text.substring(scroll, from)), top - 1, left + font.func_78256_a(text.substring(scroll, to)), top + 10, 0x800000FF);
        }
        // The cursor is always a one-pixel bar. The game draws an underscore instead when the
        // cursor sits at the end of the text and the text is shorter than its length limit.
        if (focused && cursorCounter / 6 % 2 == 0 && cursor >= scroll && cursor <= scroll + shown.length()) {
            int cx = left + font.func_78256_a(text.substring(scroll, cursor));
            func_73734_a(cx, top - 1, cx + 1, top + 10, 0xFFD0D0D0);
        }
    }

    private int innerWidth() {
        return width - 8;
    }

    private static boolean allowed(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private String selected() {
        return text.substring(Math.min(cursor, selectionEnd), Math.max(cursor, selectionEnd));
    }

    /** Replaces the selection with the allowed characters of s, within the length limit. */
    private void write(String s) {
        StringBuilder clean = new StringBuilder();
        for (char c : s.toCharArray()) if (allowed(c)) clean.append(c);
        int from = Math.min(cursor, selectionEnd), to = Math.max(cursor, selectionEnd);
        int room = maxLength - text.length() + (to - from);
        String add = clean.length() > room ? clean.substring(0, Math.max(0, room)) : clean.toString();
        text = text.substring(0, from) + add + text.substring(to);
        setCursor(from + add.length());
    }

    /** Deletes the selection, or count characters from the cursor (negative: before it). */
    private void delete(int count) {
        if (selectionEnd != cursor) {
            write("");
            return;
        }
        int a = Math.max(0, Math.min(cursor, cursor + count)), b = Math.min(text.length(), Math.max(cursor, cursor + count));
        text = text.substring(0, a) + text.substring(b);
        setCursor(a);
    }

    private void move(int position, boolean extend) {
        if (extend) {
            select(position);
        } else {
            setCursor(position);
        }
    }

    /** The start of the next (direction 1) or previous (-1) word from position. */
    private int wordFrom(int position, int direction) {
        int i = position;
        if (direction < 0) {
            while (i > 0 && text.charAt(i - 1) == ' ') i--;
            while (i > 0 && text.charAt(i - 1) != ' ') i--;
        } else {
            while (i < text.length() && text.charAt(i) != ' ') i++;
            while (i < text.length() && text.charAt(i) == ' ') i++;
        }
        return i;
    }

    private void setCursor(int position) {
        cursor = Math.max(0, Math.min(text.length(), position));
        select(cursor);
    }

    /** Moves the selection's far end, scrolling so that it stays in view. */
    private void select(int position) {
        selectionEnd = Math.max(0, Math.min(text.length(), position));
        scroll = Math.min(scroll, text.length());
        if (selectionEnd < scroll) scroll = selectionEnd;
        while (font.func_78256_a(text.substring(scroll, selectionEnd)) > innerWidth()) scroll++;
    }
}
