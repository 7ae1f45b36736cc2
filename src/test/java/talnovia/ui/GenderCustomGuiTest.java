/*
 * Drives the character customisation screen inside one shared running game and checks its effect
 * on the player's gender data. Each test opens the screen after a tick. It then sends mouse
 * presses and releases by calling the screen's protected input handlers through reflection, and
 * reads back the client player's capability data. Client and server data are compared as
 * GenderCode strings after further ticks, so any field that differs shows up as a string mismatch.
 * Preview checks render a frame and read the window's pixels back through OpenGL.
 */
package talnovia.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

import host.Example;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import talnovia.Game;
import talnovia.commands.GenderCode;
import talnovia.genderNBT.GenderEventHandler;
import talnovia.genderNBT.IGenderData;

class GenderCustomGuiTest {
    /**
     * A single static game serves every test, so data set in one test stays for the next unless it
     * is reset or overwritten.
     */
    private static final Example GAME = Game.get();

    private static IGenderData client() {
        // Capability lookup with a null side. The setters on the returned object change what the
        // screen shows and what it sends.
        return GAME.clientPlayer.getCapability(GenderEventHandler.MY_DATA_CAP, null);
    }

    private static IGenderData server() {
        return GAME.serverPlayer.getCapability(GenderEventHandler.MY_DATA_CAP, null);
    }

    /** An open screen would keep writing its sliders into the player's data at every tick of later tests. */
    @AfterEach
    void close() {
        GAME.mc.func_147108_a(null);
    }

    /** Opens the screen after a tick, so the log-in sync is in. */
    private static GenderCustomGui open() {
        GAME.tick();
        GAME.mc.func_147108_a(new GenderCustomGui());
        // The cast relies on the call above having made the new screen the current one.
        return (GenderCustomGui) GAME.mc.field_71462_r;
    }

    private static GuiButton button(GuiScreen screen, int id) {
        // Linear search by id over the screen's button list, where the first match wins. The error
        // names the missing id, so a layout change fails with a clear message.
        for (GuiButton b : screen.field_146292_n) if (b.field_146127_k == id) return b;
        throw new AssertionError("no button " + id);
    }

    private static void call(GuiScreen screen, String name, Class<?>[] types, Object... args) throws Exception {
        // The method is looked up on GuiScreen, where it is declared. Reflection still dispatches
        // to the screen subclass's override when one exists, which is the code under test.
        Method m = GuiScreen.class.getDeclaredMethod(name, types);
        // Needed because the handlers are protected.
        m.setAccessible(true);
        m.invoke(screen, args);
    }

    /** A press and a release at x, y of the open screen, as the mouse gives them. */
    private static void click(GuiScreen screen, int x, int y) throws Exception {
        // The third argument, 0, is the mouse button. The press and the release are both sent,
        // because some buttons act only on release.
        call(screen, "func_73864_a", new Class<?>[] {int.class, int.class, int.class}, x, y, 0);
        call(screen, "func_146286_b", new Class<?>[] {int.class, int.class, int.class}, x, y, 0);
    }

    private static void click(GuiScreen screen, int id) throws Exception {
        GuiButton b = button(screen, id);
        // Aims at the button's centre using integer division: a 15-wide button at x 154 is clicked
        // at 154 + 7 = 161.
        click(screen, b.field_146128_h + b.field_146120_f / 2, b.field_146129_i + b.field_146121_g / 2);
    }

    private static String code(IGenderData data) {
        return GenderCode.encode(data);
    }

    /** The window's pixels in the preview's area, after a frame. */
    private static int[] previewPixels() {
        GAME.frame(1f);
        // 120 × 160 pixels at 4 bytes each for RGBA.
        ByteBuffer buf = BufferUtils.createByteBuffer(120 * 160 * 4);
        // OpenGL window coordinates start at the bottom left. The box is centred horizontally
        // (half the width minus 60, with 120 across) and starts 150 pixels up.
        GL11.glReadPixels(Example.WIDTH / 2 - 60, 150, 120, 160, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buf);
        int[] px = new int[120 * 160];
        // Each RGBA group is packed into one int. The byte order inside it does not matter,
        // because the arrays are only ever compared for equality.
        buf.asIntBuffer().get(px);
        return px;
    }

