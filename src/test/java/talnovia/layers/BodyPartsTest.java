/*
 * Renders the client player through the real renderers and checks the mod's chest, back and abs
 * layers. Probes join model bones as children; when a frame reaches a bone, its probe records the
 * OpenGL model-view matrix and current colour instead of drawing, and inBody turns two recorded
 * matrices into an offset in the body bone's space. setUp saves the player's capability NBT,
 * resets the data and zeroes every chest and back position and rotation. tearDown detaches the
 * probes, restores the texture manager, empties the armour slots and reloads the saved
 * capabilities, because every test shares one game.
 */
package talnovia.layers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import host.Example;
import me.ichun.mods.googlyeyes.common.GooglyEyes;
import me.ichun.mods.googlyeyes.common.core.Config;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.common.Loader;
import talnovia.Game;
import talnovia.GendersConfig;
import talnovia.compatibility.GooglyEyesCompat;
import talnovia.genderNBT.GenderDataImpl;
import talnovia.genderNBT.GenderEventHandler;
import talnovia.genderNBT.IGenderData;
import talnovia.physics.JigglePhysicsTest;

class BodyPartsTest {
    private final Example ex = Game.get();
    private final EntityPlayerSP p = ex.clientPlayer;
    private final IGenderData data = p.getCapability(GenderEventHandler.MY_DATA_CAP, null);
    private final RenderManager renderManager = ex.mc.func_175598_ae();
    private final List<Probe> probes = new ArrayList<>();
    /**
     * Holds only the ForgeCaps tag of the player's full save, which tearDown loads back into the
     * player.
     */
    private NBTTagCompound saved;
    /**
     * The render manager's own texture manager, put back after a test swaps in a recording one.
     */
    private TextureManager textures;

    /** A bone child that draws nothing and notes the GL matrix and colour it is drawn with. */
    static final class Probe extends ModelRenderer {
        final ModelRenderer bone;
        final List<float[]> matrices = new ArrayList<>();
        final List<Integer> colours = new ArrayList<>();

        Probe(ModelRenderer bone) {
            // The empty ModelBase only satisfies the constructor; the probe then joins the bone's
            // child list, the list tearDown removes it from.
            super(new ModelBase() {});
            this.bone = bone;
            bone.func_78792_a(this);
        }

