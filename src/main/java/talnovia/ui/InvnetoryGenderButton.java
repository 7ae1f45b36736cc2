package talnovia.ui;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

/**
 * Gender button drawn inside the player inventory.
 * <ul>
 * <li><b>Toggle mode</b> ({@link #InvnetoryGenderButton(int, int, int, String, BooleanSupplier) 5-arg})
 *     draws the red/green on/off icon plus a label.</li>
 * <li><b>Icon mode</b> ({@link #InvnetoryGenderButton(int, int, int, int) 4-arg})
 *     draws only a custom icon, scaled to the given size.</li>
 * </ul>
 */
public class InvnetoryGenderButton extends GuiButton {

    private static final ResourceLocation RED_TEXTURE =
            new ResourceLocation("talnovia", "textures/gui/red.png");
    private static final ResourceLocation GREEN_TEXTURE =
            new ResourceLocation("talnovia", "textures/gui/green.png");
    private static final ResourceLocation ICON_TEXTURE =
            new ResourceLocation("talnovia", "textures/gui/gender_button.png");

    /**
     * Read only in toggle mode; icon mode installs a constant supplier so the field is never null.
     */
    private final BooleanSupplier stateSupplier;
    private final String label;
    private final boolean isToggle;

    /** On/off toggle button: red icon when off, green when on, with a label beside it. */
    public InvnetoryGenderButton(final int buttonId, final int x, final int y, final String label,
            final BooleanSupplier stateSupplier) {
        // Toggle mode always has the 20x20 base size, so its draw scale is exactly 1.
        super(buttonId, x, y, 20, 20, "");
        this.label = label;
        this.stateSupplier = stateSupplier;
        this.isToggle = true;
    }

    /** Scaled icon-only button. */
    public InvnetoryGenderButton(final int buttonId, final int x, final int y, final int size) {
        // Width and height both take size. For example, a size of 40 gives scale 2, so the 14px
        // icon covers 28px.
        super(buttonId, x, y, size, size, "");
        this.label = "";
        this.stateSupplier = () -> true;
        this.isToggle = false;
    }

    @Override
    public void func_191745_a(final Minecraft mc, final int mouseX, final int mouseY,
            final float partialTicks) {
        // Returns before any matrix or size change, so there is nothing to undo.
        if (!this.field_146125_m) {
            return;
        }

        // Scale from the base 20x20 design around the top-left corner.
        final float scaleX = this.field_146120_f / 20.0F;
        final float scaleY = this.field_146121_g / 20.0F;
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(this.field_146128_h, this.field_146129_i, 0.0F);
        GlStateManager.func_179152_a(scaleX, scaleY, 1.0F);
        GlStateManager.func_179109_b(-this.field_146128_h, -this.field_146129_i, 0.0F);

        // Map the real mouse position into the base-sized space the base widget hit-tests in.
        final int mappedMouseX = (int) ((mouseX - this.field_146128_h) / scaleX) + this.field_146128_h;
        final int mappedMouseY = (int) ((mouseY - this.field_146129_i) / scaleY) + this.field_146129_i;
        final int savedWidth = this.field_146120_f;
        final int savedHeight = this.field_146121_g;
        // The base widget draws inside the scaled space, so it must see the 20x20 design size, not
        // the real size.
        this.field_146120_f = 20;
        this.field_146121_g = 20;

        super.func_191745_a(mc, mappedMouseX, mappedMouseY, partialTicks);

        // Restore full opacity so the custom texture draws with its own alpha.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179147_l();
        GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO);

        final int iconSize = 14;
        // (20 - 14) / 2 = 3, which centres the 14px icon in the 20px frame.
        final int iconX = this.field_146128_h + (20 - iconSize) / 2;
        final int iconY = this.field_146129_i + (20 - iconSize) / 2;

        if (this.isToggle) {
            final boolean on = this.stateSupplier.getAsBoolean();
            // The state is read on every draw, so the icon follows the supplier without rebuilding
            // the button.
            mc.func_110434_K().func_110577_a(on ? GREEN_TEXTURE : RED_TEXTURE);
            func_146110_a(iconX, iconY, 0.0F, 0.0F, iconSize, iconSize, iconSize, iconSize);
        } else {
            mc.func_110434_K().func_110577_a(ICON_TEXTURE);
            func_146110_a(iconX, iconY, 0.0F, 0.0F, iconSize, iconSize, iconSize, iconSize);
        }

        GlStateManager.func_179084_k();

        if (this.label != null && !this.label.isEmpty()) {
            // Label is drawn in the already-scaled space (close to the button).
            mc.field_71466_p.func_175063_a(this.label, this.field_146128_h + 4 + 20,
                    this.field_146129_i + 6, 0xFFFFFF);
        }

        // The real size must be back before the next frame, because the scale is derived from it.
        // Left at 20, every later frame would draw at scale 1.
        this.field_146120_f = savedWidth;
        this.field_146121_g = savedHeight;
        GlStateManager.func_179121_F();
    }
}