    @Test
    void inventoryButtonOpensTheCustomisationScreen() throws Exception {
        // Typing "inventory" and then "creative" opens each container screen in turn. The same
        // button, 9912, must be placed and working on both.
        for (String line : new String[] {"inventory", "creative"}) {
            GAME.type(line);
            GuiContainer inv = (GuiContainer) GAME.mc.field_71462_r;
            GuiButton b = button(inv, 9912);
            boolean creative = line.equals("creative");
            // In creative the button sits 3 units right of the container's right edge and 4 units
            // below its bottom. Otherwise it sits at a fixed 154, 64 from the top-left corner:
            // with guiLeft 100 and xSize 195, creative gives x = 298.
            int x = creative ? inv.getGuiLeft() + inv.getXSize() + 3 : inv.getGuiLeft() + 154;
            int y = creative ? inv.getGuiTop() + inv.getYSize() + 4 : inv.getGuiTop() + 64;
            assertEquals(Arrays.asList(x, y, 15, 15), Arrays.asList(b.field_146128_h, b.field_146129_i, b.field_146120_f, b.field_146121_g));
            // a frame puts a moved button back in place
            b.field_146128_h = 0;
            GAME.frame(1f);
            assertEquals(x, b.field_146128_h);
            // Adding 7 lands inside the 15 × 15 button.
            click(inv, x + 7, y + 7);
            assertTrue(GAME.mc.field_71462_r instanceof GenderCustomGui, line);
        }
        // the inventory's own handling of the click is cancelled
        boolean[] handled = {false};
        // The anonymous subclass records whether the inventory's own button handler is reached
        // when the mod's button is clicked.
        GAME.mc.func_147108_a(new GuiInventory(GAME.clientPlayer) {
            @Override
            protected void func_146284_a(GuiButton button) {
                handled[0] = true;
            }
        });
        click(GAME.mc.field_71462_r, 9912);
        assertTrue(GAME.mc.field_71462_r instanceof GenderCustomGui);
        assertFalse(handled[0]);
        // the textures the button binds are shipped
        for (String name : new String[] {"red", "green", "gender_button"}) {
            // Each texture is fetched and closed at once; the test only cares whether it is there.
            GAME.mc.func_110442_L().func_110536_a(new ResourceLocation("talnovia", "textures/gui/" + name + ".png")).close();
        }
    }

