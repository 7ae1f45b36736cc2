/*
 * Exercises the mob picker and the mob editor in the shared running game. Clicks and keys are sent
 * by calling the screens' protected handlers through reflection. The wheel goes through real
 * window events from xdotool, and private screen state is read by field name. Tests write per-mob
 * config files through own(), which records them, and the after-each hook deletes those files and
 * reloads MobDefinitions. The editor's live state (root definition, current look, test modes,
 * highlight) is read from static MobPreviewState fields. Coordinates are in screen units and
 * scaled by 2/3 to window pixels.
 */
package talnovia.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import com.google.gson.JsonObject;

import host.Example;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import talnovia.Game;
import talnovia.mobs.MobDefinition;
import talnovia.mobs.MobDefinitions;
import talnovia.mobs.MobPart;
import talnovia.mobs.MobPreviewState;

/** The mob picker and the mob editor, driven through their own mouse, wheel and key input. */
class MobScreensTest {
    private static final Example GAME = Game.get();
    private static final ResourceLocation ZOMBIE = new ResourceLocation("minecraft:zombie");
    private static final ResourceLocation SHEEP = new ResourceLocation("minecraft:sheep");
    /**
     * JUnit makes a new instance for each test by default, so this list holds only the current
     * test's files.
     */
    private final List<File> written = new ArrayList<>();

    @AfterEach
    void close() {
        GAME.mc.func_147108_a(null);
        // Moves the real cursor away, so a pointer left over a slider or the preview does not
        // affect hover in the next test.
        Mouse.setCursorPosition(0, 0);
        for (File f : written) Game.deleteTree(f);
        // Reloads after the deletions so that definitions from removed files drop out.
        MobDefinitions.INSTANCE.reload();
    }

