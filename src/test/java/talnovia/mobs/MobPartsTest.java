/*
 * Draws mobs carrying the mod's parts in the example game and checks the pixels read back.
 * define() writes the player's own definition and reloads, put() opens the first screen and then
 * spawns and places a mob facing the camera, and frame() draws one frame and reads it back. count,
 * centre and hop turn those pixels into counts, centres and per-tick offsets, and the tests tint
 * parts in pure red, green or blue so each part can be told apart by colour. cleanUp removes every
 * placed mob, deletes written files and reloads only if something was written; changed options are
 * put back in finally blocks.
 */
package talnovia.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import host.Example;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelVillager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerHeldItem;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.Loader;
import talnovia.Game;
import talnovia.GendersConfig;
import talnovia.compatibility.GooglyEyesCompat;

/** Parts drawn on mobs: spawned in front of the camera, drawn in frames and read back as pixels. */
class MobPartsTest {
    /**
     * Colours looked for in frames; BLACK is what the googly eyes test takes as the eyes' pixels.
     */
    private static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, BLACK = 0;
    private final Example game = Game.get();
    /**
     * Definition files this test wrote, deleted in cleanUp.
     */
    private final List<File> written = new ArrayList<>();
    /**
     * Every mob put() placed; cleanUp removes each, even ones a test already removed, which does
     * no harm.
     */
    private final List<Entity> mobs = new ArrayList<>();

    /** Writes the player's own definition of minecraft:ID and reloads, as F3+T does. */
    private void define(String id, String json) throws IOException {
        // The same mobs/minecraft/ID.json layout MobDefinitions reads own files from.
        File file = new File(MobDefinitions.configRoot(), "mobs/minecraft/" + id + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        written.add(file);
        // Typed after each write so the new definition is used from the next frame on.
        game.type("reload");
    }

    /** A mob at dx, dz from the player (the camera stands at dz -4), facing the camera; the first screen has been opened. */
    private <T extends EntityLivingBase> T put(String id, double dx, double dz) {
        // Opening a screen is what adds the part layers to the mob renderers (the first test
        // checks this); they are added only once, so calling put repeatedly is fine.
        game.type("inventory");
        game.mc.func_147108_a(null);
        @SuppressWarnings("unchecked")
        T mob = (T) game.spawn("minecraft:" + id);
        // Ground height 0, offset by dx and dz from the player's position.
        mob.func_70107_b(game.clientPlayer.field_70165_t + dx, 0, game.clientPlayer.field_70161_v + dz);
        // Every one of these set to the same 180 leaves the mob facing the camera with nothing
        // left to turn between ticks.
        mob.field_70177_z = mob.field_70126_B = mob.field_70761_aq = mob.field_70760_ar = mob.field_70759_as = mob.field_70758_at = 180;
        mobs.add(mob);
        return mob;
    }

    private void remove(Entity mob) {
        // Taking the mob out of the client world's list stops it from being drawn in later frames.
        game.worldClient.field_72996_f.remove(mob);
    }

    @AfterEach
    void cleanUp() {
        for (Entity mob : mobs) remove(mob);
        for (File f : written) f.delete();
        // Reloading only when files were written puts the built-in definitions back without
        // slowing tests that wrote none.
        if (!written.isEmpty()) game.type("reload");
    }

    /** A frame's pixels as 0xRRGGBB, bottom row first. */
    private int[] frame() {
        // Draws at partial tick 1 before the pixels are read.
        game.frame(1f);
        // Four bytes per pixel, since the read below asks for RGBA.
        ByteBuffer buf = BufferUtils.createByteBuffer(Example.WIDTH * Example.HEIGHT * 4);
        GL11.glReadPixels(0, 0, Example.WIDTH, Example.HEIGHT, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buf);
        int[] px = new int[Example.WIDTH * Example.HEIGHT];
        // Alpha is dropped; red, green and blue are packed into 0xRRGGBB, so index i is column i %
        // WIDTH and row i / WIDTH counted from the bottom.
        for (int i = 0; i < px.length; i++) px[i] = (buf.get(i * 4) & 255) << 16 | (buf.get(i * 4 + 1) & 255) << 8 | buf.get(i * 4 + 2) & 255;
        return px;
    }

    private static boolean near(int a, int b) {
        // s takes 0, 8 and 16, one channel each; a colour is near when no channel differs by more
        // than 3, so 0x807FFE still counts as 0x7F7FFF.
        for (int s = 0; s < 24; s += 8) if (Math.abs((a >> s & 255) - (b >> s & 255)) > 3) return false;
        return true;
    }

    private static int count(int[] px, int rgb) {
        int n = 0;
        for (int p : px) if (near(p, rgb)) n++;
        return n;
    }

    /** The mean column and row of the pixels of that colour. */
    private static double[] centre(int[] px, int rgb) {
        double x = 0, y = 0;
        int n = 0;
        for (int i = 0; i < px.length; i++) {
            if (near(px[i], rgb)) {
                x += i % Example.WIDTH;
                y += i / Example.WIDTH;
                n++;
            }
        }
        return new double[] {x / n, y / n};
    }

    /** How far, in pixels, each colour's centre is off its place at rest, tick by tick once the mob has hopped, drawn each tick. */
    private double[][] hop(EntityLivingBase mob, int... colours) {
        // One row per colour, one entry per tick for 20 ticks after the hop.
        double[][] rows = new double[colours.length][20];
        // Five ticks and frames first, so the mob has settled before the resting frame is taken.
        for (int i = 0; i < 5; i++) {
            game.tick();
            game.frame(1f);
        }
        int[] rest = frame();
        // Starts the hop the doc comment describes.
        mob.func_70664_aZ();
        for (int t = 0; t < 20; t++) {
            game.tick();
            int[] px = frame();
            // Vertical offset from rest for this tick; positive means the colour's centre is
            // higher than at rest.
            for (int c = 0; c < colours.length; c++) rows[c][t] = centre(px, colours[c])[1] - centre(rest, colours[c])[1];
        }
        return rows;
    }

    /**
     * Sum of the absolute differences between two curves, tick by tick: {1, 2} against {0, 4}
     * gives 1 + 2 = 3.
     */
    private static double apart(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) sum += Math.abs(a[i] - b[i]);
        return sum;
    }

