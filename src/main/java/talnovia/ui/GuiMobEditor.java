/*
 * Edits one mob's part definition as a JSON object held in memory. Every control writes into that
 * object, and reparse() turns it back into a MobDefinition, so the preview and the controls always
 * show the parsed result. buildControls() rebuilds the whole page (Placement, Bone & Texture,
 * Variation or Mob & Looks) from that parse. Bound sliders are polled each tick against their last
 * value, and a changed value is written back under its group and key. Edits go to the main object
 * or to one extra look chosen by `look`, through root() and target(). The live mob is drawn as the
 * preview, pushed on a spring for test jiggles, and probed for bones on the Texture page; closing
 * restores its position and size tag.
 */
package talnovia.ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import talnovia.IqGenders;
import talnovia.compatibility.GooglyEyesCompat;
import talnovia.mobs.AutoFit;
import talnovia.mobs.BoneProbe;
import talnovia.mobs.MobDefinition;
import talnovia.mobs.MobDefinitions;
import talnovia.mobs.MobLayers;
import talnovia.mobs.MobPart;
import talnovia.mobs.MobPreviewState;
import talnovia.mobs.MobProperties;
import talnovia.mobs.ModelBones;
import talnovia.mobs.Range;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTPrimitive;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * The editor for one mob's definition. The preview is the real mob with its
 * parts, animated, with physics. Everything here writes JSON and reparses.
 */
@SideOnly(Side.CLIENT)
public class GuiMobEditor extends ScaledGuiScreen {
    /**
     * Layout sizes: the side margin, the width of each control column, the y where the first
     * control row starts, the height of one control, and the width of the centred stack of preview
     * controls at the bottom of the screen.
     */
    private static final int MARGIN = 8;
    private static final int COLUMN = 196;
    private static final int TOP = 26;
    private static final int CONTROL_HEIGHT = 20;
    private static final int STACK = 204;

    /**
     * Button ids, dispatched by the switch in func_146284_a. They must stay apart from the part
     * tabs (ID_TAB plus 0 to 3, so 20 to 23) and from the bound sliders (ID_SLIDER plus an index).
     */
    private static final int ID_SAVE = 1;
    private static final int ID_CANCEL = 2;
    private static final int ID_AUTOFIT = 3;
    private static final int ID_DEFAULT = 4;
    private static final int ID_HIGHLIGHT = 5;
    private static final int ID_YAW = 6;
    private static final int ID_ZOOM = 7;
    private static final int ID_TEST_PHYSICS = 8;
    private static final int ID_TEST_STRETCH = 9;
    private static final int ID_ENABLED = 10;
    private static final int ID_PHYSICS = 11;
    private static final int ID_STRETCH = 12;
    private static final int ID_GLOW = 13;
    private static final int ID_OFFSET = 14;
    private static final int ID_TEST_BOTH = 15;
    private static final int ID_TAB = 20;
    private static final int ID_PAGE_PLACEMENT = 30;
    private static final int ID_PAGE_TEXTURE = 31;
    private static final int ID_BONE_PREV = 32;
    private static final int ID_BONE_NEXT = 33;
    private static final int ID_REFIT = 34;
    private static final int ID_BOX = 35;
    private static final int ID_MIRROR = 36;

    /**
     * Values of `page`, which decides which builder buttons come from and which text drawScaled
     * adds.
     */
    private static final int PAGE_PLACEMENT = 0;
    private static final int PAGE_TEXTURE = 1;
    private static final int PAGE_VARIATION = 2;

    private static final int ID_PAGE_VARIATION = 37;

    /**
     * Variation page controls: jump the preview to the smallest or largest individual, roll a
     * random one, drag the preview point, or roll or centre the rotation spread.
     */
    private static final int ID_RANGE_MIN = 40;
    private static final int ID_RANGE_MAX = 41;
    private static final int ID_REROLL = 42;
    private static final int ID_RANGE_POINT = 43;
    private static final int ID_REROLL_ROTATION = 44;
    private static final int ID_ROTATION_MIDDLE = 45;
    private static final int ID_FLIP = 47;
    private static final int ID_FOLLOW = 48;

    /**
     * Mob & Looks page controls: step, add and remove looks, add and delete parts, the preview
     * size tag and the googly eyes toggle.
     */
    private static final int PAGE_MOB = 3;
    private static final int ID_PAGE_MOB = 38;
    private static final int ID_LOOK_PREV = 50;
    private static final int ID_LOOK_NEXT = 51;
    private static final int ID_LOOK_ADD = 52;
    private static final int ID_LOOK_REMOVE = 53;
    private static final int ID_ADD_CHEST = 54;
    private static final int ID_ADD_BACK = 55;
    private static final int ID_REMOVE_PART = 56;
    private static final int ID_PREVIEW_SIZE = 60;
    private static final int ID_GOOGLY = 61;

    /**
     * The part cap checked by addPart and by the enabled state of the add buttons. addPartTabs has
     * its own literal 4, so the two change together.
     */
    private static final int MAX_PARTS = 4;

    /** Marks the width and height limit sliders. */
    private static final String LIMIT = "#limit";

    /**
     * Written for a max limit set to "no limit" when there is something to inherit
     * from, so the inherited limit doesn't apply.
     */
    private static final float NO_MAX = 100000.0f;

    /** A half-width spread around the middle, stored as two range bounds. */
    private static final String SPREAD = "#spread:";

    /** The bulk scale controls, which edit every axis together. */
    private static final String SIZE_SPREAD = "#sizespread";

    private static final String AXIS_SPREAD = "#axisspread";
    /**
     * Group markers for the Variation page's min -% and max +% sliders. The key is an axis or
     * "all". The poll turns them into a scale axis's down and up percentages, or into a scale_all
     * block on the part.
     */
    private static final String SIZE_DOWN = "#sizedown";
    private static final String SIZE_UP = "#sizeup";

    /**
     * Each bound slider gets this plus its index in bounds, so slider ids climb with the number of
     * sliders on the page and stay clear of every fixed button id.
     */
    private static final int ID_SLIDER = 100;

    /**
     * Shown after an autofit or an added part that could not be placed. MobPreviewState.highlight
     * is switched on at the same time.
     */
    private static final String NOTICE_NOT_PLACED = "Couldn't place these automatically. If you can't see them,"
            + " they may be inside the model. Use the position sliders to move them out.";

    /** The slider that scales all three axes together. */
    private static final String SIZE = "#size";

    /** The slider that loads a preset. It changes values, not a field of its own. */
    private static final String PRESET = "#preset";

    /**
     * The numbers behind each preset, in key order: strength, momentum, the amount of
     * the jelly shear, and how quickly it springs back.
     */
    private static final String[] PRESET_NAMES = { "Subtle", "Gentle", "Natural", "Bouncy", "Jelly" };
    /**
     * Rows follow PRESET_NAMES and columns follow PRESET_KEYS. For example "Natural" is index 2,
     * so choosing it writes strength 1.00, momentum 0.65, stretch_amount 0.50 and falloff 0.50.
     */
    private static final float[][] PRESET_VALUES = {
        { 0.40f, 0.30f, 0.15f, 0.15f },
        { 0.70f, 0.50f, 0.35f, 0.35f },
        { 1.00f, 0.65f, 0.50f, 0.50f },
        { 1.80f, 0.85f, 0.65f, 0.55f },
        { 1.60f, 0.45f, 0.65f, 0.70f }
    };
    /**
     * These must match the physics keys the Placement page passes to addSlider, because pollPreset
     * finds the sliders to move by group "physics" and one of these keys.
     */
    private static final String[] PRESET_KEYS = {
        "strength", "momentum", "stretch_amount", "falloff"
    };

    /**
     * The picker screen that Save, Cancel and Escape return to; Save also sets its status line.
     */
    private final GuiMobPicker parent;
    /**
     * The definition id used to read the stored, raw and built-in JSON, to parse, and to save.
     */
    private final ResourceLocation id;
    private final String name;
    /**
     * The live entity shown in the preview. The editor moves it for test jiggles and may rewrite
     * its size tag; func_146281_b puts both back.
     */
    private final EntityLivingBase mob;

    /**
     * The whole definition being edited, main look plus its "variants" array. Auto-fit and Mod
     * default replace it outright, discarding every unsaved edit.
     */
    private JsonObject working;
    /**
     * The last successful parse. A failed parse leaves it untouched, so the preview keeps showing
     * the last good state while the error is displayed.
     */
    private MobDefinition current;
    /**
     * The failed parse's message, or null. While it is set, Save and the add-part buttons are
     * disabled.
     */
    private String error;

    /** A slider bound to one number in the JSON, addressed by group and key. */
    private static final class Bound {
        final GuiSlider slider;
        final String group;
        final String key;
        final float step;
        /**
         * whole makes the poll write Math.round(value) as an integer. last is the value last
         * written or synced; the poll compares against it to notice a drag. top is the slider's
         * upper end, used only by limit sliders. label is the base text that labelLimit extends.
         */
        boolean whole;
        float last;
        float top;
        String label;

        /**
         * last starts at the slider's own value, so a freshly built slider does not count as
         * changed on the first poll.
         */
        Bound(GuiSlider slider, String group, String key, float step) {
            this.slider = slider;
            this.group = group;
            this.key = key;
            this.step = step;
            this.last = slider.getValue();
        }
    }

    /**
     * The yellow message under the preview. It is never null, since drawScaled calls isEmpty on
     * it; an empty string means no message.
     */
    private String notice = "";
    /**
     * The keys of shown().parts, refreshed by buildControls. Tab i selects partNames.get(i).
     */
    private final List<String> partNames = new ArrayList<String>();
    /**
     * The part key being edited; target() writes under parts.<activePart>. When the key vanishes
     * from the parse, buildControls falls back to the first name, or to null when there are none.
     */
    private String activePart;
    private final List<Bound> bounds = new ArrayList<Bound>();
    /**
     * The preset slider while the Placement page is built, otherwise null. presetIndex is the last
     * preset applied, so pollPreset writes only when the rounded slider value moves to a different
     * index.
     */
    private Bound presetBound;
    private int presetIndex = -1;
    /**
     * Rebuilt with every page; the poll copies their values into yaw and zoom.
     */
    private GuiSlider yawSlider;
    private GuiSlider zoomSlider;
    /**
     * The three test buttons, enabled by updateTestButtons according to the active part's physics
     * and stretch flags.
     */
    private GuiButton testJiggle;
    private GuiButton testStretch;
    private GuiButton testBoth;

    private int page = PAGE_PLACEMENT;

    /**
     * True while a button is being pressed. Switching pages replaces the whole
     * button list by clearing it, so that waits until the click has returned.
     */
    private boolean handlingClick;
    /**
     * Set when buildControls is asked for during a click; func_73864_a runs the rebuild once the
     * click has returned.
     */
    private boolean rebuildAfterClick;

    /** Frame counter and pick frame for the mouse-over bone probe. */
    private long pickFrameCounter;
    /**
     * The pickFrameCounter value of the last preview draw that probed bones, or -1 when it did
     * not. drawBonePicking reads it, and so does hoveredBone, which is the bone under the cursor
     * this frame or -1.
     */
    private long lastPickFrame = -1L;
    private int hoveredBone = -1;

    /** Which look is being edited: -1 is the main one, the rest are extra looks. */
    private int look = -1;

    /**
     * These exist only while the Mob & Looks page is built. Both are set together, so code checks
     * only propsField before using both.
     */
    private GuiTextField propsField;
    private GuiTextField nbtField;
    /**
     * True while the field's text does not parse as a JSON object. It turns the text red and
     * leaves the stored condition unchanged.
     */
    private boolean propsBad;
    private boolean nbtBad;
    /**
     * Positions worked out while the Mob page is built and read when it is drawn.
     */
    private int lookLabelX;
    private int lookLabelY;
    private int fieldLabelX;
    private int propsLabelY;
    private int nbtLabelY;
    /**
     * The NBT key findSizeTag found on the mob, or null when there is none, in which case there is
     * no size slider.
     */
    private String sizeTag;

    // Preview size. This is not saved in the JSON at all: changing it swaps the
    // size tag the mob is carrying right now, and closing the editor swaps it back.
    private boolean sizeTagWhole;
    /**
     * sizeTagOriginal is the value read when the editor first looked; sizeTagNow is the value
     * applied last. func_146281_b restores the original only when the two differ.
     */
    private float sizeTagOriginal;
    private float sizeTagNow;

    /**
     * Makes findSizeTag run only once, so later setup calls keep the first reading as the
     * original.
     */
    private boolean sizeTagLooked;
    /**
     * Both are null except on their own pages; the poll skips whichever is null.
     */
    private GuiSlider sizeSlider;
    private GuiSlider rangeSlider;