        @Override
        public void func_78785_a(float scale) {
            FloatBuffer b = BufferUtils.createFloatBuffer(16);
            GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, b);
            float[] m = new float[16];
            b.get(m);
            matrices.add(m);
            // clear resets the position so the same 16-float buffer takes the colour read; the
            // colour is then read by absolute index.
            b.clear();
            GL11.glGetFloat(GL11.GL_CURRENT_COLOR, b);
            // Packs red, green and blue as 0xRRGGBB and drops alpha; for example (1, 0.5, 0) gives
            // 0xFF8000, since 127.5 rounds to 128.
            colours.add(Math.round(b.get(0) * 255) << 16 | Math.round(b.get(1) * 255) << 8 | Math.round(b.get(2) * 255));
        }
    }

    /** The texture locations bound while drawing. */
    static final class Textures extends TextureManager {
        /**
         * A LinkedHashSet keeps the first-bind order and drops repeats.
         */
        final Set<String> bound = new LinkedHashSet<>();

        @Override
        public void func_110577_a(ResourceLocation location) {
            bound.add(location.toString());
            // Binding still goes through, so drawing looks as it would without the recorder.
            super.func_110577_a(location);
        }
    }

    @BeforeEach
    void setUp() {
        // Writes the player's whole save and keeps just its ForgeCaps compound.
        NBTTagCompound all = p.func_189511_e(new NBTTagCompound());
        saved = new NBTTagCompound();
        saved.func_74782_a("ForgeCaps", all.func_74775_l("ForgeCaps"));
        textures = renderManager.field_78724_e;
        ((GenderDataImpl) data).readNBT(new GenderDataImpl().writeNBT()); // other tests may have changed the data
        JigglePhysicsTest.stand(p, 0);
        // The layers exist only after this first render, so layer() and the probes depend on it.
        ex.frame(1f); // the first player render adds the layers
        // With jiggle off the parts stay at their set pose, so the matrices don't drift between
        // frames.
        data.setHasChestJiggle(false);
        data.setHasBackJiggle(false);
        // Each chest and back position and rotation is set to 0 and each scale to 1 by the setter
        // named from its parts, so positions asserted later come only from the test's own values.
        for (String s : new String[] {"Chest", "Back"}) {
            for (String axis : new String[] {"X", "Y", "Z"}) {
                set("set" + s + "Pos" + axis, 0f);
                set("set" + s + "Rot" + axis, 0f);
                set("set" + s + "Scale" + axis, 1f);
            }
        }
    }

    @AfterEach
    void tearDown() {
        // Left in place, a probe would keep recording, and drawing nothing in its bone's place, in
        // later tests.
        for (Probe probe : probes) probe.bone.field_78805_m.remove(probe);
        renderManager.field_78724_e = textures;
        // Chest and legs slots are emptied on both the client and the server player.
        for (EntityLivingBase e : Arrays.asList(p, ex.serverPlayer)) {
            e.func_184201_a(EntityEquipmentSlot.CHEST, ItemStack.field_190927_a);
            e.func_184201_a(EntityEquipmentSlot.LEGS, ItemStack.field_190927_a);
        }
        p.setInvisible(false);
        JigglePhysicsTest.stand(p, 0);
        p.func_70020_e(saved);
    }

    /**
     * Calls the IGenderData setter of that name with one float; a wrong name fails the test as an
     * IllegalStateException.
     */
    private void set(String setter, float value) {
        try {
            IGenderData.class.getMethod(setter, float.class).invoke(data, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // Tries the object's class and then each superclass, as a declared field is found only on
        // the class that declares it; failing on all of them throws NoSuchFieldException.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // Used only to null GooglyEyesCompat.installed, before and after each change to the loaded
        // mods.
        f.set(null, value);
    }

    @SuppressWarnings("unchecked")
    private List<LayerRenderer<?>> layers(String skin) throws ReflectiveOperationException {
        // Reads the renderer's layer list by its field name; skin is "default" or "slim".
        return (List<LayerRenderer<?>>) field(renderManager.getSkinMap().get(skin), "field_177097_h");
    }

    @SuppressWarnings("unchecked")
    private <L> L layer(Class<L> type) throws ReflectiveOperationException {
        // Returns the first layer of that type on the default renderer, or fails naming the type.
        for (LayerRenderer<?> l : layers("default")) if (type.isInstance(l)) return (L) l;
        throw new AssertionError("no " + type.getSimpleName());
    }

    private Probe probe(ModelRenderer bone) {
        Probe probe = new Probe(bone);
        probes.add(probe);
        return probe;
    }

    private Probe probe(Object layer, String cube) throws ReflectiveOperationException {
        return probe((ModelRenderer) field(layer, cube));
    }

    /** Draws a frame, the probes noting only what this frame draws. */
    private void frame() {
        // Clearing first leaves one recorded matrix per draw in this frame; a part drawn once has
        // exactly one.
        for (Probe probe : probes) {
            probe.matrices.clear();
            probe.colours.clear();
        }
        ex.frame(1f);
    }

    /** Where the part's probe was drawn in the body bone's space, in model pixels. */
    private static float[] inBody(Probe body, Probe part) {
        float[] b = body.matrices.get(0), m = part.matrices.get(0);
        // The offset of the part's translation from the body's, in world units.
        float[] d = {m[12] - b[12], m[13] - b[13], m[14] - b[14]};
        float[] r = new float[3];
        // Each row is column i of the body matrix (OpenGL stores matrices by column) dotted with
        // the offset, which rotates it into the body's axes; dividing by 0.0625 gives model
        // pixels, so 0.0625 along the body's X reads as 1.
        for (int i = 0; i < 3; i++) r[i] = (b[i * 4] * d[0] + b[i * 4 + 1] * d[1] + b[i * 4 + 2] * d[2]) / 0.0625f;
        return r;
    }

    private static String layerKind(LayerRenderer<?> l) {
        if (l instanceof LayerChest) return "chest";
        if (l instanceof LayerBack) return "back";
        if (l instanceof LayerAbs) return "abs";
        // Armour layers are classes nested in LayerBodyPart, recognised by the "$" after its name;
        // anything else counts as other.
        return l.getClass().getName().startsWith(LayerBodyPart.class.getName() + "$") ? "armour" : "other";
    }

    @Test
    void partLayersAreAddedOnceToTheDefaultAndSlimRenderers() throws Exception {
        // Two frames, so a repeat of the layer setup on a later render would show as duplicate
        // kinds.
        frame();
        frame();
        for (String skin : new String[] {"default", "slim"}) {
            List<String> kinds = new ArrayList<>();
            for (LayerRenderer<?> l : layers(skin)) {
                kinds.add(layerKind(l));
                // Each part layer must hold the renderer whose list it sits in, not the other
                // skin's.
                if (l instanceof LayerPlayerPart) assertTrue(((LayerPlayerPart) l).renderPlayer == renderManager.getSkinMap().get(skin));
            }
            kinds.remove("other");
            assertEquals(Arrays.asList("chest", "armour", "back", "armour", "abs"), kinds, skin);
        }
    }

    @Test
    void partsAreDrawnInTheBodyBonesSpaceTheBackWithItsSneakPose() throws Exception {
        data.setHasChest(true);
        data.setHasBack(true);
        data.setHasAbs(true);
        data.setChestPosX(0.5f);
        data.setChestPosY(1f);
        data.setChestPosZ(-0.5f);
        data.setBackSneakPosX(0.5f);
        data.setBackSneakPosY(-1f);
        data.setBackSneakPosZ(1f);
        data.setAbsPosX(0.3f);
        data.setAbsPosZ(0.2f);
        frame();
        // Probes the body bone of the default renderer's model, the frame of reference for inBody.
        Probe body = probe(((RenderPlayer) renderManager.getSkinMap().get("default")).func_177087_b().field_78115_e);
        Probe chest = probe(layer(LayerChest.class), "rightCube");
        Probe back = probe(layer(LayerBack.class), "rightCube");
        // The abs layer keeps its cubes in an array; the first one is probed.
        Probe abs = probe(((ModelRenderer[]) field(layer(LayerAbs.class), "baseCubes"))[0]);
        frame();
        // The chest is checked again while sneaking and must read the same, as it moves with the
        // body bone.
        assertArrayEquals(new float[] {-1.6f, 3f, -1.5f}, inBody(body, chest), 1e-3f);
        assertArrayEquals(new float[] {-2.1f, 11.15f, 3.5f}, inBody(body, back), 1e-3f);
        assertArrayEquals(new float[] {-0.8333f, 5.4f, -2.109f}, inBody(body, abs), 1e-3f);
        float[] standing = body.matrices.get(0);
        // a back scale X of 0 is drawn as 1, in the same place
        data.setBackScaleX(0f);
        frame();
        assertArrayEquals(new float[] {-2.1f, 11.15f, 3.5f}, inBody(body, back), 1e-3f);

        // move's fourth argument is the sneak key, as the jiggle test's key table shows.
        p.move(0, 0, false, true);
        frame();
        assertNotEquals(standing[6], body.matrices.get(0)[6], 0.1f, "the body leans when sneaking");
        assertArrayEquals(new float[] {-1.6f, 3f, -1.5f}, inBody(body, chest), 1e-3f);
        // Sneaking shifts the back by exactly its sneak position: from (-2.1, 11.15, 3.5) standing
        // to (-1.6, 10.15, 4.5), a change of (0.5, -1, 1).
        assertArrayEquals(new float[] {-1.6f, 10.15f, 4.5f}, inBody(body, back), 1e-3f);
        assertArrayEquals(new float[] {-0.8333f, 5.4f, -2.109f}, inBody(body, abs), 1e-3f);
    }

    @Test
    void aPartThatIsOffOrAPlayerWithoutTheDataDrawsNothing() throws Exception {
        data.setHasChest(true);
        data.setHasBack(true);
        data.setHasAbs(true);
        frame();
        List<Probe> parts = Arrays.asList(probe(layer(LayerChest.class), "rightCube"), probe(layer(LayerBack.class), "rightCube"),
                probe(((ModelRenderer[]) field(layer(LayerAbs.class), "baseCubes"))[0]));
        frame();
        for (Probe part : parts) assertEquals(1, part.matrices.size());

        // A player whose getCapability returns null for every capability; rendering it must draw
        // no part and not throw.
        EntityPlayerSP noData = new EntityPlayerSP(ex.worldClient, "NoData") {
            @Override
            public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
                return null;
            }
        };
        for (Probe part : parts) part.matrices.clear();
        // Drawn straight through the render manager, so only this player is rendered.
        renderManager.func_188391_a(noData, 0, 0, 0, 0, 1f, false);
        for (Probe part : parts) assertEquals(0, part.matrices.size(), "no data, " + part.bone);

        data.setHasChest(false);
        data.setHasBack(false);
        data.setHasAbs(false);
        frame();
        for (Probe part : parts) assertEquals(0, part.matrices.size());
    }

    @Test
    void wornArmourDrawsOverThePartsInItsOwnPassWithItsTextureAndColour() throws Exception {
        Textures bound = new Textures();
        // Swaps in the recording texture manager; tearDown restores the saved one.
        renderManager.field_78724_e = bound;
        data.setHasChest(true);
        data.setHasBack(true);
        data.setHasAbs(true);
        ex.type("wear chest minecraft:leather_chestplate");
        ex.type("wear legs minecraft:leather_leggings");
        frame();
        // chestSkin is the skin cube and the probes below are the armour cubes, so the invisible
        // case can tell them apart.
        Probe chestSkin = probe(layer(LayerChest.class), "rightCube");
        Probe chest = probe(layer(LayerChest.class), "rightCubeLayer");
        Probe back = probe(layer(LayerBack.class), "rightCubeLayer");
        Probe abs = probe(((ModelRenderer[]) field(layer(LayerAbs.class), "layerCubes"))[0]);
        // Cleared so only this frame's binds are checked.
        bound.bound.clear();
        frame();
        // undyed leather is brown, each piece drawn once
        assertEquals(Arrays.asList(0xA06540), chest.colours);
        assertEquals(Arrays.asList(0xA06540), back.colours);
        assertEquals(Arrays.asList(0xA06540), abs.colours);
        // Both of vanilla's leather texture files are bound for the worn chest and legs.
        assertTrue(bound.bound.containsAll(Arrays.asList("minecraft:textures/models/armor/leather_layer_1.png",
                "minecraft:textures/models/armor/leather_layer_2.png")), bound.bound.toString());

        // dyed and enchanted: the dye's colour, then the glint over the same cubes
        ItemStack stack = p.func_184582_a(EntityEquipmentSlot.CHEST);
        ((ItemArmor) stack.func_77973_b()).setColor(stack, 0x3366CC);
        stack.setEnchanted(true);
        frame();
        assertEquals(Arrays.asList(0x3366CC, 0x8040CC), chest.colours);
        assertEquals(Arrays.asList(0x3366CC, 0x8040CC), abs.colours);

        ex.type("wear chest minecraft:iron_chestplate");
        bound.bound.clear();
        frame();
        // Iron can't be dyed, so its cube is drawn in white, which leaves the texture's own
        // colours.
        assertEquals(Arrays.asList(0xFFFFFF), chest.colours);
        assertTrue(bound.bound.contains("minecraft:textures/models/armor/iron_layer_1.png"), bound.bound.toString());

        // an invisible player shows only the armour
        p.setInvisible(true);
        frame();
        // The skin cube isn't drawn while the armour cube is still drawn once.
        assertEquals(0, chestSkin.matrices.size());
        assertEquals(1, chest.matrices.size());
    }

    private String layout(Class<?> layer) throws ReflectiveOperationException {
        LayerBodyPart.ArmorLayout l = (LayerBodyPart.ArmorLayout) field(layer(layer), "currentLayout");
        // Formats the layout as size, offset, an optional "skin" marker and file, e.g. "64x64 at
        // 16,20 skin file 1".
        return l.texW + "x" + l.texH + " at " + l.texX + "," + l.texY + (l.skinStyle ? " skin" : "") + " file " + l.layerFile;
    }

    private String absLayout() throws ReflectiveOperationException {
        ModelRenderer cube = ((ModelRenderer[]) field(layer(LayerAbs.class), "layerCubes"))[0];
        // The texture width and height given to the first abs armour cube.
        return (int) cube.field_78801_a + "x" + (int) cube.field_78799_b;
    }

    @Test
    void iceAndFireAndForgottenItemsArmourUsesItsOwnTextureLayout() throws Exception {
        data.setHasChest(true);
        data.setHasBack(true);
        data.setHasAbs(true);
        String[][] cases = {
            // chest item, legs item, chest layout, abs texture, back layout
            {"iceandfire:armor_silver_metal_chestplate", "iceandfire:armor_silver_metal_leggings", "64x64 at 16,20 skin file 1", "64x64", "64x64 at -4,16 file 1"},
            {"forgottenitems:golem_chestplate", "forgottenitems:golem_leggings", "128x128 at 41,110 file 1", "128x128", "128x128 at 94,82 file 2"},
            // the excluded Ice and Fire pieces keep the vanilla layout
            {"iceandfire:sheep_chestplate", "iceandfire:sheep_leggings", "64x32 at 16,20 file 1", "64x32", "64x32 at 0,21 file 2"},
        };
        // One frame per case lets each layer choose its layout for the newly worn items.
        for (String[] c : cases) {
            ex.type("wear chest " + c[0]);
            ex.type("wear legs " + c[1]);
            frame();
            assertEquals(c[2], layout(LayerChest.class), c[0]);
            assertEquals(c[3], absLayout(), c[0]);
            assertEquals(c[4], layout(LayerBack.class), c[1]);
        }
    }

    @Test
    void jiggleFollowsWalkingJumpingAndSneakingSteppedOnceATick() throws Exception {
        data.setHasChest(true);
        data.setHasChestJiggle(true);
        ModelRenderer cube = (ModelRenderer) field(layer(LayerChest.class), "rightCube");
        // Settling gives the rest pose each run is measured against and must come back to.
        float[] rest = settle(cube);
        frame();
        assertArrayEquals(rest, pose(cube), "a second frame in the same tick does not step the spring");

        // Each row presses one key in move's order, so the runs walk, jump and sneak in turn.
        for (boolean[] keys : new boolean[][] {{true, false, false}, {false, true, false}, {false, false, true}}) {
            float moved = 0;
            // Six ticks, each followed by a frame; moved keeps the largest change of any pose
            // value from rest.
            for (int t = 0; t < 6; t++) {
                p.move(keys[0] ? 1 : 0, 0, keys[1], keys[2]);
                p.func_70071_h_();
                frame();
                float[] now = pose(cube);
                for (int i = 0; i < now.length; i++) moved = Math.max(moved, Math.abs(now[i] - rest[i]));
            }
            assertTrue(moved > 0.05f, Arrays.toString(keys) + " moved " + moved);
            JigglePhysicsTest.stand(p, 0);
            // After standing still and settling again, the pose must return to within 0.01 of
            // rest.
            assertArrayEquals(rest, settle(cube), 0.01f);
        }
    }

    private float[] settle(ModelRenderer cube) {
        // 80 still ticks with a frame after each, so the spring comes to rest before the pose is
        // read.
        for (int t = 0; t < 80; t++) {
            p.move(0, 0, false, false);
            p.func_70071_h_();
            frame();
        }
        return pose(cube);
    }

    private static float[] pose(ModelRenderer cube) {
        // The cube's three position values and then its three rotation angles.
        return new float[] {cube.field_78800_c, cube.field_78797_d, cube.field_78798_e, cube.field_78795_f, cube.field_78796_g, cube.field_78808_h};
    }

    private int blackPixels() {
        frame();
        // Four bytes per pixel for RGBA.
        ByteBuffer pixels = BufferUtils.createByteBuffer(Example.WIDTH * Example.HEIGHT * 4);
        GL11.glReadPixels(0, 0, Example.WIDTH, Example.HEIGHT, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        int count = 0;
        for (int i = 0; i < Example.WIDTH * Example.HEIGHT * 4; i += 4) {
            // The OR of red, green and blue is 0 only when all three are 0; alpha is ignored.
            if ((pixels.get(i) | pixels.get(i + 1) | pixels.get(i + 2)) == 0) count++;
        }
        return count;
    }

    @Test
    @SuppressWarnings("unchecked")
    void googlyEyesOnTheChestOnlyWithGooglyEyesInstalledAndTheOptionOn() throws Exception {
        // The option, the Googly Eyes config and the loader's mod map are kept so the finally
        // block can undo every change.
        boolean option = GendersConfig.googlyEyeNipples;
        Config config = GooglyEyes.config;
        Map<String, ?> mods = (Map<String, ?>) field(Loader.instance(), "mods");
        try {
            GooglyEyes.config = new Config();
            data.setHasChest(true);
            JigglePhysicsTest.stand(p, 180);
            GendersConfig.googlyEyeNipples = true;
            setStatic(GooglyEyesCompat.class, "installed", null);
            assertEquals(0, blackPixels(), "without Googly Eyes");

            // Registers a googlyeyes entry with the loader so the compat sees the mod as present,
            // and gives every player eyes.
            Loader.instance().addMod("googlyeyes", "GooglyEyes", "7.1.1");
            setStatic(GooglyEyesCompat.class, "installed", null);
            GooglyEyes.config.allPlayersHaveGooglyEyes = 1;
            assertTrue(blackPixels() > 0, "with Googly Eyes the chest gets pupils");

            GendersConfig.googlyEyeNipples = false;
            assertEquals(0, blackPixels(), "with the option off");

            GendersConfig.googlyEyeNipples = true;
            // With neither the all-players setting nor any chance, this player gets no eyes, so
            // the chest must show no pupils.
            GooglyEyes.config.allPlayersHaveGooglyEyes = 0;
            GooglyEyes.config.googlyEyeChance = 0;
            assertEquals(0, blackPixels(), "a player Googly Eyes gives no eyes to");
        } finally {
            GooglyEyes.config = config;
            GendersConfig.googlyEyeNipples = option;
            // Removing the entry and nulling installed leave later tests running without Googly
            // Eyes.
            mods.remove("googlyeyes");
            setStatic(GooglyEyesCompat.class, "installed", null);
        }
    }
}