    @Test
    void theFirstScreenAddsThePartLayersOnceToEveryMobRenderer() {
        game.type("inventory");
        game.type("creative");
        // Opens the first screen, switches mode, and passes null as the screen afterwards.
        game.mc.func_147108_a(null);
        int mobRenderers = 0;
        // Every entity renderer here is cast to a living renderer; the ones counted below are the
        // six registered mobs.
        for (Render<? extends Entity> render : game.mc.func_175598_ae().field_78729_o.values()) {
            List<LayerRenderer<?>> layers = layers((RenderLivingBase<?>) render);
            int n = layers.size();
            // parts 0 and 1 first, the renderer's own layers, the depth restore, parts 2
            assertTrue(layers.get(0) instanceof LayerMobParts && layers.get(1) instanceof LayerMobParts);
            // Second to last is a class nested in MobLayers, which the comment above calls the
            // depth restore.
            assertEquals(MobLayers.class, layers.get(n - 2).getClass().getEnclosingClass());
            assertTrue(layers.get(n - 1) instanceof LayerMobParts);
            // Exactly three part layers, so opening the screen did not add them twice.
            assertEquals(3, layers.stream().filter(l -> l instanceof LayerMobParts).count());
            mobRenderers++;
        }
        assertEquals(6, mobRenderers);
        List<LayerRenderer<?>> zombie = layers((RenderLivingBase<?>) game.mc.func_175598_ae().field_78729_o.get(EntityZombie.class));
        // The zombie's own held-item layer comes right after the two leading part layers, keeping
        // its place among its own layers.
        assertTrue(zombie.get(2) instanceof LayerHeldItem);
        // Player renderers are left without part layers.
        for (RenderPlayer player : game.mc.func_175598_ae().getSkinMap().values()) {
            assertTrue(layers(player).stream().noneMatch(l -> l instanceof LayerMobParts));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<LayerRenderer<?>> layers(RenderLivingBase<?> render) {
        try {
            // Reads the renderer's layer list itself through reflection, so the tests see, and in
            // the googly eyes test change, the live list.
            Field f = RenderLivingBase.class.getDeclaredField("field_177097_h");
            f.setAccessible(true);
            return (List<LayerRenderer<?>>) f.get(render);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void aDefinedMobDrawsItsPartsOnTheirBonesWithVariantTintGlowAndOpacity() throws IOException {
        // The option's value before the test, put back in the finally block below.
        boolean animals = GendersConfig.animals;
        game.config("Parts on animals", "true");
        try {
            // A second part called "arm" reuses the chest type but sits on bone 3, blue and half
            // opaque; the chest glows.
            define("zombie", "{\"parts\": {\"chest\": {\"tint\": \"#ff0000\", \"glow\": true},"
                + " \"arm\": {\"type\": \"chest\", \"bone\": \"3\", \"tint\": \"#0000ff\", \"opacity\": 0.5}}}");
            // The sheep's chest sits on bone 0, moved 5 along z, tinted with the fleece colour;
            // sheared, the variant turns it green.
            define("sheep", "{\"parts\": {\"chest\": {\"bone\": \"0\", \"position\": {\"z\": -5}, \"tint\": \"fleece\"}},"
                + " \"variants\": [{\"conditions\": {\"properties\": {\"sheared\": true}}, \"parts\": {\"chest\": {\"tint\": \"#00ff00\"}}}]}");
            put("zombie", 0, -1);
            EntitySheep sheep = put("sheep", 2, 0);
            sheep.setFleeceColor(EnumDyeColor.RED);
            int[] px = frame();
            // the chest on the body, the half see-through part on the arm, beside it
            assertTrue(count(px, RED) > 500);
            // No pure blue appears, since the arm part is drawn only half opaque.
            assertEquals(0, count(px, BLUE));
            // What half-opaque blue gives over white: red and green 0xFF × 0.5 ≈ 0x7F, blue stays
            // 0xFF.
            int seeThrough = 0x7F7FFF;
            assertTrue(count(px, seeThrough) > 100);
            // The arm part lies more than 30 columns left of the red chest.
            assertTrue(centre(px, seeThrough)[0] < centre(px, RED)[0] - 30);
            // Depth writing is on again after the see-through part is drawn.
            assertTrue(GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK));
            // the fleece's colour; sheared, the variant's own tint
            assertTrue(count(px, 0xB02E26) > 100);
            assertEquals(0, count(px, GREEN));
            sheep.setSheared(true);
            // in a dimmer light the glowing chest keeps its colour, the sheep's part does not
            game.light = 0.5f;
            try {
                px = frame();
            } finally {
                game.light = 1;
            }
            assertTrue(count(px, RED) > 500);
            // Sheared, the variant's green replaces the fleece tint entirely.
            assertEquals(0, count(px, 0xB02E26));
            assertEquals(0, count(px, GREEN));
            // The sheep's green part is dimmed with the light: 0xFF × 0.5 ≈ 0x7F, so it reads
            // 0x007F00, not pure green.
            assertTrue(count(px, 0x007F00) > 100);
        } finally {
            game.config("Parts on animals", String.valueOf(animals));
        }
    }

    @Test
    void eachMobRollsItsChanceAndRangesOnce() throws IOException {
        // Half the zombies get the part, and each chosen one draws its chest at its own x scale
        // between 0.5 and 1.5.
        define("zombie", "{\"chance\": 50, \"parts\": {\"chest\": {\"tint\": \"#ff0000\", \"scale\": {\"x\": [0.5, 1.5]}}}}");
        Set<Integer> drawn = new HashSet<>();
        Set<Boolean> outcomes = new HashSet<>();
        // At most 16 zombies, stopping once both outcomes and two different widths have been seen.
        for (int i = 0; i < 16 && (outcomes.size() < 2 || drawn.size() < 2); i++) {
            EntityZombie zombie = put("zombie", 0, -1);
            int n = count(frame(), RED);
            // A second frame draws the same count, so the roll is fixed per mob, not made per
            // frame.
            assertEquals(n, count(frame(), RED));
            // Rolls the chance again from the mob's func_110124_au value and the key "mob"; drawn
            // parts must agree with that roll.
            boolean chosen = MobRandom.unit(zombie.func_110124_au(), "mob") * 100 < 50;
            assertEquals(chosen, n > 0);
            outcomes.add(chosen);
            // each chosen mob its own width (the loop may go on past two of them, to find one not chosen)
            if (chosen) assertTrue(drawn.add(n), "two mobs drawing the same width");
            remove(zombie);
        }
        assertEquals(2, outcomes.size());
        assertTrue(drawn.size() >= 2);
    }

    @Test
    void armourAndTheChargedCreepersOverlayCoverTheParts() throws IOException {
        define("zombie", "{\"parts\": {\"chest\": {\"tint\": \"#ff0000\"}}}");
        define("creeper", "{\"parts\": {\"chest\": {\"bone\": \"1\", \"tint\": \"#0000ff\"}}}");
        EntityZombie zombie = put("zombie", 0.8, -1);
        EntityCreeper creeper = put("creeper", -0.8, -1);
        // The leather chestplate's colour and the charged overlay's colour looked for below.
        int leather = 0xA06540, charged = 0x7F7FFF;
        int[] px = frame();
        // Before the armour or the charge, neither colour shows.
        assertEquals(0, count(px, leather));
        assertEquals(0, count(px, charged));
        zombie.func_184201_a(EntityEquipmentSlot.CHEST, new ItemStack(Item.getByName("minecraft:leather_chestplate", EntityEquipmentSlot.CHEST)));
        creeper.setPowered(true);
        px = frame();
        // The armour and the overlay now show over the parts, which are drawn before the
        // renderer's own layers.
        assertTrue(count(px, leather) > 500);
        assertTrue(count(px, charged) > 100);
        // The zombie at dx 0.8 appears left of the creeper at -0.8 in screen columns, tying each
        // colour to its mob.
        assertTrue(centre(px, leather)[0] < centre(px, charged)[0]);
    }

    @Test
    void physicsJigglesThePartAndFollowDrawingTakesTheBoneAsDrawn() throws IOException {
        // A jiggling red chest and a rigid blue part of the same type placed 6 higher up.
        define("zombie", "{\"parts\": {\"chest\": {\"tint\": \"#ff0000\", \"physics\": {\"enabled\": true}},"
            + " \"low\": {\"type\": \"chest\", \"tint\": \"#0000ff\", \"position\": {\"y\": 6}}}}");
        EntityZombie zombie = put("zombie", 0, -1);
        double[][] hop = hop(zombie, RED, BLUE);
        // the rigid part goes with the body and is back in place after landing, the jiggling one swings about it
        assertEquals(0, hop[1][19], 0.01);
        // Summed over the 20 ticks the jiggling part strays more than 10 pixels from the rigid
        // one.
        assertTrue(apart(hop[0], hop[1]) > 10);
        remove(zombie);

        // Replaces the first definition; only a zombie named "Follow" takes the red part drawn
        // with follow_drawing.
        define("zombie", "{\"parts\": {\"chest\": {\"tint\": \"#0000ff\"}}, \"variants\": [{\"conditions\":"
            + " {\"properties\": {\"name\": \"Follow\"}}, \"parts\": {\"chest\": {\"tint\": \"#ff0000\", \"follow_drawing\": true}}}]}");
        put("zombie", 0.8, -1);
        ((EntityZombie) put("zombie", -0.8, -1)).setCustomNameTag("Follow");
        // the model drawn crouched, the mobs not sneaking: only the following part goes down with the body
        ModelBiped model = (ModelBiped) ((RenderLivingBase<?>) game.mc.func_175598_ae().field_78729_o.get(EntityZombie.class)).func_177087_b();
        int[] px = frame();
        // Set for one frame only and cleared in finally, so later frames draw the model upright.
        model.field_78117_n = true;
        int[] crouched;
        try {
            crouched = frame();
        } finally {
            model.field_78117_n = false;
        }
        // A positive difference means the colour moved down when crouched, since rows count from
        // the bottom.
        double red = centre(px, RED)[1] - centre(crouched, RED)[1], blue = centre(px, BLUE)[1] - centre(crouched, BLUE)[1];
        // The following red part drops more than 10 pixels further than the blue part, which keeps
        // to the mob's pose.
        assertTrue(red - blue > 10, red + " " + blue);
    }

    @Test
    void noDefinitionOrAMissingBoneDrawsNoParts() throws IOException {
        // "tail" names no bone and bone 99 does not exist, so neither part is drawn and no error
        // stops the frame.
        define("zombie", "{\"parts\": {\"chest\": {\"bone\": \"tail\", \"tint\": \"#ff0000\"}, \"back\": {\"bone\": \"99\", \"tint\": \"#ff0000\"}}}");
        put("zombie", 0.8, -1);
        // The villager has no definition and draws no parts.
        put("villager", -0.8, -1);
        assertEquals(0, count(frame(), RED));
        ModelVillager villager = (ModelVillager) ((RenderLivingBase<?>) game.mc.func_175598_ae().field_78729_o.get(EntityVillager.class)).func_177087_b();
        // BoneProbe finds nothing for this part of the villager model.
        assertNull(BoneProbe.find(villager.field_78189_b));
    }

    @Test
    void theMobOptionsAreObeyed() throws IOException {
        // Option values before the test, each put back in the finally block.
        boolean animals = GendersConfig.animals, mobParts = GendersConfig.mobParts, sized = GendersConfig.sizeScaledJiggle;
        int distance = GendersConfig.renderDistance;
        define("zombie", "{\"parts\": {\"chest\": {\"tint\": \"#ff0000\"}}}");
        define("sheep", "{\"parts\": {\"chest\": {\"bone\": \"0\", \"position\": {\"z\": -5}, \"tint\": \"#00ff00\"}}}");
        define("slime", "{\"parts\": {\"chest\": {\"bone\": \"0\", \"tint\": \"#0000ff\", \"physics\": {\"enabled\": true}}}}");
        try {
            put("zombie", 0, -1);
            put("sheep", 2, 0);
            Game.type("config Parts on animals false");
            int[] px = frame();
            // With animals off the zombie still gets its part while the sheep does not.
            assertTrue(count(px, RED) > 0);
            assertEquals(0, count(px, GREEN));
            Game.type("config Parts on animals true");
            assertTrue(count(frame(), GREEN) > 0);
            Game.type("config Mob parts false");
            px = frame();
            // The Mob parts option off hides every part, animal or not.
            assertEquals(0, count(px, RED) + count(px, GREEN));
            Game.type("config Mob parts true");
            // Takes the mobs out of the world so the distance check sees only the next zombie;
            // cleanUp removing them again is harmless.
            for (Entity mob : mobs) remove(mob);

            // more than 8 blocks from the player
            put("zombie", 3, 9);
            Game.type("config Mob parts distance 8");
            assertEquals(0, count(frame(), RED));
            Game.type("config Mob parts distance 64");
            assertTrue(count(frame(), RED) > 0);
            for (Entity mob : mobs) remove(mob);

            // a small slime jiggles quicker than a player-sized one
            double[][] rows = new double[2][];
            for (int i = 0; i < 2; i++) {
                // First round with size-following jiggle on, second with it off.
                Game.type("config Jiggle follows mob size " + (i == 0));
                EntityLivingBase slime = put("slime", 0, -1);
                rows[i] = hop(slime, BLUE)[0];
                remove(slime);
            }
            // The two curves differ by more than 10 summed pixels, so the option changes the
            // jiggle.
            assertTrue(apart(rows[0], rows[1]) > 10, apart(rows[0], rows[1]) + "");
        } finally {
            game.config("Parts on animals", String.valueOf(animals));
            game.config("Mob parts", String.valueOf(mobParts));
            game.config("Mob parts distance", String.valueOf(distance));
            game.config("Jiggle follows mob size", String.valueOf(sized));
        }
    }

    @Test
    void googlyEyesMoveFromTheHeadToTheChest() throws Exception {
        define("zombie", "{\"parts\": {\"chest\": {\"tint\": \"#ff0000\"}}}");
        // as if started with --googlyeyes: the mod asks the Loader afresh
        if (!Loader.isModLoaded("googlyeyes")) game.googlyEyes();
        Field installed = GooglyEyesCompat.class.getDeclaredField("installed");
        installed.setAccessible(true);
        // Clearing the cached answer makes GooglyEyesCompat ask the Loader again.
        installed.set(null, null);
        try {
            EntityZombie zombie = put("zombie", 0, -1);
            int[] px = frame();
            // The eyes sit on the head, more than 20 rows above the red chest.
            double head = centre(px, BLACK)[1];
            assertTrue(head > centre(px, RED)[1] + 20);
            assertFalse(GooglyEyesCompat.isMoved(zombie));

            // Defining googly_eyes moves the eyes of the zombie already placed; no new mob is
            // needed.
            define("zombie", "{\"googly_eyes\": true, \"parts\": {\"chest\": {\"tint\": \"#ff0000\"}}}");
            px = frame();
            assertTrue(GooglyEyesCompat.isMoved(zombie));
            assertTrue(count(px, BLACK) > 0);
            // Now the eyes' centre is within 10 rows of the chest's.
            assertEquals(centre(px, RED)[1], centre(px, BLACK)[1], 10);
        } finally {
            // as the game started without Googly Eyes: not loaded, the mod asks the Loader afresh
            Field mods = Loader.class.getDeclaredField("mods");
            mods.setAccessible(true);
            ((java.util.Map<?, ?>) mods.get(Loader.instance())).remove("googlyeyes");
            installed.set(null, null);
            for (Render<? extends Entity> render : game.mc.func_175598_ae().field_78729_o.values()) {
                layers((RenderLivingBase<?>) render).removeIf(l -> l.getClass().getName().contains("ooglyEyes"));
            }
        }
    }
}