    /** -1 means the outermost box; 0,1,2.. pick a box on the chosen bone. */
    private int boxChoice = -1;

    /** -1 until fitted; 0 is the usual spot, 1 is the top edge, 2 is the bottom. */
    private int lastFitEdge = -1;
    /**
     * Label and help-text anchors set by the page builders and read by drawScaled.
     */
    private int boneLabelX;
    private int boneLabelY;
    private int infoX;
    private int infoY;

    /** What the Texture page knows about the chosen bone, filled in while it is built. */
    private String boneLabel = "";
    private String boneDetail = "";
    private String layerNotice = "";

    /**
     * Kept across rebuilds because the yaw and zoom sliders are recreated from these values.
     */
    private float yaw = 25.0f;
    private float zoom = 1.0f;

    /**
     * Set once a draw throws. For the rest of this screen's life the preview draws only a message.
     */
    private boolean previewBroken;

    /** The preview framing from the measurement; null falls back to the mob's size. */
    private float[] fit;

    /**
     * Framing is measured only once. applySizeTag clears this, so the mob is measured again after
     * its size changes.
     */
    private boolean fitTried;

    /** The preview square's width, recomputed with the controls for hit testing. */
    private int previewWidth;

    /** The bottom of the preview, so the controls can stack below it. */
    private int previewBottom;

    /** Test jiggle: a push, and a spring that pulls the mob back to where it stood. */
    private static final float PUSH_STRENGTH = 0.22f;
    /**
     * See tickPreviewMob for how the pull and the drag shape the motion.
     */
    private static final float SPRING_PULL = 0.10f;
    private static final float SPRING_DRAG = 0.22f;

    private final Random random = new Random();
    /**
     * offset is the mob's displacement from home, and push is its velocity per tick.
     */
    private double offsetX;
    private double offsetY;
    private double offsetZ;
    private double pushX;
    private double pushY;
    private double pushZ;
    /**
     * Consecutive ticks of near-stillness while a test runs.
     */
    private int quietTicks;
    /**
     * The mob's position when the editor opened. Test jiggles move around it, and closing puts the
     * mob back there.
     */
    private double homeX;
    private double homeY;
    private double homeZ;
    private boolean homeKnown;

    /**
     * Only stores its arguments; loading, measuring and building wait for func_73866_w_.
     */
    public GuiMobEditor(GuiMobPicker parent, ResourceLocation id, String name, EntityLivingBase mob) {
        this.parent = parent;
        this.id = id;
        this.name = name;
        this.mob = mob;
    }

    /**
     * Prepares the screen. It loads or autofits the JSON, reads the size tag and the home position
     * once each, then reparses and builds the page.
     */
    @Override
    public void func_73866_w_() {
        // Loaded only while working is null, so a later setup call keeps unsaved edits. With no
        // stored definition, autofit makes a fresh one.
        if (working == null) {
            working = MobDefinitions.INSTANCE.readRaw(id);
            if (working == null) {
                autoFit();
            }
        }
        // Shared through MobPreviewState; func_146281_b clears that state on close.
        MobPreviewState.entity = mob;

        if (!sizeTagLooked) {
            sizeTagLooked = true;
            findSizeTag();
        }

        if (!homeKnown) {
            homeKnown = true;
            // Where the mob really was: the test jiggle moves it, and closing puts it back.
            homeX = mob.field_70165_t;
            homeY = mob.field_70163_u;
            homeZ = mob.field_70161_v;
        }

        // The parse must exist before building, because the builders read current, shown() and
        // part().
        reparse();
        buildControls();
    }

    /**
     * Undoes what the editor did to the live mob and clears the shared preview state.
     */
    @Override
    public void func_146281_b() {
        // Left in place it would shrink or grow the real mob behind the GUI.
        if (sizeTag != null && Math.abs(sizeTagNow - sizeTagOriginal) > 0.001f) {
            applySizeTag(sizeTagOriginal);
        }
        MobPreviewState.clear();
        if (homeKnown) {
            mob.func_70107_b(homeX, homeY, homeZ);
            mob.field_70122_E = true;
        }
    }

    // The mob's model, or null when its renderer has none.
    private ModelBase model() {
        Render<?> render = field_146297_k.func_175598_ae().func_78713_a(mob);
        return render instanceof RenderLivingBase
                ? ((RenderLivingBase) render).func_177087_b()
                : null;
    }

    /**
     * The parsed part, not its JSON. It is null when no parse has ever succeeded or no part is
     * chosen.
     */
    private MobPart part() {
        MobDefinition shown = shown();
        return shown == null || activePart == null ? null : shown.parts.get(activePart);
    }

    /** The mob's extra looks, or null when it has none of its own. */
    private JsonArray looks() {
        JsonElement variants = working.get("variants");
        return variants == null || !variants.isJsonArray() ? null : variants.getAsJsonArray();
    }

    private int lookCount() {
        JsonArray looks = looks();
        return looks == null ? 0 : looks.size();
    }

    /** The object being edited right now: an extra look's, or the main one. */
    private JsonObject root() {
        if (look >= 0) {
            JsonArray looks = looks();
            if (looks != null && look < looks.size() && looks.get(look).isJsonObject()) {
                return looks.get(look).getAsJsonObject();
            }
            look = -1;
        }
        return working;
    }

    /** What the editor shows right now: the whole definition, or one extra look's part of it. */
    private MobDefinition shown() {
        if (current == null) {
            return null;
        }
        return look < 0 || look >= current.variants.size() ? current : current.variants.get(look);
    }

    /**
     * For example, look 1 with three extra looks reads "Extra look 2 of 3".
     */
    private String lookLabel() {
        return look < 0 ? "Main look" : "Extra look " + (look + 1) + " of " + lookCount();
    }

    /**
     * True when the object being edited has something to inherit from: an extra
     * look, or a definition with a parent. Leaving a setting out then takes the
     * inherited one.
     */
    private boolean inherits() {
        // The limit poll uses this to decide between removing a limit and writing an explicit "no
        // limit".
        return look >= 0 || working.has("parent");
    }

    // ============================================================================
    // Loading and the autofit
    // ============================================================================

    private void autoFit() {
        ModelBase model = model();
        if (model == null) {
            working = new JsonObject();
            notice = "This mob has no model that parts can attach to.";
            return;
        }

        AutoFit.Result result = AutoFit.fit(model);
        working = result.json;

        // Slimes: only size 2 and up, and with googly eyes.
        if (mob instanceof EntitySlime) {
            JsonObject size = new JsonObject();
            size.addProperty("min", 2);
            child(child(working, "conditions"), "properties").add("size", size);
            working.addProperty("googly_eyes", true);
        }

        // Nothing placed means the parts may be buried, so highlight is switched on to help find
        // them.
        if (!result.found) {
            notice = NOTICE_NOT_PLACED;
            MobPreviewState.highlight = true;
        } else if (result.guessed) {
            notice = "The body was a guess. Check the parts are on the right piece of the mob.";
        } else {
            notice = "";
        }
    }

    /** A definition is for a grown-up of the kind: babies never get parts. */
    private static boolean stripBabies(JsonObject json) {
        boolean removed = false;
        JsonElement conditions = json.get("conditions");
        if (conditions != null && conditions.isJsonObject()) {
            removed = conditions.getAsJsonObject().remove("allow_baby") != null;
            // it can arrive nested in properties instead of at the top of conditions
            JsonElement properties = conditions.getAsJsonObject().get("properties");
            if (properties != null && properties.isJsonObject()) {
                removed |= properties.getAsJsonObject().remove("baby") != null;
            }
        }
        // and inside its looks
        JsonElement variants = json.get("variants");
        if (variants != null && variants.isJsonArray()) {
            for (JsonElement variant : variants.getAsJsonArray()) {
                if (variant.isJsonObject()) {
                    removed |= stripBabies(variant.getAsJsonObject());
                }
            }
        }
        return removed;
    }