    private File own(ResourceLocation mob, String json) throws Exception {
        // The path is recorded even when json is null. A file the editor creates during the test
        // is then removed too.
        File file = MobDefinitions.configFile(mob);
        written.add(file);
        if (json != null) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            // Reloads so the written file is in effect before any screen opens.
            MobDefinitions.INSTANCE.reload();
        }
        return file;
    }

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) throws Exception {
        // Only fields declared on the object's own class are found; a name declared in a
        // superclass would throw.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static void call(GuiScreen s, String name, Object... args) throws Exception {
        // Chooses the signature from the argument count. Two arguments call the key handler (char,
        // key code); three call a mouse handler (x, y, button).
        Class<?>[] types = args.length == 2 ? new Class<?>[] {char.class, int.class} : new Class<?>[] {int.class, int.class, int.class};
        Method m = GuiScreen.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        m.invoke(s, args);
    }

    private static void click(GuiScreen s, int x, int y, int button) throws Exception {
        call(s, "func_73864_a", x, y, button);
        call(s, "func_146286_b", x, y, button);
    }

    private static GuiButton button(GuiScreen s, int id) {
        for (GuiButton b : s.field_146292_n) if (b.field_146127_k == id) return b;
        throw new AssertionError("no button " + id);
    }

    private static float value(GuiScreen s, int id) {
        return ((GuiSlider) button(s, id)).getValue();
    }

    private static String label(GuiScreen s, int id) {
        return button(s, id).field_146126_j;
    }

    /** Clicks a button, or a slider at a fraction of its width, and ticks. */
    private static void slide(GuiScreen s, int id, float at) throws Exception {
        GuiButton b = button(s, id);
        // x is left + (int)(width × at): a 200-wide slider at 0.75 is clicked 150 units in, 5
        // below its top. The tick lets tick-driven updates apply.
        click(s, b.field_146128_h + (int) (b.field_146120_f * at), b.field_146129_i + 5, 0);
        GAME.tick();
    }

    private static void press(GuiScreen s, int... ids) throws Exception {
        // The middle of a plain button or slider.
        for (int id : ids) slide(s, id, 0.5f);
    }

    private static void key(GuiScreen s, int code) throws Exception {
        call(s, "func_73869_a", (char) 0, code);
    }

    private static void type(GuiScreen s, String text) throws Exception {
        // Each character is sent with key code 0, as typed text.
        for (char c : text.toCharArray()) call(s, "func_73869_a", c, 0);
    }

    /** Puts the pointer at x, y of the screen (1281 x 720 units over the 854 x 480 window), its moves taken in. */
    private static void pointAt(int x, int y) {
        // Scales by 2/3 and flips y, because LWJGL's cursor origin is at the bottom left. With a
        // 480-high window, y 300 becomes 479 − 200 = 279.
        Mouse.setCursorPosition(x * 2 / 3, Example.HEIGHT - 1 - y * 2 / 3);
        Display.processMessages();
        // Draining the queue stops these moves from reaching the screen later as events.
        while (Mouse.next()) {
            // earlier moves
        }
        Mouse.setCursorPosition(x * 2 / 3, Example.HEIGHT - 1 - y * 2 / 3);
    }

    /** A wheel notch at x, y, sent to the window by xdotool and handled as the game's tick does. */
    private static void wheel(int x, int y, boolean up) throws Exception {
        pointAt(x, y);
        // X11 button 4 is wheel up and 5 is wheel down. waitFor blocks until xdotool exits.
        new ProcessBuilder("xdotool", "click", up ? "4" : "5").start().waitFor();
        boolean got = false;
        // Polls up to 100 times, 10 ms apart, discarding events until one carries a wheel delta.
        for (int i = 0; i < 100 && !got; i++) {
            Display.processMessages();
            while (!got && Mouse.next()) got = Mouse.getEventDWheel() != 0;
            if (!got) Thread.sleep(10);
        }
        assertTrue(got);
        // The loop stops with the wheel event as Mouse's current event, which this handler then
        // reads.
        GAME.mc.field_71462_r.func_146274_d();
    }

    /** The window's colours (0xRRGGBB) over x, y, w, h of the screen, after a frame. */
    private static int[] pixels(int x, int y, int w, int h) {
        GAME.frame(1f);
        // Window pixels are 2/3 of screen units, with at least one pixel, so a 1 × 1 probe (which
        // gives 0) still reads one.
        int pw = Math.max(1, w * 2 / 3), ph = Math.max(1, h * 2 / 3);
        ByteBuffer b = BufferUtils.createByteBuffer(pw * ph * 4);
        // The bottom row in window coordinates is the height minus the scaled y minus the pixel
        // height.
        GL11.glReadPixels(x * 2 / 3, Example.HEIGHT - y * 2 / 3 - ph, pw, ph, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
        int[] px = new int[pw * ph];
        // Drops alpha and packs R, G and B into 0xRRGGBB. Rows come bottom-up, which matters only
        // for the single-pixel reads, where it makes no difference.
        for (int i = 0; i < px.length; i++) px[i] = (b.get(i * 4) & 0xFF) << 16 | (b.get(i * 4 + 1) & 0xFF) << 8 | b.get(i * 4 + 2) & 0xFF;
        return px;
    }

    private static int rgb(int x, int y) {
        return pixels(x, y, 1, 1)[0];
    }

    private static int[] preview() {
        return pixels(460, 26, 360, 550);
    }

    @Test
    void mobsOpensThePickerWithPreviewTilesSearchModFilterBackAndEscape() throws Exception {
        GuiMobPicker picker = picker();
        // The picker keeps the customisation screen it came from as its parent.
        GuiScreen custom = get(picker, "parent");
        assertTrue(custom instanceof GenderCustomGui);
        // six living mobs, each tile drawing its model over the tile's backdrop
        assertEquals(6, shown(picker));
        for (int i = 0; i < 7; i++) {
            // Tiles are 44 units apart from x 27. A tile counts as drawn if any pixel's blue
            // exceeds 0x80. Tiles 0 to 5 must have one and tile 6 must not.
            assertEquals(i < 6, Arrays.stream(pixels(27 + 44 * i, 56, 38, 36)).anyMatch(c -> (c & 0xFF) > 0x80), "tile " + i);
        }
        type(picker, "SH");
        assertEquals(1, shown(picker));
        // Two backspaces remove "SH", and all six mobs come back.
        key(picker, Keyboard.KEY_BACK);
        key(picker, Keyboard.KEY_BACK);
        assertEquals(6, shown(picker));
        press(picker, 0);
        // Button 0 returns to the very same parent instance, not a new one.
        assertSame(custom, GAME.mc.field_71462_r);
        picker = picker();
        key(picker, Keyboard.KEY_ESCAPE);
        assertTrue(GAME.mc.field_71462_r instanceof GenderCustomGui);
    }

    @Test
    void wheelScrollsTheGridARowANotchWithinItsEnds() throws Exception {
        // 450 more mobs of another mod: 17 rows of 28, 86 units more than the grid shows
        Map<ResourceLocation, Object> registry = get(ForgeRegistries.ENTITIES, "entries");
        for (int i = 0; i < 450; i++) ForgeRegistries.ENTITIES.register(new EntityEntry(EntityZombie.class, "Z").setRegistryName("more:mob" + i));
        try {
            GuiMobPicker picker = picker();
            // Expected scroll after each notch: three down, then three up, 44 units per row and
            // clamped to 0..86. 44 → 88 clamped to 86 → 86 → 42 → −2 clamped to 0 → 0.
            float[] expected = {44, 86, 86, 42, 0, 0};
            for (int i = 0; i < expected.length; i++) {
                wheel(300, 300, i > 2);
                assertEquals(expected[i], (float) get(picker, "scroll"), "notch " + i);
            }
            // Leaves the scroll at 44, so the next assertion shows that switching the filter
            // resets it.
            wheel(300, 300, false);
            // a filter that leaves fewer rows starts at the top, and the wheel can't move what fits
            press(picker, 1);
            assertEquals("Mod: Minecraft", label(picker, 1));
            assertEquals(0f, (float) get(picker, "scroll"));
            assertEquals(6, shown(picker));
            wheel(300, 300, false);
            assertEquals(0f, (float) get(picker, "scroll"));
            press(picker, 1);
            assertEquals(450, shown(picker));
            press(picker, 1);
            assertEquals("Mod: All", label(picker, 1));
        } finally {
            // Removes the 450 entries so later tests see only the six original mobs.
            registry.keySet().removeIf(id -> id.func_110624_b().equals("more"));
        }
    }

    @Test
    void markersShowWhoseSettingsAndASecondRightClickRemovesOwnOnes() throws Exception {
        // The sheep file exists so that the sheep carries the player's marker.
        File sheep = own(SHEEP, "{\"parent\": \"biped\"}");
        GuiMobPicker picker = picker();
        // creeper: none, sheep: the player's, zombie: the mod's
        assertEquals(0x707070, rgb(46, 52));
        assertEquals(0x5CB85C, rgb(46 + 88, 52));
        assertEquals(0x4A90D9, rgb(46 + 220, 52));
        // A right click (button 1) on a mob that has only the mod's settings gives a message and
        // arms nothing.
        click(picker, 46 + 220, 72, 1);
        assertEquals("zombie has no settings of yours to remove.", get(picker, "status"));
        click(picker, 46 + 88, 72, 1);
        assertEquals("Right-click sheep again to remove your settings for it.", get(picker, "status"));
        // a left click between the two disarms
        click(picker, 600, 600, 0);
        // The earlier left click disarmed the first right click, so this one arms again and the
        // file stays. Only the next right click deletes it.
        click(picker, 46 + 88, 72, 1);
        assertTrue(sheep.isFile());
        click(picker, 46 + 88, 72, 1);
        assertFalse(sheep.exists());
        assertEquals("Removed your settings for sheep.", get(picker, "status"));
        assertNull(MobDefinitions.INSTANCE.get(SHEEP));
        // The marker returns to grey once the definition is gone.
        assertEquals(0x707070, rgb(46 + 88, 52));
    }

    @Test
    void editorStartsFromTheFileElseTheShippedDefinitionElseAnAutoFitAndResetsToThem() throws Exception {
        // The file sets chance 25 and chest x 90, both of which the editor must start from.
        own(ZOMBIE, "{\"parent\": \"biped\", \"chance\": 25, \"parts\": {\"chest\": {\"position\": {\"x\": 90}}}}");
        GuiMobEditor editor = editor("zombie");
        assertEquals(25f, MobPreviewState.root.chance);
        // a value past the slider's range widens it instead of being cut
        assertEquals(90f, value(editor, 106), 1e-3);
        Game.deleteTree(MobDefinitions.configFile(ZOMBIE));
        // Deleting and reloading makes the next editor fall back to the shipped definition.
        MobDefinitions.INSTANCE.reload();
        editor = editor("zombie");
        assertEquals("{\"parent\":\"biped\"}", get(editor, "working").toString());
        assertEquals("[chest, back]", MobPreviewState.root.parts.keySet().toString());
        // Auto-fit and Mod default replace what is being edited
        press(editor, 3);
        assertEquals(1, ((JsonObject) get(editor, "working")).get("format").getAsInt());
        press(editor, 4);
        assertEquals("{\"parent\":\"biped\"}", get(editor, "working").toString());
        // Villager has no shipped definition, so the editor starts from an auto-fit with the chest
        // on the "body" bone.
        editor = editor("villager");
        assertEquals("body", part("chest").bone);
        JsonObject fitted = get(editor, "working");
        press(editor, 4);
        // With no default, button 4 leaves the same working object in place and sets a notice.
        assertSame(fitted, get(editor, "working"));
        assertEquals("The mod has no default for this mob. Use Auto-fit for a fresh start.", get(editor, "notice"));
        // slimes fitted fresh get parts from size 2 up, with googly eyes
        editor("slime");
        assertEquals("{\"size\":{\"min\":2}}", MobPreviewState.root.conditions.get("properties").toString());
        assertTrue(MobPreviewState.root.googlyEyes);
    }

    @Test
    void pagesTogglesAndSlidersEditThePartsAndLooks() throws Exception {
        GuiMobEditor editor = editor("zombie");
        // Five toggles pressed once each. The assertion gives the resulting part flags.
        press(editor, 11, 12, 13, 14, 10);
        MobPart p = part("chest");
        assertTrue(p.physics && p.stretch && p.glow && !p.asymmetric && !p.enabled);
        slide(editor, 106, 0.75f);
        // The slider writes values rounded to hundredths: 0.4567 becomes 46 and then 0.46.
        assertEquals(Math.round(value(editor, 106) * 100) / 100f, part("chest").posX.mid(), 1e-4);
        slide(editor, 100, 0.99f);
        assertEquals("Physics Preset: Jelly", label(editor, 100));
        assertEquals(1.6f, part("chest").strength.mid(), 1e-4);
        // Choosing the Jelly preset also moves strength slider 101 to 1.6.
        assertEquals(1.6f, value(editor, 101), 1e-4);
        // the size scales the three axes together
        slide(editor, 112, 0.25f);
        float size = Math.round(value(editor, 112) * 100) / 100f;
        // The 0.011 tolerance allows for the hundredths rounding.
        assertEquals(size, part("chest").scaleX.mid(), 0.011f);
        assertEquals(part("chest").scaleX.mid(), part("chest").scaleZ.mid());
        // the other part's tab shows that part, untouched
        press(editor, 21);
        // The selected part's tab button is disabled, and the other part's data is left unchanged.
        assertFalse(button(editor, 21).field_146124_l);
        assertFalse(part("back").physics);

        // Page 31 holds toggles 36, 48 and 47. On this page, slider 100 sets skinU, which is
        // rounded to a whole number.
        press(editor, 31);
        boolean mirror = part("back").shape.skinLeftMirror;
        press(editor, 36, 48, 47);
        slide(editor, 100, 0.5f);
        p = part("back");
        assertTrue(p.shape.skinLeftMirror != mirror && p.followDrawing && p.shape.flip);
        assertEquals("Flip: On", label(editor, 47));
        assertEquals(Math.round(value(editor, 100)), p.shape.skinU);

        press(editor, 37);
        slide(editor, 109, 0.5f);
        float half = value(editor, 109);
        // Slider 109 gives half the width of the posX range: max − min = 2 × the slider value.
        assertEquals(2 * half, part("back").posX.max - part("back").posX.min, 0.011f);
        slide(editor, 102, 0.99f);
        assertEquals(1.5f, part("back").scaleAll.max, 1e-4);
        press(editor, 41);
        // Button 41 sets rangePoint to 1, and slider 43 shows it.
        assertEquals(1f, MobPreviewState.rangePoint);
        assertEquals(1f, value(editor, 43));
        press(editor, 42, 44);
        // Buttons 42 and 44 each roll a seed, so neither may stay null.
        assertTrue(MobPreviewState.rollSeed != null && MobPreviewState.rotationSeed != null);
    }

    @Test
    void saveWritesTheFileReloadsAndThePickerMarksTheMob() throws Exception {
        // The path is registered but not written. Saving must create the file.
        File file = own(ZOMBIE, null);
        GuiMobEditor editor = editor("zombie");
        press(editor, 10, 1);
        // Whitespace is stripped before the check, so the file's formatting does not matter.
        assertTrue(text(file).replaceAll("\\s", "").contains("\"chest\":{\"enabled\":false}"));
        // After saving and reloading, zombie's definition comes from the config.
        assertEquals(MobDefinition.Source.CONFIG, MobDefinitions.INSTANCE.get(ZOMBIE).source);
        assertFalse(MobDefinitions.INSTANCE.get(ZOMBIE).parts.get("chest").enabled);
        assertEquals("Saved zombie.", get(GAME.mc.field_71462_r, "status"));
        // After saving, the spot of the first tile shows the player's green marker.
        assertEquals(0x5CB85C, rgb(46, 52));
    }

    @Test
    void cancelAndEscapeLeaveTheFileAsItWas() throws Exception {
        // The zombie file has known text; the villager path is registered but not created.
        File file = own(ZOMBIE, "{\"parent\": \"biped\", \"chance\": 25}");
        File villager = own(new ResourceLocation("minecraft:villager"), null);
        // Four runs: each mob closed once with Cancel (button 2) and once with Escape. Each must
        // return to the picker and clear the preview entity.
        for (String mob : new String[] {"zombie", "villager"}) {
            for (boolean escape : new boolean[] {false, true}) {
                GuiMobEditor editor = editor(mob);
                press(editor, 10);
                slide(editor, 105, 0.1f);
                if (escape) key(editor, Keyboard.KEY_ESCAPE);
                else press(editor, 2);
                assertTrue(GAME.mc.field_71462_r instanceof GuiMobPicker);
                assertNull(MobPreviewState.entity);
            }
        }
        // The file is compared as text, not just as parsed content.
        assertEquals("{\"parent\": \"biped\", \"chance\": 25}", text(file));
        assertFalse(villager.exists());
    }

    @Test
    void partsAndLooksAreAddedRemovedAndSteppedThrough() throws Exception {
        GuiMobEditor editor = editor("zombie");
        // Page 38, then buttons 54 and 55 add chest2 and back2.
        press(editor, 38, 54, 55);
        assertEquals("[chest, back, chest2, back2]", MobPreviewState.definition.parts.keySet().toString());
        // four parts are the most
        assertFalse(button(editor, 54).field_146124_l || button(editor, 55).field_146124_l);
        assertEquals("Delete Back2", label(editor, 56));
        press(editor, 56);
        assertEquals("[chest, back, chest2]", MobPreviewState.definition.parts.keySet().toString());
        // a part from the template can't go: it is switched off
        assertEquals("Delete Chest", label(editor, 56));
        press(editor, 56);
        assertFalse(part("chest").enabled);
        assertTrue(get(editor, "notice").toString().startsWith("Chest is part of the template this mob uses"));

        // Two presses of 52 leave two variants, with the second one being edited.
        press(editor, 52, 52);
        assertEquals(2, MobPreviewState.root.variants.size());
        assertSame(MobPreviewState.root.variants.get(1), MobPreviewState.definition);
        assertTrue(button(editor, 53).field_146124_l);
        int[] steps = {51, 50, 50, 50};
        // Looks run −1 (root), 0, 1. Button 51 moves forward with wrap-around and 50 moves back: 1
        // → −1, then −1 → 1 → 0 → −1.
        int[] looks = {-1, 1, 0, -1};
        for (int i = 0; i < steps.length; i++) {
            press(editor, steps[i]);
            assertEquals(looks[i], (int) get(editor, "look"));
        }
        // The root look (−1) has no delete.
        assertFalse(button(editor, 53).field_146124_l);
        // Steps to look 0 and deletes it. Editing returns to the root and one variant is left.
        press(editor, 51, 53);
        assertEquals(-1, (int) get(editor, "look"));
        assertEquals(1, MobPreviewState.root.variants.size());
    }

    @Test
    void propertiesNbtAndLimitsSetTheConditionsAndMistakesAreNotSaved() throws Exception {
        File file = own(new ResourceLocation("minecraft:slime"), null);
        GuiMobEditor editor = editor("slime");
        press(editor, 38);
        // Clicking at 900, 150 focuses the properties field. End, then 18 backspaces, clear its
        // text.
        click(editor, 900, 150, 0);
        key(editor, Keyboard.KEY_END);
        for (int i = 0; i < 18; i++) key(editor, Keyboard.KEY_BACK);
        // a property the mod doesn't know is a mistake, and Save does nothing
        type(editor, "wings:2");
        assertTrue(get(editor, "error").toString().contains("unknown property 'wings'"));
        // While there is an error, Save keeps the editor open and writes nothing.
        press(editor, 1);
        assertSame(editor, GAME.mc.field_71462_r);
        assertFalse(file.exists());
        click(editor, 900, 150, 0);
        // 7 backspaces remove "wings:2".
        for (int i = 0; i < 7; i++) key(editor, Keyboard.KEY_BACK);
        type(editor, "size:{min:4");
        // An unclosed brace marks the field bad until the closing brace is typed.
        assertTrue((boolean) get(editor, "propsBad"));
        type(editor, "}");
        assertFalse((boolean) get(editor, "propsBad"));
        assertNull(get(editor, "error"));
        // The field at y 184 takes NBT conditions.
        click(editor, 900, 184, 0);
        type(editor, "Variant:1");
        // the preview size changes the mob's size tag until the editor closes
        EntitySlime slime = get(editor, "mob");
        slide(editor, 60, 0.5f);
        // The preview size slider sets the slime's size, read back through func_70809_q, which is
        // restored to 2 after Save.
        assertEquals(Math.round(value(editor, 60)), slime.func_70809_q());
        // a limit slider dragged past its end stops there: no limit at all
        GuiSlider widest = (GuiSlider) button(editor, 101);
        slide(editor, 101, 0.5f);
        assertEquals(widest.getValue(), MobPreviewState.root.conditions.get("max_width").getAsFloat(), 0.01f);
        // Press on the limit slider, move the real pointer to the right edge, render a frame so
        // the drag follows, then release there.
        call(editor, "func_73864_a", 930, 60, 0);
        pointAt(1279, 60);
        GAME.frame(1f);
        call(editor, "func_146286_b", 1279, 60, 0);
        GAME.tick();
        assertEquals("Widest mob: no limit", widest.field_146126_j);
        press(editor, 1);
        assertEquals(2, slime.func_70809_q());
        // with a parent to inherit from, no limit is written out
        assertTrue(text(file).replaceAll("\\s", "").contains("\"conditions\":{\"properties\":{\"size\":{\"min\":4}},\"nbt\":{\"Variant\":1},\"max_width\":100000.0}"));
    }

    @Test
    void previewTurnsZoomsHighlightsAndTheTestsPushTheMob() throws Exception {
        GuiMobEditor editor = editor("zombie");
        // The frame before any change, kept for pixel comparison.
        int[] before = preview();
        slide(editor, 6, 0.75f);
        assertEquals(value(editor, 6), (float) get(editor, "yaw"));
        int[] turned = preview();
        assertFalse(Arrays.equals(before, turned));
        // the wheel zooms the preview, and steps a slider it is over
        wheel(640, 300, true);
        assertEquals(1.15f, (float) get(editor, "zoom"), 1e-4);
        assertEquals(1.15f, value(editor, 7), 1e-4);
        int[] zoomed = preview();
        assertFalse(Arrays.equals(turned, zoomed));
        // A notch over the slider at 900, 88 steps chest posX by 0.05.
        wheel(900, 88, true);
        GAME.tick();
        assertEquals(0.05f, part("chest").posX.mid(), 1e-4);
        press(editor, 5);
        assertTrue(MobPreviewState.highlight);
        assertFalse(Arrays.equals(zoomed, preview()));
        press(editor, 5);
        assertFalse(MobPreviewState.highlight);

        EntityLivingBase mob = get(editor, "mob");
        // The sum of the three coordinates serves as a single check of the mob's position.
        double home = mob.field_70165_t + mob.field_70163_u + mob.field_70161_v;
        press(editor, 11, 8);
        assertEquals(MobPreviewState.TEST_PHYSICS, MobPreviewState.testMode);
        GAME.tick();
        assertNotEquals(home, mob.field_70165_t + mob.field_70163_u + mob.field_70161_v);
        // Runs up to 400 ticks for the test motion to finish by itself.
        for (int i = 0; i < 400 && MobPreviewState.testMode != 0; i++) GAME.tick();
        assertEquals(MobPreviewState.TEST_NONE, MobPreviewState.testMode);
        press(editor, 12, 9);
        assertEquals(MobPreviewState.TEST_STRETCH, MobPreviewState.testMode);
        press(editor, 15);
        // Pressing 15 while the stretch test runs makes the mode TEST_BOTH.
        assertEquals(MobPreviewState.TEST_BOTH, MobPreviewState.testMode);
        // closing puts the mob back where it stood
        key(editor, Keyboard.KEY_ESCAPE);
        // The 1e-9 tolerance allows for floating-point error in the restored position.
        assertEquals(home, mob.field_70165_t + mob.field_70163_u + mob.field_70161_v, 1e-9);
    }

    @Test
    void clickingABoneOnThePreviewFitsThePartToIt() throws Exception {
        GuiMobEditor editor = editor("zombie");
        // bones are picked on the Bone & Texture page only
        pointAt(640, 495);
        GAME.frame(1f);
        // On the default page the hovered bone stays −1.
        assertEquals(-1, (int) get(editor, "hoveredBone"));
        press(editor, 31);
        // The hovered bone is computed while a frame renders.
        GAME.frame(1f);
        int leg = get(editor, "hoveredBone");
        assertTrue(leg == 5 || leg == 6, "hovered " + leg);
        // Clicking stores the bone's index, as a string, on the chest.
        click(editor, 640, 495, 0);
        assertEquals(String.valueOf(leg), part("chest").bone);
        assertEquals("Fitted: usual", label(editor, 34));
        press(editor, 34);
        assertEquals("Fitted: top edge", label(editor, 34));
        // the seven bones are stepped through in a ring
        press(editor, 33);
        // The ring has seven bones, so index 6 steps to 0.
        String next = String.valueOf((leg + 1) % 7);
        assertEquals(next, part("chest").bone);
        // off the preview nothing is picked
        pointAt(300, 400);
        GAME.frame(1f);
        assertEquals(-1, (int) get(editor, "hoveredBone"));
        click(editor, 300, 400, 0);
        assertEquals(next, part("chest").bone);
    }

    private static GuiMobPicker picker() throws Exception {
        // Ticks first, then opens the customisation screen and presses Mobs (6). Three frames are
        // rendered before the picker is returned.
        GAME.tick();
        GAME.mc.func_147108_a(new GenderCustomGui());
        press(GAME.mc.field_71462_r, 6);
        for (int i = 0; i < 3; i++) GAME.frame(1f);
        return (GuiMobPicker) GAME.mc.field_71462_r;
    }

    /** Opens the editor from the picker: the mob's name in the search field, then a click on the first tile. */
    private static GuiMobEditor editor(String mob) throws Exception {
        GuiMobPicker picker = picker();
        type(picker, mob);
        // A left click on the first tile, which the search has narrowed to the mob.
        click(picker, 46, 72, 0);
        GAME.tick();
        return (GuiMobEditor) GAME.mc.field_71462_r;
    }

    private static MobPart part(String name) {
        // Reads from the definition being edited, which changes as looks are stepped.
        return MobPreviewState.definition.parts.get(name);
    }

    private static int shown(GuiMobPicker picker) throws Exception {
        // Returns −1 when another screen has become current, so a screen change fails the count
        // assertions instead of reading a stale list.
        return GAME.mc.field_71462_r == picker ? ((List<?>) get(picker, "shown")).size() : -1;
    }
}
