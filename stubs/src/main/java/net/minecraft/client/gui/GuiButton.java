// Stand-in for Minecraft's GuiButton, for running the mod without the game.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** A button; with no widget art it is drawn as a plain box, shaded by its state. */
public class GuiButton extends Gui {
    public int field_146120_f;
    public int field_146121_g;
    public int field_146128_h;
    public int field_146129_i;
    public String field_146126_j;
    public int field_146127_k;
    public boolean field_146124_l = true;
    public boolean field_146125_m = true;
    protected boolean field_146123_n;

    public GuiButton(int id, int x, int y, String label) {
        this(id, x, y, 200, 20, label);
    }

    public GuiButton(int id, int x, int y, int width, int height, String label) {
        this.field_146127_k = id;
        this.field_146128_h = x;
        this.field_146129_i = y;
        this.field_146120_f = width;
        this.field_146121_g = height;
        this.field_146126_j = label;
    }

    /** 0 disabled, 1 normal, 2 under the mouse. */
    protected int func_146114_a(boolean mouseOver) {
        if (!field_146124_l) return 0;
        return mouseOver ? 2 : 1;
    }

    public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
        if (!field_146125_m) return;
        field_146123_n = isUnder(mouseX, mouseY);
        int state = func_146114_a(field_146123_n);
        int x = field_146128_h, y = field_146129_i, w = field_146120_f, h = field_146121_g;
        func_73734_a(x, y, x + w, y + h, 0xFF000000);
        func_73734_a(x + 1, y + 1, x + w - 1, y + h - 1, state == 0 ? 0xFF2C2C2C : state == 2 ? 0xFF7E88BF : 0xFF6F6F6F);
        func_146119_b(mc, mouseX, mouseY);
        int color = !field_146124_l ? 0xA0A0A0 : field_146123_n ? 0xFFFFA0 : 0xE0E0E0;
        func_73732_a(mc.field_71466_p, field_146126_j, x + w / 2, y + (h - 8) / 2, color);
    }

    /** Called while the button is drawn, after its background (a slider draws its handle here). */
    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY) {
    }

    public void func_146118_a(int mouseX, int mouseY) {
    }

    /** Whether a click at the position presses this button. */
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return field_146124_l && field_146125_m && isUnder(mouseX, mouseY);
    }

    private boolean isUnder(int mouseX, int mouseY) {
        return mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
    }
}
