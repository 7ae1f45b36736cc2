// Stand-in for Minecraft's GuiContainer, for running the mod without the game.
package net.minecraft.client.gui.inventory;

/** A container screen: a panel of xSize x ySize centred on the screen, drawn plain, under its buttons. */
public abstract class GuiContainer extends net.minecraft.client.gui.GuiScreen {
    protected int field_146999_f = 176;
    protected int field_147000_g = 166;
    protected int field_147003_i;
    protected int field_147009_r;

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_147003_i = (field_146294_l - field_146999_f) / 2;
        field_147009_r = (field_146295_m - field_147000_g) / 2;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        int left = field_147003_i, top = field_147009_r;
        func_73734_a(left, top, left + field_146999_f, top + field_147000_g, 0xFF555555);
        func_73734_a(left + 1, top + 1, left + field_146999_f - 1, top + field_147000_g - 1, 0xFFC6C6C6);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    public int getGuiLeft() {
        return field_147003_i;
    }

    public int getGuiTop() {
        return field_147009_r;
    }

    public int getXSize() {
        return field_146999_f;
    }

    public int getYSize() {
        return field_147000_g;
    }
}