    @Test
    void crosshairIsHiddenOnlyWhileTheCustomisationScreenIsOpen() {
        open();
        // Forge's post returns true when a listener cancelled the event. The crosshair is
        // cancelled while the screen is open, but the ALL overlay is not.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.CROSSHAIRS)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.ALL)));
        // With the inventory current instead, the crosshair is no longer cancelled, so the check
        // depends on which screen is open, not on any screen being open.
        GAME.type("inventory");
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.CROSSHAIRS)));
        GAME.mc.func_147108_a(null);
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.CROSSHAIRS)));
    }

    @Test
    void screenShowsThePlayersValuesWithinTheSliders() throws Exception {
        // The tick comes first so that the log-in sync is already applied before the values below
        // are set, and cannot overwrite them.
        GAME.tick();
        IGenderData data = client();
        data.setChestPosX(-0.7F);
        data.setBackRotZ(42F);
        data.setBackSneakRotX(90F);
        data.setBackJiggleMomentum(0.2F);
        // 9 lies beyond the Scale Y slider's range and is used to test clamping.
        data.setChestScaleY(9F);
        data.setHasBack(true);
        GenderCustomGui screen = open();
        assertEquals(-0.7F, ((GuiSlider) button(screen, 100)).getValue(), 1e-4);
        assertEquals(42F, ((GuiSlider) button(screen, 205)).getValue(), 1e-3);
        assertEquals(90F, ((GuiSlider) button(screen, 303)).getValue(), 1e-3);
        assertEquals(0.2F, ((GuiSlider) button(screen, 27)).getValue(), 1e-4);
        // a stored value past the slider's end shows at the end
        assertEquals(1.35F, ((GuiSlider) button(screen, 107)).getValue(), 1e-4);
        // The label shows the clamped value to two decimals.
        assertEquals("Scale Y: 1.35", button(screen, 107).field_146126_j);
        // the Back toggle starts from the stored state
        click(screen, 11);
        assertFalse(data.getHasBack());
    }

    @Test
    void togglesTabsAndSlidersChangeTheDataAndReachTheServer() throws Exception {
        GenderCustomGui screen = open();
        // Pairs of {tab, toggle}. The tab is clicked first so that its toggle is visible and
        // clickable. Tab 20 holds toggles 10, 11, 12, 22, 35 and 37; tab 21 holds 23 and 36.
        int[][] tabsAndToggles = {{20, 10}, {20, 11}, {20, 12}, {20, 22}, {20, 35}, {20, 37}, {21, 23}, {21, 36}};
        for (int[] t : tabsAndToggles) {
            click(screen, t[0]);
            String before = code(client());
            click(screen, t[1]);
            assertNotEquals(before, code(client()), "toggle " + t[1]);
            GAME.tick();
            // One tick is enough for the client's change to reach the server.
            assertEquals(code(client()), code(server()), "toggle " + t[1]);
        }
        for (int tab : new int[] {20, 21, 34}) {
            click(screen, tab);
            for (GuiButton b : screen.field_146292_n) {
                // Skips plain buttons, hidden sliders (field_146125_m is false) and ids below 24.
                if (!(b instanceof GuiSlider) || !b.field_146125_m || b.field_146127_k < 24) continue;
                // 5 units below the top falls inside the slider's height.
                int y = b.field_146129_i + 5;
                // Clicking the leftmost unit and then the rightmost (x + width − 1) drives the
                // slider to both ends. A tick follows each click because the open screen writes
                // slider values into the data on ticks.
                click(screen, b.field_146128_h, y);
                GAME.tick();
                String atMin = code(client());
                click(screen, b.field_146128_h + b.field_146120_f - 1, y);
                GAME.tick();
                assertNotEquals(atMin, code(client()), "slider " + b.field_146127_k);
                GAME.tick();
                assertEquals(code(client()), code(server()), "slider " + b.field_146127_k);
            }
        }
        // the back tab shows only the back sliders
        assertTrue(button(screen, 300).field_146125_m);
        assertFalse(button(screen, 100).field_146125_m || button(screen, 200).field_146125_m);
    }

    @Test
    void updatesGoOutOnlyWhenSomethingChanged() throws Exception {
        GenderCustomGui screen = open();
        // The server value is changed directly. Two ticks later it is still −2, which shows the
        // screen does not resend unchanged data on every tick.
        GAME.tick();
        server().setChestPosY(-2F);
        GAME.tick();
        GAME.tick();
        assertEquals(-2F, server().getChestPosY());
        click(screen, 20);
        GuiButton posZ = button(screen, 102);
        // Moving slider 102 is a real change. Afterwards both Y and Z match the client, so the
        // update carries the whole data set and replaces the server's −2.
        click(screen, posZ.field_146128_h + 60, posZ.field_146129_i + 5);
        GAME.tick();
        GAME.tick();
        assertEquals(client().getChestPosY(), server().getChestPosY());
        assertEquals(client().getChestPosZ(), server().getChestPosZ());
    }

    @Test
    void presetSliderCopiesItsValuesOnceAndKeepsManualTuning() throws Exception {
        GenderCustomGui screen = open();
        click(screen, 20);
        GuiSlider preset = (GuiSlider) button(screen, 32);
        GuiSlider strength = (GuiSlider) button(screen, 24);
        // The slider's leftmost unit selects preset 0, Subtle, which copies the four physics
        // values below.
        click(screen, preset.field_146128_h, preset.field_146129_i + 5);
        GAME.tick();
        assertEquals(0F, preset.getValue());
        assertEquals("Physics Preset: Subtle", preset.field_146126_j);
        float[] subtle = {client().getChestJiggleStrength(), client().getChestJiggleMomentum(), client().getChestJiggleStretch(), client().getChestJiggleFalloff()};
        // Formatting to two decimals compares all four preset values in one assertion.
        assertEquals("[0.40, 0.30, 0.15, 0.15]", String.format("[%.2f, %.2f, %.2f, %.2f]", subtle[0], subtle[1], subtle[2], subtle[3]));
        // the far end of the slider is Jelly
        click(screen, preset.field_146128_h + preset.field_146120_f - 1, preset.field_146129_i + 5);
        GAME.tick();
        assertEquals("Physics Preset: Jelly", preset.field_146126_j);
        assertEquals(1.60F, client().getChestJiggleStrength(), 1e-5);
        // tuning after choosing a preset stays
        click(screen, strength.field_146128_h + 4, strength.field_146129_i + 5);
        GAME.tick();
        GAME.tick();
        assertEquals(0F, client().getChestJiggleStrength());
        assertEquals(0F, server().getChestJiggleStrength());
    }

    @Test
    void resetAllReturnsToTheDefaultsOnBothSides() throws Exception {
        GAME.tick();
        client().setChestPosX(-1F);
        client().setBackSneakPosZ(1F);
        // All three values are moved away from their defaults, so the reset has something to undo.
        client().setHasAbs(true);
        GenderCustomGui screen = open();
        // Button 3 is Reset All.
        click(screen, 3);
        assertEquals(0.48F, client().getChestPosX(), 1e-5);
        assertEquals(-1.09F, client().getBackSneakPosZ(), 1e-5);
        assertFalse(client().getHasChest() || client().getHasBack() || client().getHasAbs() || client().getHasChestJiggle());
        // The reset turns every part flag off except the chest offset.
        assertTrue(client().getHasChestOffset());
        GAME.tick();
        GAME.tick();
        assertEquals(code(client()), code(server()));
    }

    @Test
    void jumpMakesThePlayerJumpFromTheGround() throws Exception {
        GenderCustomGui screen = open();
        // Waits up to 40 ticks for field_70122_E, which the test treats as being on the ground.
        for (int i = 0; i < 40 && !GAME.clientPlayer.field_70122_E; i++) GAME.tick();
        click(screen, 4);
        // The click sets motionY straight to 0.42, with no tick in between.
        assertEquals(0.42D, GAME.clientPlayer.motionY);
        GAME.tick();
        assertTrue(GAME.clientPlayer.field_70163_u > 0.3D);
        // in the air the button does nothing
        click(screen, 4);
        // The tick since the jump has changed motionY, and a second click in the air leaves it
        // that way.
        assertNotEquals(0.42D, GAME.clientPlayer.motionY);
    }

    @Test
    void exportPutsTheGenderCommandOnTheClipboard() throws Exception {
        GenderCustomGui screen = open();
        // The chat size is recorded before the click, so the export message is the first new line.
        int chat = GAME.clientPlayer.chat.size();
        click(screen, 5);
        // func_146277_j reads the clipboard back. It must hold the command followed by the current
        // encoded data.
        assertEquals("/gender " + code(client()), GuiScreen.func_146277_j());
        assertTrue(GAME.clientPlayer.chat.get(chat).endsWith("Customization command copied to system clipboard!"));
    }

    @Test
    void mobsOpensTheMobPickerAndEscapeCloses() throws Exception {
        GenderCustomGui screen = open();
        click(screen, 6);
        assertTrue(GAME.mc.field_71462_r instanceof GuiMobPicker);
        // The picker replaced the screen, so a new one is opened before testing Escape. Escape
        // closes it to no screen at all.
        screen = open();
        call(screen, "func_73869_a", new Class<?>[] {char.class, int.class}, (char) 0, Keyboard.KEY_ESCAPE);
        assertNull(GAME.mc.field_71462_r);
    }

    @Test
    void previewDrawsThePlayerWithItsParts() throws Exception {
        GenderCustomGui screen = open();
        // Button 10 toggles the chest. Turning it on first means the next click turns it off.
        if (!client().getHasChest()) click(screen, 10);
        float yaw = GAME.clientPlayer.field_70177_z;
        // The stack depth and the yaw are captured so the checks can prove the preview pops every
        // matrix it pushes and puts the player's yaw back.
        int depth = GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH);
        int[] withChest = previewPixels();
        assertEquals(depth, GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH));
        assertEquals(yaw, GAME.clientPlayer.field_70177_z);
        click(screen, 10);
        int[] without = previewPixels();
        assertFalse(Arrays.equals(withChest, without));
        // the yaw and scale sliders turn and size the preview, not the player
        for (int id : new int[] {0, 1}) {
            GuiButton slider = button(screen, id);
            click(screen, slider.field_146128_h + slider.field_146120_f * 3 / 4, slider.field_146129_i + 5);
            int[] moved = previewPixels();
            assertFalse(Arrays.equals(without, moved), "slider " + id);
            without = moved;
        }
        assertEquals(yaw, GAME.clientPlayer.field_70177_z);
        // with no player there is no preview
        GAME.mc.field_71439_g = null;
        try {
            assertFalse(Arrays.equals(withChest, previewPixels()));
        } finally {
            GAME.mc.field_71439_g = GAME.clientPlayer;
        }
    }
}
