/*
 * A horizontal slider button that maps a handle position from 0 to 1 onto a float between minValue
 * and maxValue. Its label is the prefix followed by the current value to two decimals. A press on
 * the button sets the position from the cursor and starts a drag. Each draw during the drag moves
 * the handle to follow the cursor, and releasing the mouse ends the drag.
 */
package talnovia.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

public class GuiSlider extends GuiButton {
    private static final ResourceLocation WIDGETS_TEXTURE = new ResourceLocation("textures/gui/widgets.png");

    /**
     * Handle position as a fraction of the track; setValue and both mouse handlers clamp it to
     * 0..1.
     */
    private float sliderValue;
    private final String displayPrefix;
    private final float minValue;
    private final float maxValue;
    private final float defaultValue;
    private boolean isDragging = false;

    public GuiSlider(int buttonId, int x, int y, int width, String displayPrefix, float minValue, float maxValue,
            float defaultValue) {
        super(buttonId, x, y, width, 18, "");
        this.displayPrefix = displayPrefix;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;

        // Normalises the default onto the track; for example min 0, max 2 and default 0.5 give
        // 0.25.
        this.sliderValue = (defaultValue - minValue) / (maxValue - minValue);
        this.updateText();
    }

    public GuiSlider(int buttonId, int x, int y, String displayPrefix, float minValue, float maxValue,
            float defaultValue) {
        this(buttonId, x, y, 150, displayPrefix, minValue, maxValue, defaultValue);
    }

    public float getValue() {
        return this.minValue + this.sliderValue * (this.maxValue - this.minValue);
    }

    public void setValue(float value) {
        if (value < minValue)
            value = minValue;
        if (value > maxValue)
            value = maxValue;
        // Clamping before normalising keeps the position within 0..1; for example range 1..3 with
        // value 5 clamps to 3 and gives 1.0.
        this.sliderValue = (value - minValue) / (maxValue - minValue);
        this.updateText();
    }

    public void resetToDefault() {
        this.setValue(this.defaultValue);
    }

    private void updateText() {
        this.field_146126_j = this.displayPrefix + ": " + String.format("%.2f", this.getValue());
    }

    @Override
    protected int func_146114_a(boolean mouseOver) {
        // Always draw the background with the plain, non-hover button texture, as vanilla sliders do
        return 0;
    }

    @Override
    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY) {
        if (this.field_146125_m) {
            if (this.isDragging) {
                // The track loses 4 units at each end so the 8-wide handle stays inside the
                // button; with x 10 and width 150, a cursor at 84 gives (84 - 14) / 142, about
                // 0.49.
                this.sliderValue = (float) (mouseX - (this.field_146128_h + 4)) / (float) (this.field_146120_f - 8);
                if (this.sliderValue < 0.0F)
                    this.sliderValue = 0.0F;
                if (this.sliderValue > 1.0F)
                    this.sliderValue = 1.0F;
                this.updateText();
            }

            mc.func_110434_K().func_110577_a(WIDGETS_TEXTURE);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

            // Render the handle at the sliderValue position
            int handleX = this.field_146128_h + (int) (this.sliderValue * (this.field_146120_f - 8));

            // Left side of handle (4 pixels wide)
            this.func_73729_b(handleX, this.field_146129_i, 0, 66, 4, this.field_146121_g);
            // Right side of handle (4 pixels wide)
            this.func_73729_b(handleX + 4, this.field_146129_i, 196, 66, 4, this.field_146121_g);
        }
    }

    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        // Only a press the base button accepts moves the handle and starts the drag.
        if (super.func_146116_c(mc, mouseX, mouseY)) {
            this.sliderValue = (float) (mouseX - (this.field_146128_h + 4)) / (float) (this.field_146120_f - 8);
            if (this.sliderValue < 0.0F)
                this.sliderValue = 0.0F;
            if (this.sliderValue > 1.0F)
                this.sliderValue = 1.0F;
            this.updateText();
            this.isDragging = true;
            return true;
        }
        return false;
    }

    @Override
    public void func_146118_a(int mouseX, int mouseY) {
        // A release ends the drag wherever the cursor is.
        this.isDragging = false;
    }
}