    /** Parses what is on the page. A mistake in the text is shown, not crashed into. */
    private void reparse() {
        // Stripping happens before the parse, so a baby condition never reaches the parser; the
        // notice says it was removed.
        if (stripBabies(working)) {
            notice = "Babies never get parts, so the baby setting was taken out.";
        }
        try {
            // Any exception leaves current and the shared preview state as they were and only
            // records the message.
            current = MobDefinitions.INSTANCE.parseUnsaved(id, working);
            error = null;
            // A look can vanish while editing: never point at nothing.
            if (look >= current.variants.size()) {
                look = -1;
            }
            // The shared preview state is updated only after a successful parse.
            MobPreviewState.root = current;
            MobPreviewState.definition = shown();
        } catch (Exception e) {
            // Some exceptions carry no message, so their toString is shown instead.
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
    }

    // ============================================================================
    // Building the page
    // ============================================================================

    private void buildControls() {
        // The click in progress is still inside the GuiButton it pressed, and
        // clear() pulls that button out of the list. Rebuilding is therefore
        // deferred until the click has been handled.
        if (handlingClick) {
            rebuildAfterClick = true;
            return;
        }
        // Everything is rebuilt from nothing: the button list, the bound sliders and the preset
        // link. Old Bound objects must not be polled against sliders that are gone.
        field_146292_n.clear();
        bounds.clear();
        presetBound = null;

        // The active part is kept when it survives the parse, so rebuilding after an edit stays on
        // the same tab.
        partNames.clear();
        if (shown() != null) {
            partNames.addAll(shown().parts.keySet());
        }
        if (activePart == null || !partNames.contains(activePart)) {
            activePart = partNames.isEmpty() ? null : partNames.get(0);
        }

        // Example with a width of 800: previewWidth = max(208, min(360, 372)) = 360, the left
        // column starts at max(8, 400 - 180 - 10 - 196) = 14, and the right column at min(596,
        // 590) = 590.
        previewWidth = Math.max(208, Math.min(360, field_146294_l - 428));
        int leftColumn = Math.max(MARGIN, field_146294_l / 2 - previewWidth / 2 - 10 - COLUMN);
        int rightColumn = Math.min(field_146294_l - MARGIN - COLUMN,
                field_146294_l / 2 + previewWidth / 2 + 10);
        // Thirteen rows are meant to fit under TOP. For example a height of 480 gives (480 - 26 -
        // 8) / 13 = 34, capped to 26 and floored at 20.
        int spacing = Math.max(20, Math.min(CONTROL_HEIGHT + 6, (field_146295_m - TOP - 8) / 13));

        // The four page tabs sit in a row starting 161 left of centre. The tab of the current page
        // is disabled, which marks where the user is.
        int pageY = 3;
        GuiButton placement = new GuiButton(ID_PAGE_PLACEMENT, field_146294_l / 2 - 161, pageY, 76, 20, "Placement");
        GuiButton texture = new GuiButton(ID_PAGE_TEXTURE, field_146294_l / 2 - 161 + 78, pageY, 88, 20, "Bone & Texture");
        GuiButton variation = new GuiButton(ID_PAGE_VARIATION, field_146294_l / 2 - 161 + 168, pageY, 70, 20, "Variation");
        GuiButton mobPage = new GuiButton(ID_PAGE_MOB, field_146294_l / 2 - 161 + 240, pageY, 82, 20, "Mob & Looks");
        mobPage.field_146124_l = page != PAGE_MOB;
        field_146292_n.add(mobPage);

        // Cleared so the poll and the key and click handlers, which null-check these, ignore
        // controls from the previous page.
        propsField = null;
        nbtField = null;
        sizeSlider = null;
        placement.field_146124_l = page != PAGE_PLACEMENT;
        texture.field_146124_l = page != PAGE_TEXTURE;
        variation.field_146124_l = page != PAGE_VARIATION;
        field_146292_n.add(placement);
        field_146292_n.add(texture);
        field_146292_n.add(variation);

        rangeSlider = null;

        // The Mob & Looks page works without a part. The other pages need one, otherwise only the
        // common stack at the bottom is built. Placement is the fallback for PAGE_PLACEMENT.
        MobPart part = part();
        if (page == PAGE_MOB) {
            buildMobPage(leftColumn, rightColumn, spacing);
        } else if (part != null && page == PAGE_TEXTURE) {
            buildTexturePage(part, leftColumn, rightColumn, spacing);
        } else if (part != null && page == PAGE_VARIATION) {
            buildVariationPage(part, leftColumn, rightColumn, spacing);
        } else if (part != null) {
            int y = TOP;
            // Each toggle reads its state through part() when asked, so it follows later reparses
            // without a rebuild.
            field_146292_n.add(new InvnetoryGenderButton(ID_PHYSICS, leftColumn, y, "Physics", () -> part() != null && part().physics));
            y += spacing;

            // Clamped into the preset list; for example a stored preset of 7 shows as 4, "Jelly".
            // Setting presetIndex here also keeps pollPreset from writing on the first poll.
            presetIndex = Math.max(0, Math.min(PRESET_NAMES.length - 1, part.preset));
            presetBound = addSlider(leftColumn, y, "Physics Preset", 0.0f, PRESET_NAMES.length - 1,
                    presetIndex, PRESET, "preset", 1.0f);
            // Replaces the slider's text with the preset's name.
            presetBound.slider.field_146126_j = "Physics Preset: " + PRESET_NAMES[presetIndex];
            y += spacing;

            // Sliders start at the range's middle. The default poll branch writes the new middle
            // back with the parsed half-width, so any spread set on the Variation page is kept.
            addSlider(leftColumn, y, "Jiggle Strength", 0.0f, 3.0f, part.strength.mid(),
                    "physics", "strength", 0.05f);
            y += spacing;
            addSlider(leftColumn, y, "Momentum", 0.0f, 1.0f, part.momentum.mid(),
                    "physics", "momentum", 0.01f);
            y += spacing;

            field_146292_n.add(new InvnetoryGenderButton(ID_STRETCH, leftColumn, y, "Stretch", () -> part() != null && part().stretch));
            y += spacing;
            addSlider(leftColumn, y, "Stretch Amount", 0.0f, 1.0f, part.stretchAmount.mid(),
                    "physics", "stretch_amount", 0.01f);
            y += spacing;
            addSlider(leftColumn, y, "Falloff Duration", 0.0f, 1.0f, part.falloff.mid(),
                    "physics", "falloff", 0.01f);
            y += spacing;
            field_146292_n.add(new InvnetoryGenderButton(ID_OFFSET, leftColumn, y, "Movement Offset", () -> part() != null && part().asymmetric));
            y += spacing;
            field_146292_n.add(new InvnetoryGenderButton(ID_GLOW, leftColumn, y, "Glow in the dark", () -> part() != null && part().glow));
            y += spacing;
            // Group null sends the chance to the look itself, not the part, which is why it reads
            // shown().chance.
            addSlider(leftColumn, y, "Chance % (whole mob)", 0.0f, 100.0f,
                    shown().chance, null, "chance", 1.0f);

            y = TOP;
            field_146292_n.add(new InvnetoryGenderButton(ID_ENABLED, rightColumn, y, "Shown", () -> part() != null && part().enabled));
            y += spacing;

            addPartTabs(rightColumn, y);
            y += spacing;

            // The reach grows with the mob's size.
            float reach = Math.max(16.0f,
                    Math.min(200.0f, Math.round(20.0f * Math.max(mob.field_70130_N, mob.field_70131_O))));
            addSlider(rightColumn, y, "Pos X", -reach, reach,
                    part.posX.mid(), "position", "x", 0.05f);
            y += spacing;
            addSlider(rightColumn, y, "Pos Y", -reach, reach,
                    part.posY.mid(), "position", "y", 0.05f);
            y += spacing;
            addSlider(rightColumn, y, "Pos Z", -reach, reach,
                    part.posZ.mid(), "position", "z", 0.05f);
            y += spacing;
            addSlider(rightColumn, y, "Rot X", -180.0f, 180.0f,
                    part.rotX.mid(), "rotation", "x", 1.0f);
            y += spacing;
            addSlider(rightColumn, y, "Rot Y", -180.0f, 180.0f,
                    part.rotY.mid(), "rotation", "y", 1.0f);
            y += spacing;
            addSlider(rightColumn, y, "Rot Z", -180.0f, 180.0f,
                    part.rotZ.mid(), "rotation", "z", 1.0f);
            y += spacing;

            // The whole-part size scales all three axes in proportion.
            float size = (part.scaleX.mid() + part.scaleY.mid() + part.scaleZ.mid()) / 3.0f;
            addSlider(rightColumn, y, "Size (all three)", 0.1f, 10.0f,
                    size, SIZE, "size", 0.01f);
            y += spacing;
            // The base from scaleSpec, so an axis written as {base, down, up} still shows its base
            // rather than a middle.
            addSlider(rightColumn, y, "Scale X", 0.1f, 10.0f,
                    scaleSpec("x")[0], "scale", "x", 0.01f);
            y += spacing;
            addSlider(rightColumn, y, "Scale Y", 0.1f, 10.0f,
                    scaleSpec("y")[0], "scale", "y", 0.01f);
            y += spacing;
            addSlider(rightColumn, y, "Scale Z", 0.1f, 10.0f,
                    scaleSpec("z")[0], "scale", "z", 0.01f);
        }

        // The common stack is centred and built upward: Save and Cancel, Auto-fit and Mod default,
        // the tests, yaw, zoom, then the highlight toggle.
        int cx = field_146294_l / 2 - STACK / 2;
        int y = field_146295_m - MARGIN - CONTROL_HEIGHT;
        GuiButton save = new GuiButton(ID_SAVE, cx, y, STACK / 2 - 2, CONTROL_HEIGHT, "Save");
        save.field_146124_l = error == null;
        field_146292_n.add(save);
        field_146292_n.add(new GuiButton(ID_CANCEL, cx + STACK / 2 + 2, y, STACK / 2 - 2, CONTROL_HEIGHT, "Cancel"));
        y -= CONTROL_HEIGHT + 2;
        field_146292_n.add(new GuiButton(ID_AUTOFIT, cx, y, STACK / 2 - 2, CONTROL_HEIGHT, "Auto-fit"));
        field_146292_n.add(new GuiButton(ID_DEFAULT, cx + STACK / 2 + 2, y, STACK / 2 - 2, CONTROL_HEIGHT, "Mod default"));
        y -= CONTROL_HEIGHT + 2;

        // The test buttons: push the mob and watch the parts.
        int third = (STACK - 8) / 3;
        testJiggle = new GuiButton(ID_TEST_PHYSICS, cx, y, third, CONTROL_HEIGHT, "Jiggle");
        testStretch = new GuiButton(ID_TEST_STRETCH, cx + third + 4, y, third, CONTROL_HEIGHT, "Stretch");
        testBoth = new GuiButton(ID_TEST_BOTH, cx + (third + 4) * 2, y, third, CONTROL_HEIGHT, "Both");
        field_146292_n.add(testJiggle);
        field_146292_n.add(testStretch);
        field_146292_n.add(testBoth);
        updateTestButtons();
        y -= CONTROL_HEIGHT + 2;

        // These stack upwards from the buttons above.
        yawSlider = new GuiSlider(ID_YAW, cx, y, STACK, "Rotation Yaw", 0.0f, 360.0f, yaw);
        yawSlider.field_146121_g = CONTROL_HEIGHT;
        field_146292_n.add(yawSlider);
        y -= CONTROL_HEIGHT + 2;
        zoomSlider = new GuiSlider(ID_ZOOM, cx, y, STACK, "Zoom", 0.3f, 5.0f, zoom);
        zoomSlider.field_146121_g = CONTROL_HEIGHT;
        field_146292_n.add(zoomSlider);
        y -= CONTROL_HEIGHT + 2;
        field_146292_n.add(new InvnetoryGenderButton(ID_HIGHLIGHT, cx, y, "Highlight parts", () -> MobPreviewState.highlight));

        // The preview square stops 4 above the highlight toggle; drawPreview and insidePreview
        // both use this.
        previewBottom = y - 4;
    }

    /** One tab per part, at most four, packed to fit the column. */
    private void addPartTabs(int x, int y) {
        // Four tabs take (196 - 6) / 4 = 47 each with 2-wide gaps; up to three take 64 each. Tab i
        // gets id ID_TAB + i, which func_146284_a maps back to partNames.
        int count = Math.min(4, partNames.size());
        int width = count <= 3 ? 64 : (COLUMN - (count - 1) * 2) / count;
        for (int i = 0; i < count; i++) {
            String name = partNames.get(i);
            GuiButton tab = new GuiButton(ID_TAB + i, x + i * (width + 2), y, width, CONTROL_HEIGHT, title(name));
            tab.field_146124_l = !name.equals(activePart);
            field_146292_n.add(tab);
        }
    }

    /** The part's bone index within the model's box list, or -1. */
    private int boneIndex(MobPart part) {
        // The part's bone string is resolved by ModelBones.find, then looked up in the model's box
        // list. It is -1 with no model or no match.
        ModelBase model = model();
        if (model == null) {
            return -1;
        }
        ModelRenderer bone = ModelBones.find(model, part.bone);
        return bone == null ? -1 : model.field_78092_r.indexOf(bone);
    }

    /** The parsed range behind one group and key, or null. */
    private static Range rangeOf(MobPart part, String group, String key) {
        // Keys on "group.key"; any other pair, or a null part or group, gives null. half() and
        // spreadPercent() treat null as no spread.
        if (part == null || group == null) {
            return null;
        }
        switch (group + "." + key) {
            case "position.x": return part.posX;
            case "position.y": return part.posY;
            case "position.z": return part.posZ;
            case "rotation.x": return part.rotX;
            case "rotation.y": return part.rotY;
            case "rotation.z": return part.rotZ;
            case "scale.x": return part.scaleX;
            case "scale.y": return part.scaleY;
            case "scale.z": return part.scaleZ;
            case "physics.strength": return part.strength;
            case "physics.momentum": return part.momentum;
            case "physics.stretch_amount": return part.stretchAmount;
            case "physics.falloff": return part.falloff;
            default: return null;
        }
    }

    /**
     * A scale axis as {@code [base, down%, up%]}, read from the JSON in whichever
     * of its three forms it is written, falling back to the parsed range.
     */
    private float[] scaleSpec(String axis) {
        // Read from the active part's JSON under root(), not from the parse, so the percentages
        // are the ones actually written for this look.
        JsonElement raw = null;
        JsonElement parts = root().get("parts");
        if (activePart != null && parts != null && parts.isJsonObject()) {
            JsonElement part = parts.getAsJsonObject().get(activePart);
            JsonElement scale = part == null || !part.isJsonObject()
                    ? null : part.getAsJsonObject().get("scale");
            raw = scale == null || !scale.isJsonObject() ? null : scale.getAsJsonObject().get(axis);
        }

        // Three forms are read. An object gives base, down and up, with missing ends counting as
        // 0. A pair [lo, hi] gives its middle, and half its width as a percentage of that, for
        // both ends; [0.8, 1.2] gives base 1.0 and 20 either side. A plain number gives no spread.
        // An object without "base" throws and falls through to the parsed range.
        try {
            if (raw != null && raw.isJsonObject()) {
                JsonObject o = raw.getAsJsonObject();
                return new float[] { o.get("base").getAsFloat(),
                        o.has("down") ? o.get("down").getAsFloat() : 0.0f,
                        o.has("up") ? o.get("up").getAsFloat() : 0.0f };
            }
            if (raw != null && raw.isJsonArray() && raw.getAsJsonArray().size() == 2) {
                float lo = raw.getAsJsonArray().get(0).getAsFloat();
                float hi = raw.getAsJsonArray().get(1).getAsFloat();
                float base = (lo + hi) / 2.0f;
                float pct = base <= 0 ? 0.0f : ((hi - lo) / 2.0f) / base * 100.0f;
                return new float[] { base, pct, pct };
            }
            if (raw != null && raw.isJsonPrimitive()) {
                return new float[] { raw.getAsFloat(), 0.0f, 0.0f };
            }
        } catch (Exception ignored) {
        }

        // Also reached when the look writes nothing for this axis; the parsed range then gives a
        // symmetric spread, and with no range the default is 1 with none.
        Range range = rangeOf(part(), "scale", axis);
        if (range == null) {
            return new float[] { 1.0f, 0.0f, 0.0f };
        }
        float base = range.mid();
        float pct = base <= 0 ? 0.0f : spreadPercent(range);
        return new float[] { base, pct, pct };
    }

    /** How far a whole-part scale reaches below and above 1.0, in percent. */
    private float[] scaleAllSpec() {
        MobPart part = part();
        if (part == null) {
            return new float[] { 0.0f, 0.0f };
        }
        // For example, scaleAll running from 0.9 to 1.2 gives about [10, 20]: 10% down and 20% up.
        return new float[] { (1.0f - part.scaleAll.min) * 100.0f, (part.scaleAll.max - 1.0f) * 100.0f };
    }

    private void writeScale(String axis, float base, float down, float up) {
        JsonObject scale = target("scale");
        // Both percentages at or below 0.001 collapse the axis to a plain base number.
        if (down <= 0.001f && up <= 0.001f) {
            // a plain number when there is no spread
            scale.addProperty(axis, round(base));
            return;
        }
        JsonObject spec = new JsonObject();
        spec.addProperty("base", round(base));
        spec.addProperty("down", round(down));
        spec.addProperty("up", round(up));
        scale.add(axis, spec);
    }

    /** Half the range's width as a percentage of its middle. */
    private static float spreadPercent(Range range) {
        // For example, a range of 0.9 to 1.1 has half 0.1 and middle 1.0, so 10%. A middle at or
        // below zero gives 0 and avoids dividing by it.
        return range == null || range.mid() <= 0 ? 0.0f : (half(range) / range.mid()) * 100.0f;
    }

    private static float half(Range range) {
        return range == null ? 0.0f : (range.max - range.min) / 2.0f;
    }

    /** Collapses back to a single number when there is no spread left to keep. */
    private void writeRange(String group, String key, float middle, float halfSpread) {
        // For example, a middle of 2.0 and a half-spread of 0.5 write [1.5, 2.5]; a half-spread of
        // 0 writes just 2.0.
        if (halfSpread <= 0.0001f) {
            target(group).addProperty(key, round(middle));
            return;
        }
        JsonArray pair = new JsonArray();
        pair.add(new JsonPrimitive(round(middle - halfSpread)));
        pair.add(new JsonPrimitive(round(middle + halfSpread)));
        target(group).add(key, pair);
    }

    /** How much each mob's part may differ from the next: sizes, places, turns and physics. */
    private void buildVariationPage(MobPart part, int left, int right, int spacing) {
        int y = TOP;
        field_146292_n.add(new InvnetoryGenderButton(ID_ENABLED, right, y, "Shown",
                () -> part() != null && part().enabled));
        y += spacing;
        addPartTabs(right, y);
        y += spacing;
        // Group "" puts chance on the part object itself, apart from the look-wide chance on the
        // Placement page.
        addSlider(right, y, "Part chance %", 0.0f, 100.0f, part.chance, "", "chance", 1.0f);
        y += spacing;

        float sizeSpread = part.scaleX.mid() <= 0 ? 0.0f : half(part.scaleX) / part.scaleX.mid() * 100.0f;

        int halfRow = (COLUMN - 4) / 2;
        float[] sx = scaleSpec("x");
        float[] sy = scaleSpec("y");
        float[] sz = scaleSpec("z");
        float[] all = scaleAllSpec();
        // halfRow is (196 - 4) / 2 = 96, so a down and an up slider share one row with a 4-wide
        // gap.
        addSlider(right, y, halfRow, "All min -%", 0, 50, all[0], SIZE_DOWN, "all", 1.0f);
        addSlider(right + halfRow + 4, y, halfRow, "All max +%", 0, 50, all[1], SIZE_UP, "all", 1.0f);
        y += spacing;

        String[] axes = { "x", "y", "z" };
        float[][] specs = { sx, sy, sz };
        for (int i = 0; i < 3; i++) {
            String label = axes[i].toUpperCase(Locale.ROOT);
            addSlider(right, y, halfRow, label + " min -%", 0, 50, specs[i][1], SIZE_DOWN, axes[i], 1.0f);
            addSlider(right + halfRow + 4, y, halfRow, label + " max +%", 0, 50, specs[i][2], SIZE_UP, axes[i], 1.0f);
            y += spacing;
        }

        // Example: a mob 1.95 tall allows a position spread up to round(4 * 1.95) = 8; at least 2.
        float reach = Math.max(2.0f, Math.round(4.0f * Math.max(mob.field_70130_N, mob.field_70131_O)));
        // The SPREAD prefix tells the poll to strip it, keep the parsed middle, and write middle
        // plus or minus the slider value.
        addSlider(right, y, "Pos X varies +/-", 0, reach, half(part.posX), SPREAD + "position", "x", 0.05f);
        y += spacing;
        addSlider(right, y, "Pos Y varies +/-", 0, reach, half(part.posY), SPREAD + "position", "y", 0.05f);
        y += spacing;
        addSlider(right, y, "Pos Z varies +/-", 0, reach, half(part.posZ), SPREAD + "position", "z", 0.05f);
        y += spacing;
        addSlider(right, y, "Rot X varies +/-", 0, 45, half(part.rotX), SPREAD + "rotation", "x", 1.0f);
        y += spacing;
        addSlider(right, y, "Rot Y varies +/-", 0, 45, half(part.rotY), SPREAD + "rotation", "y", 1.0f);
        y += spacing;
        addSlider(right, y, "Rot Z varies +/-", 0, 45, half(part.rotZ), SPREAD + "rotation", "z", 1.0f);

        // Which individual the preview shows, and the buttons to look through the range.
        infoX = left;
        infoY = TOP;

        // The left column starts four rows down, leaving room above for the help text drawn at
        // infoY.
        y = TOP + 4 * spacing;
        // Starts at the shared preview point. When the user drags it, the poll stores the new
        // point and clears rollSeed.
        rangeSlider = new GuiSlider(ID_RANGE_POINT, left, y, COLUMN,
                "Preview: min to max", 0.0f, 1.0f, MobPreviewState.rangePoint);
        rangeSlider.field_146121_g = CONTROL_HEIGHT;
        field_146292_n.add(rangeSlider);
        y += spacing;

        int third = (COLUMN - 8) / 3;
        field_146292_n.add(new GuiButton(ID_RANGE_MIN, left, y, third, CONTROL_HEIGHT, "Smallest"));
        field_146292_n.add(new GuiButton(ID_RANGE_MAX, left + third + 4, y, third, CONTROL_HEIGHT, "Largest"));
        field_146292_n.add(new GuiButton(ID_REROLL, left + (third + 4) * 2, y, third, CONTROL_HEIGHT, "Re-roll"));
        y += spacing;

        int halfWidth = (COLUMN - 4) / 2;
        field_146292_n.add(new GuiButton(ID_REROLL_ROTATION, left, y, halfWidth, CONTROL_HEIGHT, "Re-roll rotation"));
        field_146292_n.add(new GuiButton(ID_ROTATION_MIDDLE, left + halfWidth + 4, y, halfWidth, CONTROL_HEIGHT, "Middle rotation"));
        y += spacing;

        addSlider(left, y, "Strength varies +/-", 0, 1.5f, half(part.strength), SPREAD + "physics", "strength", 0.05f);
        y += spacing;
        addSlider(left, y, "Momentum varies +/-", 0, 0.5f, half(part.momentum), SPREAD + "physics", "momentum", 0.01f);
        y += spacing;
        addSlider(left, y, "Stretch varies +/-", 0, 0.5f, half(part.stretchAmount), SPREAD + "physics", "stretch_amount", 0.01f);
        y += spacing;
        addSlider(left, y, "Falloff varies +/-", 0, 0.5f, half(part.falloff), SPREAD + "physics", "falloff", 0.01f);
    }

    /**
     * Which mobs get the look: size limits, property and NBT conditions, the looks
     * themselves, and adding or removing parts.
     */
    private void buildMobPage(int left, int right, int spacing) {
        // Read from the parsed look, so the limit sliders start from the parse rather than the raw
        // text.
        JsonObject conditions = shown() == null ? new JsonObject() : shown().conditions;

        int y = TOP;
        // the slider tops: three times the mob's size, and at least 4
        float widthTop = Math.max(4.0f, (float) Math.ceil(mob.field_70130_N * 3.0f));
        float heightTop = Math.max(4.0f, (float) Math.ceil(mob.field_70131_O * 3.0f));

        // min at 0 and max at the top are the absence of a limit, and the label says so
        addLimit(right, y, "Narrowest mob", "min_width", widthTop, conditions);
        y += spacing;
        addLimit(right, y, "Widest mob", "max_width", widthTop, conditions);
        y += spacing;
        addLimit(right, y, "Shortest mob", "min_height", heightTop, conditions);
        y += spacing;
        addLimit(right, y, "Tallest mob", "max_height", heightTop, conditions);
        y += spacing;

        fieldLabelX = right;
        propsLabelY = y + 2;
        // The text starts as the raw JSON of the edited object's condition. The bad flags are
        // cleared because that text came from JSON that parsed.
        propsField = new GuiTextField(90, field_146289_q, right + 1, y + 13, COLUMN - 2, 16);
        propsField.func_146203_f(600);
        propsField.func_146180_a(rawCondition("properties"));
        propsField.func_146196_d();
        propsBad = false;
        // At least 34 down, so the label above the NBT field has room at small spacings.
        y += Math.max(spacing, 34);

        nbtLabelY = y + 2;
        nbtField = new GuiTextField(91, field_146289_q, right + 1, y + 13, COLUMN - 2, 16);
        nbtField.func_146203_f(600);
        nbtField.func_146180_a(rawCondition("nbt"));
        nbtField.func_146196_d();
        nbtBad = false;
        y = TOP;

        // step through the looks
        GuiButton prev = new GuiButton(ID_LOOK_PREV, left, y, 20, 20, "<");
        GuiButton next = new GuiButton(ID_LOOK_NEXT, left + COLUMN - 20, y, 20, 20, ">");
        // Stepping is offered only when there is at least one extra look to step to.
        prev.field_146124_l = next.field_146124_l = lookCount() > 0;
        field_146292_n.add(prev);
        field_146292_n.add(next);
        lookLabelX = left + COLUMN / 2;
        lookLabelY = y + 6;
        y += spacing;
        int half = (COLUMN - 4) / 2;
        field_146292_n.add(new GuiButton(ID_LOOK_ADD, left, y, half, 20, "Add a look"));
        GuiButton removeLook = new GuiButton(ID_LOOK_REMOVE, left + half + 4, y, half, 20, "Remove this look");
        // The main look cannot be removed, only an extra one.
        removeLook.field_146124_l = look >= 0;
        field_146292_n.add(removeLook);
        y += spacing;

        addPartTabs(left, y);
        y += spacing;
        GuiButton addChest = new GuiButton(ID_ADD_CHEST, left, y, half, 20, "Add a chest");
        GuiButton addBack = new GuiButton(ID_ADD_BACK, left + half + 4, y, half, 20, "Add a back");
        // a definition that does not parse has no trustworthy part list to grow
        addChest.field_146124_l = addBack.field_146124_l = error == null && partNames.size() < MAX_PARTS;
        field_146292_n.add(addChest);
        field_146292_n.add(addBack);
        y += spacing;
        GuiButton removePart = new GuiButton(ID_REMOVE_PART, left, y, COLUMN, 20,
                activePart == null ? "Delete part" : "Delete " + title(activePart));
        removePart.field_146124_l = activePart != null;
        field_146292_n.add(removePart);
        y += spacing;
        // The googly toggle appears only when GooglyEyesCompat reports the mod installed, and
        // writes googly_eyes on the edited object.
        if (GooglyEyesCompat.isInstalled()) {
            field_146292_n.add(new InvnetoryGenderButton(ID_GOOGLY, left, y, "Googly eyes on chest",
                    () -> shown() != null && shown().googlyEyes));
            y += spacing;
        }

        // only for mobs that carry a size tag
        if (sizeTag != null) {
            // Whole-number tags get a slider floor of 0 and others 0.1; the top is 8 either way.
            // The poll rounds before applying.
            sizeSlider = new GuiSlider(ID_PREVIEW_SIZE, left, y, COLUMN,
                    "Preview \"" + sizeTag + "\" tag", sizeTagWhole ? 0 : 0.1f, 8, sizeTagNow);
            sizeSlider.field_146121_g = CONTROL_HEIGHT;
            field_146292_n.add(sizeSlider);
            y += spacing;
        }

        // The Mob page's help text starts below the last control in the left column.
        infoX = left;
        infoY = y + 4;
    }

    /** A width or height limit slider, starting at the condition's value or at "no limit". */
    private void addLimit(int x, int y, String label, String key, float top, JsonObject conditions) {
        // With no condition, a min slider starts at 0 and a max slider at the top, which both mean
        // no limit. A set value is clamped into [0, top], so a written NO_MAX shows at the top.
        boolean max = key.startsWith("max");
        float value = max ? top : 0.0f;
        JsonElement set = conditions.get(key);
        if (set != null && set.isJsonPrimitive() && set.getAsJsonPrimitive().isNumber()) {
            value = Math.max(0, Math.min(top, set.getAsFloat()));
        }

        // top must be set before labelLimit, since noLimit compares against it.
        Bound bound = addSlider(x, y, label, 0, top, value, LIMIT, key, 0.05f);
        bound.top = top;
        labelLimit(bound);
    }

    /** True means no limit: zero on a min, the top on a max. */
    private static boolean noLimit(Bound bound, float value) {
        // Both ends allow 0.001 of slack, so a slider dragged close to an end still counts as no
        // limit.
        return bound.key.startsWith("max") ? value >= bound.top - 0.001f : value <= 0.001f;
    }

    private void labelLimit(Bound bound) {
        // Otherwise the text is left as the slider itself set it.
        if (noLimit(bound, bound.slider.getValue())) {
            bound.slider.field_146126_j = bound.label + ": no limit";
        }
    }

    /** The condition object as JSON text, or empty when there is none. */
    private String rawCondition(String key) {
        JsonElement conditions = root().get("conditions");
        JsonElement value = conditions == null || !conditions.isJsonObject()
                ? null : conditions.getAsJsonObject().get(key);
        // An empty object, or anything other than an object, shows as an empty field.
        return value == null || !value.isJsonObject() || value.getAsJsonObject().size() <= 0
                ? "" : value.toString();
    }

    /**
     * Writes the field back when it reads as a JSON object; true means it doesn't
     * (yet). Missing outer braces are added.
     */
    private boolean fieldChanged(GuiTextField field, String key) {
        // Text without a leading brace is wrapped; for example sheared:false is parsed as
        // {sheared:false}.
        String text = field.func_146179_b().trim();
        JsonObject conditions = child(root(), "conditions");
        // Clearing the field removes the condition, which always counts as a good state.
        if (text.isEmpty()) {
            conditions.remove(key);
            reparse();
            return false;
        }
        if (!text.startsWith("{")) {
            text = "{" + text + "}";
        }
        try {
            JsonElement parsed = new JsonParser().parse(text);
            // Text that parses to something other than an object is reported bad and nothing is
            // written, so the last good condition stays in effect.
            if (!parsed.isJsonObject()) {
                return true;
            }
            conditions.add(key, parsed);
            reparse();
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The mob is written into a fresh compound, and the first of four likely keys holding a number
     * is taken as its size tag.
     */
    private void findSizeTag() {
        try {
            NBTTagCompound tag = mob.func_189511_e(new NBTTagCompound());
            // The first number tag under one of the usual size names.
            for (String key : new String[] { "Size", "size", "Scale", "scale" }) {
                NBTBase value = tag.func_74781_a(key);
                if (value instanceof NBTPrimitive) {
                    sizeTag = key;
                    // Whole-number tags (byte to long) stay whole.
                    sizeTagWhole = value.func_74732_a() <= 4;
                    sizeTagOriginal = sizeTagNow = ((NBTPrimitive) value).func_150288_h();
                    return;
                }
            }
        } catch (Throwable ignored) {
            // Without a readable size tag there is no size slider.
            sizeTag = null;
        }
    }

    /**
     * The whole mob is written out, the one key is changed, and the compound is read back in.
     */
    private void applySizeTag(float value) {
        try {
            NBTTagCompound tag = mob.func_189511_e(new NBTTagCompound());
            if (sizeTagWhole) {
                tag.func_74768_a(sizeTag, Math.round(value));
            } else {
                tag.func_74776_a(sizeTag, value);
            }
            mob.func_70020_e(tag);
        } catch (Throwable ignored) {
            notice = "This mob wouldn't take a new size.";
        }
        // Updated even when the mob refused, so the poll does not retry the same value every tick.
        sizeTagNow = value;
        fitTried = false;
    }

    /**
     * Adds a chest or back part, on the bone an existing part of that type uses
     * (or "body"), fitted there when the model allows.
     */
    private void addPart(String type) {
        MobDefinition shown = shown();
        if (shown == null || shown.parts.size() >= MAX_PARTS) {
            return;
        }

        // Names are the type, then the type with 2, 3 and so on; for example a second chest
        // becomes "chest2".
        String name = type;
        int n = 2;
        while (shown.parts.containsKey(name)) {
            name = type + n;
            n++;
        }

        // A new part reuses the bone of the first part of the same type, else "body".
        String bone = "body";
        for (MobPart existing : shown.parts.values()) {
            if (existing.type.equals(type)) {
                bone = existing.bone;
                break;
            }
        }

        ModelBase model = model();
        // -1 and 0 ask AutoFit for the outermost box at the usual spot, matching the meanings of
        // boxChoice and lastFitEdge.
        JsonObject fitted = model == null ? null
                : AutoFit.fitPart(model, bone, "back".equals(type), -1, 0);

        if (fitted == null) {
            fitted = new JsonObject();
            fitted.addProperty("bone", bone);
            notice = NOTICE_NOT_PLACED;
            MobPreviewState.highlight = true;
        } else {
            // An extra part of a type lands on the same bone and spot as the first, so the notice
            // tells the user to move it.
            notice = name.equals(type) ? ""
                    : "Added. It starts in the same spot as the first one: move it with the position sliders.";
        }
        fitted.addProperty("type", type);
        fitted.addProperty("enabled", true);

        // Goes into the edited object, an extra look or the main one.
        child(root(), "parts").add(name, fitted);
        activePart = name;
        reparse();
        // A part that breaks the parse is taken out again, and the definition is reparsed to its
        // earlier state.
        if (error != null) {
            // Take it back out if it broke the definition.
            child(root(), "parts").remove(name);
            reparse();
        }
        buildControls();
    }

    /**
     * Deletes the chosen part. A part that still shows after removal comes from the
     * main look or the template, so it is switched off here instead.
     */
    private void removePart() {
        // Removes the part from the edited object, then reparses to see whether it is really gone.
        if (activePart == null) {
            return;
        }
        String gone = activePart;
        JsonObject parts = child(root(), "parts");
        parts.remove(gone);
        reparse();

        MobDefinition shown = shown();
        // Still present after removal means it came from elsewhere, so an explicit enabled false
        // is written under the same name instead.
        if (error == null && shown != null && shown.parts.containsKey(gone)) {
            JsonObject off = new JsonObject();
            off.addProperty("enabled", false);
            parts.add(gone, off);
            notice = title(gone) + " is part of " + (look >= 0 ? "the main look" : "the template this mob uses")
                    + ", so it can't be deleted here. It has been switched off instead (\"Shown\" turns it back on).";
            reparse();
        } else {
            notice = "Deleted " + title(gone) + ".";
            activePart = null;
        }
        buildControls();
    }

    /** An extra look starts as a copy of the main one. */
    private void addLook() {
        // The new look holds only an empty conditions object, and is selected at once so the
        // following edits land in it.
        JsonArray looks = looks();
        if (looks == null) {
            looks = new JsonArray();
            working.add("variants", looks);
        }

        JsonObject created = new JsonObject();
        created.add("conditions", new JsonObject());
        looks.add(created);
        look = looks.size() - 1;
        notice = "New look added: a copy of the main one. Give it conditions on the right so only some mobs use it, then change its parts on the other pages.";
        reparse();
        buildControls();
    }

    /** Removes the extra look being edited and goes back to the main one. */
    private void removeLook() {
        JsonArray looks = looks();
        if (looks == null || look < 0 || look >= looks.size()) {
            return;
        }
        // An empty variants array is dropped so the saved JSON does not carry it.
        looks.remove(look);
        if (looks.size() == 0) {
            working.remove("variants");
        }
        look = -1;
        notice = "";
        reparse();
        buildControls();
    }

    /** Steps through every look, the main one between the last and the first. */
    private void stepLook(int direction) {
        int count = lookCount() + 1;
        // The main look sits at position 0 of the cycle. With two extra looks the count is 3: next
        // from main gives 0, next from look 1 wraps back to main (-1), and previous from main
        // gives look 1.
        look = (((look + 1 + direction) % count) + count) % count - 1;
        // Fit and box choices belong to a bone on one look, so they are reset.
        lastFitEdge = -1;
        boxChoice = -1;
        reparse();
        buildControls();
    }

    private void buildTexturePage(MobPart part, int left, int right, int spacing) {
        ModelBase model = model();
        int boneCount = model == null ? 0 : model.field_78092_r.size();
        int index = boneIndex(part);
        ModelRenderer bone = index < 0 ? null
                : model.field_78092_r.get(index);
        // A bone whose box list is null counts as having none, which disables refit and box
        // selection.
        int boxCount = bone == null || bone.field_78804_l == null ? 0 : bone.field_78804_l.size();

        int y = TOP;
        field_146292_n.add(new InvnetoryGenderButton(ID_ENABLED, right, y, "Shown", () -> part() != null && part().enabled));
        y += spacing;
        addPartTabs(right, y);
        y += spacing;

        // Step through the model's bones by number.
        GuiButton prev = new GuiButton(ID_BONE_PREV, right, y, 20, 20, "<");
        GuiButton next = new GuiButton(ID_BONE_NEXT, right + COLUMN - 20, y, 20, 20, ">");
        prev.field_146124_l = next.field_146124_l = boneCount > 1;
        field_146292_n.add(prev);
        field_146292_n.add(next);
        boneLabelX = right + COLUMN / 2;
        boneLabelY = y + 6;
        // For example "Bone #3  (0 to 9)" for the fourth of ten bones.
        boneLabel = index < 0 ? "Bone \"" + part.bone + "\" not found"
                : "Bone #" + index + "  (0 to " + (boneCount - 1) + ")";
        List<String> details = model == null ? null
                : ModelBones.describe(model);
        // The description list is indexed like the model's box list.
        boneDetail = index < 0 || details == null ? "" : details.get(index);
        y += spacing;

        String[] spots = { "usual", "top edge", "bottom" };
        // Before the first fit the label offers a fit; afterwards it names the edge last used.
        GuiButton refit = new GuiButton(ID_REFIT, right, y, COLUMN - 64,
                CONTROL_HEIGHT, lastFitEdge < 0 ? "Fit part to bone" : "Fitted: " + spots[lastFitEdge]);
        refit.field_146124_l = boxCount > 0;
        field_146292_n.add(refit);
        field_146292_n.add(new GuiButton(ID_FLIP, right + COLUMN - 60, y, 60,
                CONTROL_HEIGHT, "Flip: " + (part.shape.flip ? "On" : "Off")));
        y += spacing;

        // Which of the bone's boxes the texture is taken from.
        if (boxChoice >= boxCount) {
            boxChoice = -1;
        }
        GuiButton box = new GuiButton(ID_BOX, right, y, COLUMN,
                CONTROL_HEIGHT, boxCount == 0 ? "This bone has no boxes"
                        : boxCount == 1 ? "Take texture from this bone"
                        : "Texture from: "
                        + (boxChoice < 0 ? "outermost box" : "box " + (boxChoice + 1) + " of " + boxCount));
        box.field_146124_l = boxCount > 0;
        field_146292_n.add(box);
        y += spacing;

        // The part's own texture size wins when set, then the bone's texture size, else 64. The U
        // and V sliders reach at least 16.
        float texW = part.shape.skinTexW > 0 ? part.shape.skinTexW
                : bone == null ? 64 : bone.field_78801_a;
        float texH = part.shape.skinTexH > 0 ? part.shape.skinTexH
                : bone == null ? 64 : bone.field_78799_b;
        // Texture values are marked whole, so the poll writes them as integers.
        addSlider(right, y, "Texture U", 0, Math.max(16, texW), part.shape.skinU,
                "texture", "u", 1.0f).whole = true;
        y += spacing;
        addSlider(right, y, "Texture V", 0, Math.max(16, texH), part.shape.skinV,
                "texture", "v", 1.0f).whole = true;
        y += spacing;
        addSlider(right, y, "Left side U offset", 0, 16, part.shape.skinLeftUOffset,
                "texture", "left_u_offset", 1.0f).whole = true;
        y += spacing;
        field_146292_n.add(new InvnetoryGenderButton(ID_MIRROR, right, y, "Left side mirrored",
                () -> part() != null && part().shape.skinLeftMirror));
        y += spacing;
        field_146292_n.add(new InvnetoryGenderButton(ID_FOLLOW, right, y, "Follow model's drawing",
                () -> part() != null && part().followDrawing));
        y += spacing;
        // Group "" writes opacity on the part object itself.
        addSlider(right, y, "Opacity", 0, 1, part.opacity, "", "opacity", 0.01f);

        infoX = left;
        infoY = TOP;
        Render<?> render =
                field_146297_k.func_175598_ae().func_78713_a(mob);
        // Only living renderers are asked for their extra layers; any other renderer gives an
        // empty list and no layer notice.
        List<String> layers = render instanceof RenderLivingBase
                ? MobLayers.outerLayers(
                        (RenderLivingBase) render)
                : new ArrayList<String>();
        layerNotice = layers.isEmpty() ? "" : "This mob draws extra layers over its body: "
                + String.join(", ", layers) + ". Auto-fit can't see those. If the "
                + "parts look buried or have the wrong texture, the surface you see "
                + "is probably one of them; it may need its own texture file and a "
                + "larger size.";
    }

    /**
     * Stretch and Both need physics and stretch both on; Jiggle needs only physics. It does
     * nothing before the buttons exist.
     */
    private void updateTestButtons() {
        MobPart part = part();
        boolean physics = part != null && part.physics;
        boolean stretch = physics && part.stretch;
        if (testJiggle != null) {
            testJiggle.field_146124_l = physics;
            testStretch.field_146124_l = stretch;
            testBoth.field_146124_l = stretch;
        }
    }

    /**
     * Adds a slider bound to a group and key, widening its range when the value
     * lies outside it so the value isn't clamped to an end.
     */
    private Bound addSlider(int x, int y, String label, float min, float max, float value,
            String group, String key, float step) {
        // Full column width.
        return addSlider(x, y, COLUMN, label, min, max, value, group, key, step);
    }

    /** The same with a width of its own, for the half-width sliders. */
    private Bound addSlider(int x, int y, int width, String label, float min, float max,
            float value, String group, String key, float step) {
        // A value outside the range pushes that end a quarter of the range past it. For example, 0
        // to 3 with a value of 4 widens the top to 4 + 0.75 = 4.75.
        if (value < min) {
            min = value - (max - min) * 0.25f;
        }
        if (value > max) {
            max = value + (max - min) * 0.25f;
        }
        // Ids follow the order of creation within this build.
        GuiSlider slider = new GuiSlider(ID_SLIDER + bounds.size(), x, y,
                width, label, min, max, value);
        slider.field_146121_g = CONTROL_HEIGHT;
        Bound bound = new Bound(slider, group, key, step);
        bound.label = label;
        bounds.add(bound);
        field_146292_n.add(slider);
        return bound;
    }

    /**
     * For example "chest2" becomes "Chest2".
     */
    private static String title(String part) {
        return part.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1);
    }

    /**
     * Returns the object at key, creating one when the key is missing or holds something other
     * than an object, in which case that value is replaced.
     */
    private static JsonObject child(JsonObject parent, String key) {
        JsonElement existing = parent.get(key);
        if (existing != null && existing.isJsonObject()) {
            return existing.getAsJsonObject();
        }
        JsonObject created = new JsonObject();
        parent.add(key, created);
        return created;
    }

    /**
     * Where a field belongs: the look itself when the group is null, the active
     * part when it is empty, or the part's own block of that name, such as
     * {@code position}, {@code rotation}, {@code physics} or {@code scale}.
     */
    private JsonObject target(String group) {
        // null and "" are different targets: null is the look itself, "" is the active part.
        if (group == null) {
            return root();
        }
        // The parts object and the part's own object are created on demand, so writing to a part
        // that exists only through inheritance adds an override for it in this look.
        JsonObject part = child(child(root(), "parts"), activePart);
        return group.isEmpty() ? part : child(part, group);
    }

    /**
     * Every number written to the JSON passes through here; for example 1.234 becomes 1.23.
     */
    private static float round(float value) {
        return Math.round(value * 100.0f) / 100.0f;
    }

    /**
     * Polls every bound slider, writes each change into the JSON, reparses once if anything
     * changed, then syncs the preview controls and advances the test jiggle.
     */
    @Override
    public void func_73876_c() {
        boolean changed = false;
        for (Bound bound : bounds) {
            float value = bound.slider.getValue();

            // The preset is one number driving the rest: nothing is stored for the
            // preset itself beyond its index, only the values it stands for.
            if (bound == presetBound) {
                changed |= pollPreset(value);
                continue;
            }

            // The no-limit label must follow the slider even when nothing was written.
            if (LIMIT.equals(bound.group)) {
                // the label follows the slider even when nothing changed
                labelLimit(bound);
            }
            // Unchanged sliders are skipped; this includes sliders the code moved itself, whose
            // last was set to match.
            if (Math.abs(value - bound.last) <= 0.0001f) {
                continue;
            }

            if (LIMIT.equals(bound.group)) {
                bound.last = value;
                JsonObject conditions = child(root(), "conditions");
                // Zero on a min and the top on a max are no limit at all.
                if (noLimit(bound, value)) {
                    // A limit at its end is removed when nothing is inherited. When something is,
                    // it is written explicitly, for example 100000 for a max or 0 for a min, so
                    // the inherited limit does not apply.
                    if (inherits()) {
                        // Written out, so an inherited limit doesn't apply.
                        conditions.addProperty(bound.key,
                                bound.key.startsWith("max") ? NO_MAX : 0.0f);
                    } else {
                        conditions.remove(bound.key);
                    }
                } else {
                    conditions.addProperty(bound.key, round(value));
                }
            } else if (SIZE.equals(bound.group)) {
                // Example: the size slider moves from 1.0 to 1.5, so the ratio is 1.5, and axes at
                // 1.0, 2.0 and 1.0 become 1.5, 3.0 and 1.5. Each axis keeps the spread read from
                // scaleSpec. The 0.01 floor avoids dividing by zero.
                float ratio = value / Math.max(0.01f, bound.last);
                bound.last = value;
                // Scaled in proportion, so a part elongated on one axis keeps its
                // shape instead of all three being forced to the same number.
                for (Bound axis : bounds) {
                    if ("scale".equals(axis.group)) {
                        float[] spec = scaleSpec(axis.key);
                        axis.slider.setValue(axis.slider.getValue() * ratio);
                        axis.last = axis.slider.getValue();
                        writeScale(axis.key, axis.last, spec[1], spec[2]);
                    }
                }
            } else if (SIZE_SPREAD.equals(bound.group)) {
                bound.last = value;
                // A percentage of each axis's own current size.
                MobPart p = part();
                for (String axis : new String[] { "x", "y", "z" }) {
                    Range r = rangeOf(p, "scale", axis);
                    if (r != null) {
                        writeRange("scale", axis, r.mid(), r.mid() * value / 100.0f);
                    }
                }
                // the per-axis controls follow it
                for (Bound other : bounds) {
                    if (AXIS_SPREAD.equals(other.group)) {
                        other.slider.setValue(value);
                        other.last = other.slider.getValue();
                    }
                }
            } else if (AXIS_SPREAD.equals(bound.group)) {
                bound.last = value;
                Range r = rangeOf(part(), "scale", bound.key);
                if (r != null) {
                    writeRange("scale", bound.key, r.mid(), r.mid() * value / 100.0f);
                }
            } else if (bound.group != null && bound.group.startsWith(SPREAD)) {
                bound.last = value;
                String group = bound.group.substring(SPREAD.length());
                Range range = rangeOf(part(), group, bound.key);
                if (range != null) {
                    writeRange(group, bound.key, range.mid(), value);
                }
            } else if (bound.whole) {
                bound.last = value;
                target(bound.group).addProperty(bound.key, Math.round(value));
            } else if (SIZE_DOWN.equals(bound.group) || SIZE_UP.equals(bound.group)) {
                bound.last = value;
                boolean down = SIZE_DOWN.equals(bound.group);
                if ("all".equals(bound.key)) {
                    float[] all = scaleAllSpec();
                    float d = down ? value : all[0];
                    float u = down ? all[1] : value;
                    if (d <= 0.001f && u <= 0.001f) {
                        target("").remove("scale_all");
                    } else {
                        JsonObject spec = new JsonObject();
                        spec.addProperty("down", round(d));
                        spec.addProperty("up", round(u));
                        target("").add("scale_all", spec);
                    }
                } else {
                    // the min and max sliders set the two ends of one axis's spread
                    float[] spec = scaleSpec(bound.key);
                    writeScale(bound.key, spec[0],
                            down ? value : spec[1],
                            down ? spec[2] : value);
                }
            } else if ("scale".equals(bound.group)) {
                bound.last = value;
                float[] spec = scaleSpec(bound.key);
                writeScale(bound.key, value, spec[1], spec[2]);
            } else {
                bound.last = value;
                writeRange(bound.group, bound.key, value, half(rangeOf(part(), bound.group, bound.key)));
            }
            // One reparse covers every slider changed in this tick.
            changed = true;
        }
        if (changed) {
            reparse();
        }

        if (yawSlider != null) {
            yaw = yawSlider.getValue();
        }
        if (zoomSlider != null) {
            zoom = zoomSlider.getValue();
        }

        // Clearing rollSeed returns the preview from a random individual to the chosen point.
        if (rangeSlider != null && Math.abs(rangeSlider.getValue() - MobPreviewState.rangePoint) > 0.0001f) {
            MobPreviewState.rangePoint = rangeSlider.getValue();
            MobPreviewState.rollSeed = null;
        }

        // Rounded the way the tag is stored, so sub-step drags do not rewrite the mob every tick.
        if (sizeSlider != null) {
            float size = sizeTagWhole ? Math.round(sizeSlider.getValue())
                    : round(sizeSlider.getValue());
            if (Math.abs(size - sizeTagNow) > 0.001f) {
                applySizeTag(size);
            }
        }

        if (propsField != null) {
            propsField.func_146178_a();
            nbtField.func_146178_a();
        }

        // The buttons follow toggles made since the last build.
        updateTestButtons();
        tickPreviewMob();
    }

    /** A custom value is left exactly as it is; only touching the preset overwrites it. */
    private boolean pollPreset(float value) {
        // Example: a value of 2.6 rounds to index 3, "Bouncy". The label always follows, but the
        // values are written only when the index differs from presetIndex, so custom values stay
        // until the preset itself is moved.
        int index = Math.max(0, Math.min(PRESET_NAMES.length - 1, Math.round(value)));
        presetBound.slider.field_146126_j = "Physics Preset: " + PRESET_NAMES[index];
        if (index == presetIndex) {
            return false;
        }
        presetIndex = index;

        // The index is stored under physics.preset. Each of the four physics sliders on the page
        // is moved to the preset value and written with its parsed half-width, so spreads are
        // kept.
        target("physics").addProperty("preset", index);
        for (int i = 0; i < PRESET_KEYS.length; i++) {
            for (Bound other : bounds) {
                if ("physics".equals(other.group) && PRESET_KEYS[i].equals(other.key)) {
                    other.slider.setValue(PRESET_VALUES[index][i]);
                    other.last = other.slider.getValue();
                    writeRange("physics", other.key, other.last,
                            half(rangeOf(part(), "physics", other.key)));
                }
            }
        }
        return true;
    }

    /** Advances the test jiggle one tick: a spring moves the mob around where it stood. */
    private void tickPreviewMob() {
        mob.field_70173_aa++;

        // A damped spring toward home. Example from offset 1 at rest: the push becomes -0.10 and
        // the offset 0.90; next tick the push becomes -0.10 - 0.09 + 0.022 = -0.168 and the offset
        // 0.732.
        pushX += -SPRING_PULL * offsetX - SPRING_DRAG * pushX;
        pushY += -SPRING_PULL * offsetY - SPRING_DRAG * pushY;
        pushZ += -SPRING_PULL * offsetZ - SPRING_DRAG * pushZ;
        offsetX += pushX;
        offsetY += pushY;
        offsetZ += pushZ;

        // The current position is copied into the second set of fields before the mob moves, then
        // the mob is set to home plus the offset.
        mob.field_70169_q = mob.field_70165_t;
        mob.field_70167_r = mob.field_70163_u;
        mob.field_70166_s = mob.field_70161_v;
        mob.field_70165_t = homeX + offsetX;
        mob.field_70163_u = homeY + offsetY;
        mob.field_70161_v = homeZ + offsetZ;
        mob.field_70122_E = true;

        // Stop once the motion has stayed below something the eye reads as still.
        if (MobPreviewState.testMode != MobPreviewState.TEST_NONE) {
            double moving = Math.abs(offsetX) + Math.abs(offsetY) + Math.abs(offsetZ)
                    + Math.abs(pushX) + Math.abs(pushY) + Math.abs(pushZ);
            quietTicks = moving < 0.004 ? quietTicks + 1 : 0;
            if (quietTicks > 25) {
                MobPreviewState.testMode = MobPreviewState.TEST_NONE;
            }
        }
    }

    /**
     * Adds to the push rather than replacing it, so repeated presses stack.
     */
    private void startTest(int mode) {
        MobPreviewState.testMode = mode;
        quietTicks = 0;

        // a different direction every time
        double angle = random.nextDouble() * Math.PI * 2.0;
        // Before normalising, the vertical part runs from -0.3 to 1.0, so pushes lean upward. The
        // vector is then scaled to length PUSH_STRENGTH.
        double up = -0.3 + random.nextDouble() * 1.3;
        double x = Math.cos(angle);
        double z = Math.sin(angle);
        double length = Math.sqrt(x * x + up * up + z * z);
        pushX += PUSH_STRENGTH * x / length;
        pushY += PUSH_STRENGTH * up / length;
        pushZ += PUSH_STRENGTH * z / length;
    }

    /**
     * Writes a boolean under the target and reparses; the toggle buttons read their state live, so
     * no rebuild is needed.
     */
    private void toggle(String group, String key, boolean nowOn) {
        target(group).addProperty(key, nowOn);
        reparse();
    }

    /**
     * Handles button presses. The tabs are checked first because their ids are computed;
     * everything else is dispatched on fixed ids.
     */
    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        MobPart part = part();
        // Only ids matching a current tab are accepted. Switching tabs resets the fit and box
        // choices, which belong to the previous part's bone.
        if (button.field_146127_k >= ID_TAB && button.field_146127_k < ID_TAB + partNames.size()) {
            activePart = partNames.get(button.field_146127_k - ID_TAB);
            lastFitEdge = -1;
            boxChoice = -1;
            buildControls();
            return;
        }
        switch (button.field_146127_k) {
            case ID_SAVE:
                save();
                break;
            case ID_CANCEL:
                // Nothing was written anywhere until save: this really does undo.
                field_146297_k.func_147108_a(parent);
                break;
            case ID_AUTOFIT:
                // Auto-fit rebuilds the whole definition, so editing returns to the main look.
                look = -1;
                autoFit();
                reparse();
                buildControls();
                break;
            case ID_DEFAULT:
                // Reads the built-in JSON; when there is none, the working copy is left as it was.
                JsonObject shipped = MobDefinitions.INSTANCE.readBuiltIn(id);
                if (shipped == null) {
                    notice = "The mod has no default for this mob. Use Auto-fit for a fresh start.";
                } else {
                    working = shipped;
                    look = -1;
                    notice = "Back to the mod's default. Nothing is saved until you press Save.";
                    reparse();
                    buildControls();
                }
                break;
            case ID_HIGHLIGHT:
                MobPreviewState.highlight = !MobPreviewState.highlight;
                break;
            case ID_TEST_PHYSICS:
                startTest(MobPreviewState.TEST_PHYSICS);
                break;
            case ID_TEST_STRETCH:
                startTest(MobPreviewState.TEST_STRETCH);
                break;
            case ID_TEST_BOTH:
                startTest(MobPreviewState.TEST_BOTH);
                break;
            case ID_ENABLED:
                // Each toggle writes the inverse of the parsed value, so an inherited value flips
                // correctly into an explicit override.
                if (part != null) {
                    toggle("", "enabled", !part.enabled);
                }
                break;
            case ID_PHYSICS:
                if (part != null) {
                    toggle("physics", "enabled", !part.physics);
                }
                break;
            case ID_STRETCH:
                if (part != null) {
                    toggle("physics", "stretch", !part.stretch);
                }
                break;
            case ID_GLOW:
                if (part != null) {
                    toggle("", "glow", !part.glow);
                }
                break;
            case ID_OFFSET:
                if (part != null) {
                    toggle("physics", "asymmetric", !part.asymmetric);
                }
                break;
            case ID_PAGE_PLACEMENT:
                page = PAGE_PLACEMENT;
                buildControls();
                break;
            case ID_PAGE_TEXTURE:
                page = PAGE_TEXTURE;
                buildControls();
                break;
            case ID_PAGE_VARIATION:
                page = PAGE_VARIATION;
                buildControls();
                break;
            case ID_BONE_PREV:
            case ID_BONE_NEXT:
                if (part != null) {
                    stepBone(part, button.field_146127_k == ID_BONE_NEXT ? 1 : -1);
                }
                break;
            case ID_MIRROR:
                if (part != null) {
                    toggle("texture", "left_mirror", !part.shape.skinLeftMirror);
                }
                break;
            case ID_REROLL_ROTATION:
                // A seed shows a random rotation within the spread; null shows the middle.
                MobPreviewState.rotationSeed = random.nextLong();
                break;
            case ID_ROTATION_MIDDLE:
                MobPreviewState.rotationSeed = null;
                break;
            case ID_RANGE_MIN:
            case ID_RANGE_MAX:
                MobPreviewState.rollSeed = null;
                // A fixed end replaces any random individual, and the slider is moved to match.
                MobPreviewState.rangePoint = button.field_146127_k == ID_RANGE_MAX ? 1.0f : 0.0f;
                if (rangeSlider != null) {
                    rangeSlider.setValue(MobPreviewState.rangePoint);
                }
                break;
            case ID_REROLL:
                MobPreviewState.rollSeed = random.nextLong();
                break;
            // Rebuilt because the Flip button's label shows the state.
            case ID_FLIP:
                if (part != null) {
                    target("").addProperty("flip", !part.shape.flip);
                    reparse();
                    buildControls();
                }
                break;
            case ID_FOLLOW:
                if (part != null) {
                    toggle("", "follow_drawing", !part.followDrawing);
                }
                break;
            case ID_PAGE_MOB:
                page = PAGE_MOB;
                buildControls();
                break;
            case ID_LOOK_PREV:
            case ID_LOOK_NEXT:
                stepLook(button.field_146127_k == ID_LOOK_NEXT ? 1 : -1);
                break;
            case ID_LOOK_ADD:
                addLook();
                break;
            case ID_LOOK_REMOVE:
                removeLook();
                break;
            case ID_ADD_CHEST:
                addPart("chest");
                break;
            case ID_ADD_BACK:
                addPart("back");
                break;
            case ID_REMOVE_PART:
                removePart();
                break;
            case ID_GOOGLY:
                if (shown() != null) {
                    // Written on the edited object, main look or extra look, using the inverse of
                    // the parsed value.
                    root().addProperty("googly_eyes", !shown().googlyEyes);
                    reparse();
                }
                break;
            case ID_REFIT:
                if (part != null) {
                    // Each press tries the next edge: from unfitted (-1) to usual, then top, then
                    // bottom, and back to usual.
                    lastFitEdge = (lastFitEdge + 1) % 3;
                    refit(part, false);
                }
                break;
            case ID_BOX:
                if (part != null) {
                    ModelBase model = model();
                    int index = boneIndex(part);
                    int count = index < 0 ? 0 : model.field_78092_r.get(index).field_78804_l.size();
                    // Cycles outermost, box 1, box 2 and so on, back to outermost; for three boxes
                    // that is -1, 0, 1, 2, -1.
                    boxChoice = boxChoice + 1 >= count ? -1 : boxChoice + 1;
                    refit(part, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Steps through the model's bones with wraparound. A bone that cannot be found restarts at
     * bone 0. The bone is written as its number.
     */
    private void stepBone(MobPart part, int direction) {
        ModelBase model = model();
        if (model == null || model.field_78092_r.isEmpty()) {
            return;
        }
        int count = model.field_78092_r.size();
        int index = boneIndex(part);
        // Example: ten bones, index 9, next gives 0; index 0, previous gives 9.
        index = index < 0 ? 0 : (((index + direction) % count) + count) % count;
        // Written as the bone's number.
        target("").addProperty("bone", String.valueOf(index));
        boxChoice = -1;
        lastFitEdge = -1;
        reparse();
        buildControls();
    }

    private void refit(MobPart part, boolean textureOnly) {
        ModelBase model = model();
        JsonObject fitted = model == null ? null
                : AutoFit.fitPart(model, part.bone, "back".equals(part.type), boxChoice,
                        textureOnly || lastFitEdge < 0 ? 0 : lastFitEdge);
        if (fitted == null) {
            notice = "That bone has nothing to fit a part to.";
            return;
        }

        JsonObject target = target("");
        if (textureOnly) {
            if (fitted.has("texture")) {
                target.add("texture", fitted.get("texture"));
            }
        } else {
            // Only the place is refitted; the physics values are kept.
            for (String key : new String[] { "anchor", "position", "scale_around_pivot" }) {
                if (fitted.has(key)) {
                    target.add(key, fitted.get(key));
                }
            }
            // no tilt measured means none
            if (fitted.has("bone_tilt")) {
                target.add("bone_tilt", fitted.get("bone_tilt"));
            } else {
                target.addProperty("bone_tilt", 0);
            }
            notice = "";
        }
        reparse();
        buildControls();
    }

    /**
     * Refused while the definition does not parse.
     */
    private void save() {
        if (error != null) {
            return;
        }
        try {
            // The saved file is reloaded into MobDefinitions before returning to the picker, which
            // gets a status line.
            MobDefinitions.save(id, working);
            MobDefinitions.INSTANCE.reload();
            parent.setStatus("Saved " + name + ".");
            field_146297_k.func_147108_a(parent);
        } catch (Exception e) {
            // On failure the editor stays open with its unsaved state and shows the reason.
            notice = "Couldn't save: " + e.getMessage();
            IqGenders.LOGGER.error("Could not save the definition for {}", id, e);
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // Back to the picker: Cancel, since nothing has been written.
            field_146297_k.func_147108_a(parent);
            return;
        }
        if (propsField != null) {
            if (propsField.func_146201_a(typedChar, keyCode)) {
                propsBad = fieldChanged(propsField, "properties");
            } else if (nbtField.func_146201_a(typedChar, keyCode)) {
                nbtBad = fieldChanged(nbtField, "nbt");
            }
        }
    }

    /**
     * Handles clicks, deferring any rebuild that a pressed button asked for until the press has
     * returned.
     */
    @Override
    protected void func_73864_a(int x, int y, int button) throws IOException {
        // Rebuilding the buttons is held back until the click has been handled.
        handlingClick = true;
        try {
            super.func_73864_a(x, y, button);
        } finally {
            handlingClick = false;
        }
        if (rebuildAfterClick) {
            rebuildAfterClick = false;
            buildControls();
        }
        // The text fields see every click, which lets them take or lose focus.
        if (propsField != null) {
            propsField.func_146192_a(x, y, button);
            nbtField.func_146192_a(x, y, button);
        }

        // On the Texture page, a left click on a hovered bone inside the preview, and not on a
        // control, moves the part to that bone and fits it at the usual spot. The notice is set
        // after refit, which clears it.
        if (button == 0 && page == PAGE_TEXTURE && hoveredBone >= 0
                && insidePreview(x, y) && !overButton(x, y) && part() != null) {
            target("").addProperty("bone", String.valueOf(hoveredBone));
            boxChoice = -1;
            lastFitEdge = 0;
            reparse();
            if (part() != null) {
                refit(part(), false);
            }
            notice = "Fitted to bone #" + hoveredBone + ". Press \"Fit part to bone\" "
                    + "again for its top or bottom edge.";
        }
    }

    /**
     * The preview square in GUI units, between TOP and previewBottom.
     */
    private boolean insidePreview(int x, int y) {
        return x >= field_146294_l / 2 - previewWidth / 2 && x < field_146294_l / 2 + previewWidth / 2
                && y >= TOP && y < previewBottom;
    }

    /**
     * True when the point lies within any button's rectangle; used so clicks and hovers on
     * controls over the preview do not pick bones.
     */
    private boolean overButton(int x, int y) {
        for (GuiButton b : field_146292_n) {
            if (b.field_146125_m && x >= b.field_146128_h && y >= b.field_146129_i
                    && x < b.field_146128_h + b.field_146120_f
                    && y < b.field_146129_i + b.field_146121_g) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bone under the cursor on the Texture page, and outlines of the part's
     * bone and the hovered one over the preview.
     */
    private void drawBonePicking(int mouseX, int mouseY) {
        // Relies on lastPickFrame from drawPreview earlier in the same frame, which is why
        // drawScaled draws the preview first.
        hoveredBone = -1;
        ModelBase model = page == PAGE_TEXTURE && lastPickFrame >= 0 ? model() : null;
        if (model == null || part() == null) {
            return;
        }
        if (insidePreview(mouseX, mouseY) && !overButton(mouseX, mouseY)) {
            hoveredBone = BonePicker.pick(model, lastPickFrame,
                    Mouse.getX(), Mouse.getY());
        }

        // BonePicker works in window pixels, so its coordinates are divided by the screen's scale
        // factor times uiScale to reach GUI units.
        float factor = new ScaledResolution(field_146297_k).func_78325_e()
                * uiScale;
        int current = boneIndex(part());
        // The part's own bone is outlined green and a different hovered bone yellow, with a tip
        // naming the bone.
        drawOutline(BonePicker.outline(model, current, lastPickFrame),
                factor, 0.3f, 1.0f, 0.3f);
        if (hoveredBone >= 0 && hoveredBone != current) {
            drawOutline(BonePicker.outline(model, hoveredBone, lastPickFrame),
                    factor, 1.0f, 1.0f, 0.2f);
        }
        if (hoveredBone >= 0) {
            String tip = "Bone #" + hoveredBone + (hoveredBone == current
                    ? " (this part's bone)" : " - click to fit here");
            func_73731_b(field_146289_q, tip, mouseX + 10, mouseY - 4, 0xFFFF80);
        }
    }

    /**
     * Draws segments given in window pixels counted from the bottom, converting them to GUI units.
     * The state changed for the lines is set back afterwards.
     */
    private void drawOutline(List<float[]> lines, float factor, float r, float g, float b) {
        if (lines.isEmpty()) {
            return;
        }
        GlStateManager.func_179090_x();
        GlStateManager.func_179097_i();
        GlStateManager.func_179140_f();
        GL11.glLineWidth(2.0f);
        GlStateManager.func_179131_c(r, g, b, 1.0f);
        Tessellator tessellator =
                Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // Drawn as GL_LINES: each float[] holds one segment as x1, y1, x2, y2 in pixels counted
        // from the bottom of the window, hence height - y.
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181705_e);
        float height = field_146297_k.field_71440_d;
        for (float[] line : lines) {
            buffer.func_181662_b(line[0] / factor, (height - line[1]) / factor, 0.0).func_181675_d();
            buffer.func_181662_b(line[2] / factor, (height - line[3]) / factor, 0.0).func_181675_d();
        }
        tessellator.func_78381_a();
        GL11.glLineWidth(1.0f);
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179098_w();
        GlStateManager.func_179126_j();
    }

    /**
     * Handles mouse input. After the usual handling, the wheel steps a slider under the cursor or
     * zooms the preview.
     */
    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0) {
            return;
        }
        int direction = wheel > 0 ? 1 : -1;
        // Window coordinates are scaled to GUI units and y is flipped, since the window counts
        // from the bottom.
        int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int mouseY = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;

        // Over a slider, the wheel steps it.
        for (Bound bound : bounds) {
            GuiSlider s = bound.slider;
            if (mouseX >= s.field_146128_h && mouseX < s.field_146128_h + s.field_146120_f
                    && mouseY >= s.field_146129_i && mouseY < s.field_146129_i + s.field_146121_g) {
                // Example: Pos X steps 0.05, or 0.5 with Shift. The poll writes the change on the
                // next tick.
                s.setValue(s.getValue() + direction * bound.step * (func_146272_n() ? 10.0f : 1.0f));
                return;
            }
        }

        // Example: zoom 1.0 becomes 1.15 per notch up and about 0.87 per notch down, kept within
        // 0.3 to 5, the zoom slider's range.
        zoom = Math.max(0.3f, Math.min(5.0f, zoom * (direction > 0 ? 1.15f : 1 / 1.15f)));
        if (zoomSlider != null) {
            zoomSlider.setValue(zoom);
        }
    }

    /**
     * Draws the preview, then the bone outlines over it, then the controls and text.
     */
    @Override
    protected void drawScaled(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();

        drawPreview(partialTicks);
        drawBonePicking(mouseX, mouseY);
        drawControls(mouseX, mouseY, partialTicks);

        func_73731_b(field_146289_q, name, MARGIN, 4, 0xFFFFFF);
        func_73731_b(field_146289_q, lookLabel(), MARGIN, 15,
                look < 0 ? 0x808080 : 0x80C0FF);
        String hint = "Wheel on a slider: fine step (Shift: x10). Elsewhere: zoom.";
        func_73731_b(field_146289_q, hint,
                field_146294_l - MARGIN - field_146289_q.func_78256_a(hint), 9, 0x808080);

        if (page == PAGE_MOB) {
            drawMobPage();
        }

        func_73732_a(field_146289_q, "Test:", field_146294_l / 2 - STACK / 2 - 16,
                field_146295_m - MARGIN - 58, 0xA0A0A0);

        if (page == PAGE_VARIATION && part() != null) {
            String help = "Each mob gets its own value somewhere between the lowest and"
                    + " highest you allow here, decided by the mob itself, so it never"
                    + " changes for that mob. Use the buttons below to see the extremes"
                    + " or a random individual.";
            field_146289_q.func_78279_b(help, infoX, infoY, COLUMN, 0xC0C0C0);
            if (MobPreviewState.rollSeed != null) {
                func_73731_b(field_146289_q, "Showing a random individual", infoX,
                        infoY + field_146289_q.func_78267_b(help, COLUMN) + 4, 0xFFFF80);
            }
        }

        if (page == PAGE_TEXTURE && part() != null) {
            func_73732_a(field_146289_q, boneLabel, boneLabelX, boneLabelY, 0xFFFFFF);
            int textY = infoY;
            field_146289_q.func_78279_b("The bone is the piece of the model the part"
                    + " hangs off and moves with. Click a bone on the preview to fit"
                    + " the part to it, or step through them with < and >.", infoX,
                    textY, COLUMN, 0xC0C0C0);
            textY += field_146289_q.func_78267_b("The bone is the piece of the model"
                            + " the part hangs off and moves with. Click a bone on the"
                            + " preview to fit the part to it, or step through them"
                            + " with < and >.", COLUMN) + 6;
            if (!boneDetail.isEmpty()) {
                field_146289_q.func_78279_b(boneDetail, infoX, textY, COLUMN, 0xFFFFFF);
                textY += field_146289_q.func_78267_b(boneDetail, COLUMN) + 6;
            }
            if (!layerNotice.isEmpty()) {
                field_146289_q.func_78279_b(layerNotice, infoX, textY, COLUMN, 0xFFFF80);
            }
        }

        // Error and notice stack in the preview's width from TOP, the error first and in red.
        int textWidth = previewWidth;
        int textLeft = field_146294_l / 2 - textWidth / 2;
        int y = TOP;
        if (error != null) {
            String text = "There's a mistake in this definition: " + error;
            field_146289_q.func_78279_b(text, textLeft, y, textWidth, 0xFF6060);
            y += field_146289_q.func_78267_b(text, textWidth) + 2;
        }
        if (!notice.isEmpty()) {
            field_146289_q.func_78279_b(notice, textLeft, y, textWidth, 0xFFFF80);
        }

        // A good parse with no parts on a part page shows a hint in the middle of the screen.
        if (current != null && partNames.isEmpty() && error == null && page != PAGE_MOB) {
            func_73732_a(field_146289_q, "No parts here. Press Auto-fit, or add one on the Mob & Looks page.",
                    field_146294_l / 2, field_146295_m / 2 - 20, 0xFFFF80);
        }
    }

    /**
     * Draws the Mob page's labels, field help, this mob's size and the look the current definition
     * would give it.
     */
    private void drawMobPage() {
        func_73732_a(field_146289_q, lookLabel(), lookLabelX, lookLabelY, 0xFFFFFF);

        if (propsField != null) {
            func_73731_b(field_146289_q, "Only mobs with these properties:", fieldLabelX, propsLabelY, 0xA0A0A0);
            func_73731_b(field_146289_q, "Only mobs with these NBT tags:", fieldLabelX, nbtLabelY, 0xA0A0A0);

            propsField.func_146193_g(propsBad ? 0xFF6060 : 0xE0E0E0);
            nbtField.func_146193_g(nbtBad ? 0xFF6060 : 0xE0E0E0);
            propsField.func_146194_f();
            nbtField.func_146194_f();

            // The field help starts under the NBT field, lower when the incomplete-text warning is
            // shown.
            int y = nbtLabelY + 34;
            if (propsBad || nbtBad) {
                func_73731_b(field_146289_q, "Not complete yet (shown in red): not used.", fieldLabelX, y, 0xFF6060);
                y += 12;
            }

            String explain = "Leave both empty and every grown-up mob of this kind gets this look."
                    + " Fill one in and only the mobs that match do.\n\n"
                    + "Properties are things the mod reads off the mob: "
                    + String.join(", ", MobProperties.names()) + ".\n"
                    + "size:{min:2}  slimes of size 2 and up (sizes are 1, 2 and 4; size 1"
                    + " is the tiny one, which counts as a baby, so Auto-fit leaves it out)\n"
                    + "sheared:false  only sheep with wool\n"
                    + "profession:[0,2]  only those two villager jobs\n\n"
                    + "NBT tags are for modded mobs no property covers: any tag the mob"
                    + " saves, by its name, e.g. Variant:1. Tags inside tags are joined"
                    + " with dots.\n\n"
                    + "A value can be one value, a list [a,b], a range {min:a,max:b} or {not:a}.";
            field_146289_q.func_78279_b(explain, fieldLabelX, y, COLUMN, 0x909090);
        }

        // Under the look and part buttons in the left column.
        int y = infoY;
        String size = "This mob: " + round(mob.field_70130_N) + " wide, "
                + round(mob.field_70131_O) + " tall";
        String partsHelp = "Every mob starts with one chest and one back, each a left and"
                + " right half. Add another only"
                + " for a mob that should have more than one. A new part appears on top of"
                + " the first: pick its tab and move it on the Placement page. Up to "
                + MAX_PARTS + " parts.";
        field_146289_q.func_78279_b(partsHelp, infoX, y, COLUMN, 0xC0C0C0);
        y += field_146289_q.func_78267_b(partsHelp, COLUMN) + 8;
        func_73731_b(field_146289_q, size, infoX, y, 0xFFFFFF);
        y += 12;

        // Judged by the same selection the definition uses in the game.
        int colour = 0x80FF80;
        // The verdict comes from current.select on the live mob; any failure counts as no parts.
        MobDefinition picked = null;
        if (current != null) {
            try {
                picked = current.select(mob);
            } catch (Throwable ignored) {
            }
        }
        String verdict;
        // A picked extra look is numbered from 1 by its position in current.variants.
        if (picked == null) {
            verdict = "As it is now, it would get no parts.";
            colour = 0xFF8080;
        } else if (picked == current) {
            verdict = "As it is now, it would get the main look.";
        } else {
            verdict = "As it is now, it would get extra look "
                    + (current.variants.indexOf(picked) + 1) + ".";
        }
        field_146289_q.func_78279_b(verdict, infoX, y, COLUMN, colour);
        y += field_146289_q.func_78267_b(verdict, COLUMN) + 6;

        String help = "The conditions on the right belong to the look chosen above. "
                + "Extra looks are tried first, in order. A mob that fits none of them "
                + "uses the main look, and one that doesn't fit that either gets no parts."
                + " An extra look starts as a copy of the main one and "
                + "keeps its conditions too. Babies never get parts.";
        field_146289_q.func_78279_b(help, infoX, y, COLUMN, 0xC0C0C0);
    }

    /**
     * Draws the live mob in the preview square, probing bones on the Texture page. Any failure
     * switches the preview off for good.
     */
    private void drawPreview(float partialTicks) {
        if (previewBroken) {
            func_73732_a(field_146289_q, "This mob's model can't be shown here.", field_146294_l / 2, field_146295_m / 2, 0xFF8080);
            return;
        }
        // Fitted to whichever of width and height runs out first, so the square
        // doesn't reach down over the controls.
        float area = Math.max(40, Math.min(previewWidth, previewBottom - TOP));
        float centreX = field_146294_l / 2.0f;
        float centreY = previewBottom - area / 2.0f;

        // The matrix depth before drawing, so recover can unwind whatever a failed draw left
        // pushed.
        int depth = MobPreview.matrixDepth();
        try {
            if (!fitTried) {
                fitTried = true;
                fit = MobPreview.measure(mob, 25.0f, 10.0f);
            }

            float scale;
            float feetX;
            float feetY;
            if (fit != null) {
                // framing from the measurement
                scale = fit[0] * area * zoom;
                feetX = centreX + (fit[1] - 0.5f) * area * zoom;
                feetY = centreY + (fit[2] - 0.5f) * area * zoom;
            } else {
                // no measurement: fit the mob's own size
                float size = Math.max(0.5f, Math.max(mob.field_70130_N, mob.field_70131_O));
                scale = zoom * area * 0.8f / size;
                feetX = centreX;
                feetY = previewBottom - area * 0.10f;
            }

            // bone picking only runs on the Texture page
            ModelBase pickModel = page == PAGE_TEXTURE ? model() : null;
            if (pickModel != null) {
                BonePicker.prepare(pickModel);
                BoneProbe.pickFrame = ++pickFrameCounter;
            }
            try {
                MobPreview.drawDeep(mob, feetX, feetY, scale, yaw, 10.0f,
                        partialTicks, field_146294_l, field_146295_m);
            } finally {
                // Reset in finally so a failed draw does not leave probing on for later drawing.
                BoneProbe.pickFrame = -1L;
            }
            // Records the frame drawScaled's picking should read, or -1 when this draw did not
            // probe.
            lastPickFrame = pickModel != null ? pickFrameCounter : -1L;
        } catch (Throwable t) {
            MobPreview.recover(depth);
            previewBroken = true;
            IqGenders.LOGGER.warn("The editor preview for {} failed ({})", id, t.toString());
        }
        // clear depth so the controls draw over the preview
        GlStateManager.func_179086_m(GL11.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
