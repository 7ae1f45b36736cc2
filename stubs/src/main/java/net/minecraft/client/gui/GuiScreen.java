// Stand-in for Minecraft's GuiScreen, for running the mod without the game.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class GuiScreen extends Gui {
    /** The clipboard. */
    private static String clipboard = "";

    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    public List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
    protected FontRenderer field_146289_q;
    private GuiButton selectedButton;
    private int eventButton = -1;
    private long lastMouseEvent;

    /** Sets the screen's size, then clears and rebuilds its buttons. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, field_146292_n));
    }

    public void func_73866_w_() {
    }

    /** Draws the buttons. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int i = 0; i < field_146292_n.size(); i++) {
            field_146292_n.get(i).func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
        }
    }

    /** Hook: a frame of the screen as Forge draws it, between its DrawScreenEvent.Pre and Post. */
    public void drawScreenWithEvents(int mouseX, int mouseY, float partialTicks) {
        if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Pre(this, mouseX, mouseY, partialTicks))) {
            func_73863_a(mouseX, mouseY, partialTicks);
        }
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(this, mouseX, mouseY, partialTicks));
    }

    /** Hands every waiting mouse and keyboard event to this screen. */
    public void func_146269_k() throws IOException {
        while (Mouse.isCreated() && Mouse.next()) func_146274_d();
        while (Keyboard.isCreated() && Keyboard.next()) func_146282_l();
    }

    /** The current mouse event, in this screen's coordinates (y down). */
    public void func_146274_d() throws IOException {
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            eventButton = button;
            lastMouseEvent = System.currentTimeMillis();
            func_73864_a(x, y, button);
        } else if (button != -1) {
            eventButton = -1;
            func_146286_b(x, y, button);
        } else if (eventButton != -1 && lastMouseEvent > 0L) {
            func_146273_a(x, y, eventButton, System.currentTimeMillis() - lastMouseEvent);
        }
    }

    /** The current keyboard event: a key pressed (or a character typed) goes to func_73869_a. */
    public void func_146282_l() throws IOException {
        char c = Keyboard.getEventCharacter();
        if (Keyboard.getEventKey() == 0 && c >= ' ' || Keyboard.getEventKeyState()) {
            func_73869_a(c, Keyboard.getEventKey());
        }
    }

    /** Escape closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(null);
    }

    /** A left click presses the first button under it that takes it. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) return;
        for (int i = 0; i < field_146292_n.size(); i++) {
            GuiButton button = field_146292_n.get(i);
            if (!button.func_146116_c(field_146297_k, mouseX, mouseY)) continue;
            GuiScreenEvent.ActionPerformedEvent.Pre event = new GuiScreenEvent.ActionPerformedEvent.Pre(this, button, field_146292_n);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            selectedButton = button;
            func_146284_a(button);
            if (this == field_146297_k.field_71462_r) {
                MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.ActionPerformedEvent.Post(this, button, field_146292_n));
            }
            return;
        }
    }

    /** Releasing the left button releases the button it pressed. */
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        if (selectedButton != null && state == 0) {
            selectedButton.func_146118_a(mouseX, mouseY);
            selectedButton = null;
        }
    }

    /** The mouse moved with a button held. */
    protected void func_146273_a(int mouseX, int mouseY, int clickedButton, long timeSinceLastClick) {
    }

    protected void func_146284_a(GuiButton button) throws IOException {
    }

    /** Once a tick while open. */
    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    /** Darkens what is behind the screen. */
    public void func_146276_q_() {
        if (field_146297_k != null && field_146297_k.field_71441_e != null) {
            func_73733_a(0, 0, field_146294_l, field_146295_m, 0xC0101010, 0xD0101010);
        } else {
            func_73734_a(0, 0, field_146294_l, field_146295_m, 0xFF202020);
        }
    }

    /** A tooltip box holding the lines, beside the mouse and kept on the screen. */
    public void func_146283_a(List<String> lines, int x, int y) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (String line : lines) w = Math.max(w, field_146289_q.func_78256_a(line));
        int h = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        int left = x + 12, top = y - 12;
        if (left + w > field_146294_l) left -= 28 + w;
        if (top + h + 6 > field_146295_m) top = field_146295_m - h - 6;
        func_73733_a(left - 3, top - 4, left + w + 3, top + h + 4, 0xF0100010, 0xF0100010);
        func_73733_a(left - 3, top - 3, left + w + 3, top + h + 3, 0x505000FF, 0x5028007F);
        func_73733_a(left - 2, top - 2, left + w + 2, top + h + 2, 0xF0100010, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            field_146289_q.func_175063_a(lines.get(i), left, top, -1);
            top += i == 0 ? 12 : 10;
        }
    }

    public static boolean func_146272_n() {
        return Keyboard.isCreated() && (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT));
    }

    /** Copies the text to the clipboard. */
    public static void func_146275_d(String text) {
        clipboard = text == null ? "" : text;
    }

    public static String func_146277_j() {
        return clipboard;
    }
}
