package talnovia.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Base GUI that scales itself to fit a 1280x720 reference size and keeps that
 * fixed logical resolution. Subclasses lay out and draw in that space via
 * {@link #drawScaled(int, int, float)}; the class remaps width/height/mouse
 * coordinates to match.
 */
@SideOnly(Side.CLIENT)
public abstract class ScaledGuiScreen extends GuiScreen {

    public static final float REFERENCE_WIDTH = 1280.0F;

    public static final float REFERENCE_HEIGHT = 720.0F;

    protected float uiScale = 1.0F;

    @Override
    public void func_146280_a(final Minecraft mc, final int width, final int height) {
        // Derive the scale from the given size.
        this.uiScale = Math.min(width / REFERENCE_WIDTH, height / REFERENCE_HEIGHT);
        // A zero width or height gives scale 0, which would divide by zero below, so 1 is used
        // instead.
        if (this.uiScale <= 0.0F) {
            this.uiScale = 1.0F;
        }

        // Hand the subclass the reference-sized logical space. Round up so
        // the scaled-down space always covers the full window (the scale is uniform, so this
        // doesn't stretch).
        final int scaledWidth = (int) Math.ceil(width / this.uiScale);
        final int scaledHeight = (int) Math.ceil(height / this.uiScale);

        super.func_146280_a(mc, scaledWidth, scaledHeight);
    }

    @Override
    public final void func_73863_a(final int mouseX, final int mouseY, final float partialTicks) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(this.uiScale, this.uiScale, 1.0F);

        // Uses the same uiScale as the matrix, truncated to int, so hit-tests line up with the
        // drawn layout.
        this.drawScaled((int) (mouseX / this.uiScale), (int) (mouseY / this.uiScale), partialTicks);

        GlStateManager.func_179121_F();
    }

    /**
     * Override this instead of drawScreen. The mouse coordinates it receives are already
     * scaled to the logical resolution.
     */
    protected abstract void drawScaled(int scaledMouseX, int scaledMouseY, final float partialTicks);

    /**
     * Draws the screen's buttons and labels through GuiScreen#drawScreen.
     *
     * @param mouseX The mouse x coordinate in the scaled space
     * @param mouseY The mouse y coordinate in the scaled space
     * @param partialTicks The render partial ticks.
     */
    protected void drawControls(final int mouseX, final int mouseY, final float partialTicks) {
        // Calls the base method directly because this class's final override would scale again and
        // recurse into drawScaled.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
