/*
 * Builds and runs a three-column screen for editing a player's chest, back and abs body
 * customization, with a live preview of the player in the middle. func_73866_w_ lays out every
 * widget, scaled to fit the screen, and fills the toggles and sliders from the player's
 * IGenderData capability. After that, each func_73876_c tick copies the slider values back into
 * the capability and sends a PacketGenderUpdate only when a compared value differs from the
 * lastSent snapshot. Button clicks flip toggle fields and send at once, or switch which section's
 * widgets are shown. The export button encodes the same capability data as a /gender command.
 */
package talnovia.ui;

import talnovia.commands.GenderCode;
import talnovia.genderNBT.GenderEventHandler;
import talnovia.genderNBT.IGenderData;
import talnovia.network.NetworkHandler;
import talnovia.network.PacketGenderUpdate;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MovementInput;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

/**
 * The left column holds the physics controls, the middle holds the preview and its yaw and scale
 * sliders, and the right column holds the toggles, section tabs, per-axis sliders and action
 * buttons. Widgets are rebuilt on each func_73866_w_ call. The toggle booleans, activeSection and
 * the lastSent snapshots live in fields and carry over between rebuilds.
 */
public class GenderCustomGui extends ScaledGuiScreen {
    /**
     * Sliders get this width without layoutScale applied. The tab row, the Jump and Reset pair and
     * the export button are sized to the same 196 span.
     */
    private static final int SLIDER_WIDTH = 196;
    private static final int ROW_HEIGHT = 22;
    private static final int ROW_GAP = 4;
    private static final int TOGGLE_SIZE = 20;
    private static final int TOGGLE_GAP = 6;
    private static final int SECTION_GAP = 12;
    /**
     * These are the column widths at layoutScale 1. IDEAL_TOTAL_WIDTH is the denominator that sets
     * the shrink factor: a 640-wide screen gives (640 - 16) / 832 = 0.75.
     */
    private static final int IDEAL_LEFT_COLUMN_WIDTH = SLIDER_WIDTH;
    private static final int IDEAL_RIGHT_COLUMN_WIDTH = 296;
    private static final int IDEAL_CENTER_WIDTH = 260;
    private static final int IDEAL_TOTAL_WIDTH = 832;
    /**
     * clampToScreenX and clampToScreenY keep every clamped column at least this far from each
     * screen edge.
     */
    private static final int MIN_SCREEN_MARGIN = 8;
    /**
     * Height of the right column at scale 1, used to centre it vertically and to clamp it to the
     * screen.
     */
    private static final int IDEAL_CONTENT_HEIGHT = 430;
    private static final float DEFAULT_YAW = 0.0F;
    private static final float DEFAULT_SCALE = 60.0F;
    /**
     * The fixed control ids all stay below 100, so they cannot collide with the per-field slider
     * ids built from the three bases plus an index of at most 8.
     */
    private static final int ID_YAW = 0;
    private static final int ID_SCALE = 1;
    private static final int ID_RESET = 3;
    private static final int ID_JUMP = 4;
    private static final int ID_EXPORT = 5;
    private static final int ID_MOBS = 6;
    private static final int ID_TOGGLE_CHEST = 10;
    private static final int ID_TOGGLE_BACK = 11;
    private static final int ID_TOGGLE_ABS = 12;
    private static final int ID_TAB_CHEST = 20;
    private static final int ID_TAB_BACK = 21;
    private static final int ID_TOGGLE_CHEST_JIGGLE = 22;
    private static final int ID_TOGGLE_BACK_JIGGLE = 23;
    private static final int ID_CHEST_JIGGLE_STRENGTH = 24;
    private static final int ID_BACK_JIGGLE_STRENGTH = 25;
    private static final int ID_CHEST_JIGGLE_MOMENTUM = 26;
    private static final int ID_BACK_JIGGLE_MOMENTUM = 27;
    private static final int ID_CHEST_JIGGLE_STRETCH = 28;
    private static final int ID_BACK_JIGGLE_STRETCH = 29;
    private static final int ID_CHEST_JIGGLE_FALLOFF = 30;
    private static final int ID_BACK_JIGGLE_FALLOFF = 31;
    private static final int ID_CHEST_JIGGLE_PRESET = 32;
    private static final int ID_BACK_JIGGLE_PRESET = 33;
    private static final int ID_TAB_BACK_SNEAK = 34;
    private static final int ID_TOGGLE_CHEST_STRETCH = 35;
    private static final int ID_TOGGLE_BACK_STRETCH = 36;
    private static final int ID_TOGGLE_CHEST_OFFSET = 37;
    /**
     * A slider's id is its base plus its field index, so the chest Rot X slider gets 100 + 3 =
     * 103. No case in func_146284_a matches these ids. Slider changes are picked up by polling in
     * func_73876_c instead.
     */
    private static final int ID_CHEST_BASE = 100;
    private static final int ID_BACK_BASE = 200;
    private static final int ID_BACK_SNEAK_BASE = 300;

    /**
     * Chooses which slider array is visible on the right. On the left, CHEST shows the chest
     * physics controls, and both BACK and BACK_SNEAK show the back ones.
     */
    private enum Section { CHEST, BACK, BACK_SNEAK }

    /**
     * This is an instance field that func_73866_w_ never resets, so a rebuild keeps the selected
     * tab.
     */
    private Section activeSection = Section.CHEST;

    private GuiSlider yawSlider, scaleSlider;
    private GuiButton resetButton, jumpButton, exportButton;
    private InvnetoryGenderButton chestToggle, backToggle, absToggle;
    private GuiButton chestTabButton, backTabButton, backSneakTabButton;
    private InvnetoryGenderButton chestJiggleToggle, backJiggleToggle;
    private InvnetoryGenderButton chestStretchToggle, backStretchToggle, chestOffsetToggle;
    private GuiSlider chestJiggleStrengthSlider, backJiggleStrengthSlider;
    private GuiSlider chestJiggleMomentumSlider, backJiggleMomentumSlider;
    private GuiSlider chestJiggleStretchSlider, backJiggleStretchSlider;
    private GuiSlider chestJiggleFalloffSlider, backJiggleFalloffSlider;
    private GuiSlider chestJigglePresetSlider, backJigglePresetSlider;

    /**
     * Holds the four physics values that applyPresetIfChanged copies onto the strength, momentum,
     * stretch and falloff sliders of one side.
     */
    private static final class JigglePreset {
        final String name;
        final float strength;
        final float momentum;
        final float stretch;
        final float falloff;

        JigglePreset(String name, float strength, float momentum, float stretch, float falloff) {
            this.name = name;
            this.strength = strength;
            this.momentum = momentum;
            this.stretch = stretch;
            this.falloff = falloff;
        }
    }

    /**
     * The preset slider's rounded value is the index into this array, so reordering entries
     * changes what a stored preset number selects. The chest preset slider starts at 1 (Gentle)
     * and the back one at 0 (Subtle).
     */
    private static final JigglePreset[] JIGGLE_PRESETS = new JigglePreset[] {
        new JigglePreset("Subtle", 0.40F, 0.30F, 0.15F, 0.15F),
        new JigglePreset("Gentle", 0.70F, 0.50F, 0.35F, 0.35F),
        new JigglePreset("Natural", 1.00F, 0.65F, 0.50F, 0.50F),
        new JigglePreset("Bouncy", 1.80F, 0.85F, 0.65F, 0.55F),
        new JigglePreset("Jelly", 1.60F, 0.45F, 0.65F, 0.70F)
    };
    /**
     * The chest and back arrays hold one slider per FIELD_LABELS entry and sit on the same screen
     * rows, and only the active section's array is shown. The sneak array holds six sliders: three
     * positions, then three rotations.
     */
    private final GuiSlider[] chestSliders = new GuiSlider[9];
    private final GuiSlider[] backSliders = new GuiSlider[9];
    private final GuiSlider[] backSneakSliders = new GuiSlider[6];
    private static final String[] SNEAK_FIELD_LABELS = { "Sneak Pos X", "Sneak Pos Y", "Sneak Pos Z",
                                                          "Sneak Rot X", "Sneak Rot Y", "Sneak Rot Z" };
    /**
     * Starting values for the sneak sliders, index-aligned with SNEAK_FIELD_LABELS.
     */
    private static final float[] SNEAK_FIELD_DEFAULTS = { 0.0F, 0.36F, -1.09F, 28.72F, 0.0F, 0.0F };
    /**
     * Sneak sliders span symmetrically around zero: -2 to 2 for the three positions and -180 to
     * 180 for the three rotations.
     */
    private static final float SNEAK_POS_RANGE = 2.0F;
    private static final float SNEAK_ROT_RANGE = 180.0F;
    private static final String[] FIELD_LABELS = {"Pos X","Pos Y","Pos Z","Rot X","Rot Y","Rot Z","Scale X","Scale Y","Scale Z"};
    /**
     * Holds one row per FIELD_LABELS entry. Each row is the three numbers passed after the label
     * to GuiSlider, in the same slots where the sneak sliders get -range, range and their default.
     * For example, chest Pos Y spans -1.5 to 2.5 and starts at 0.52.
     */
    private static final float[][] CHEST_FIELD_CONFIG = {
        {-1.5f,1.5f,0.48f},{-1.5f,2.5f,0.52f},{-2.5f,2.0f,0.28f},
        {-180f,180f,28.72f},{-180f,180f,-1.91f},{-180f,180f,1.91f},
        {0.5f,1.35f,1.15f},{0.5f,1.35f,1.01f},{0.5f,1.35f,1.01f}
    };
    /**
     * Back counterpart of CHEST_FIELD_CONFIG with its own spans and starting values. Rot Y starts
     * at -180, the low end of its span.
     */
    private static final float[][] BACK_FIELD_CONFIG = {
        {-1.5f,1.6f,1.6f},{-2.0f,1.2f,0.42f},{-2.3f,1.3f,-1.06f},
        {-180f,180f,-51.7f},{-180f,180f,-180f},{-180f,180f,-7.66f},
        {0.5f,1.5f,1.02f},{0.5f,1.5f,1.07f},{0.5f,1.5f,0.84f}
    };
    /**
     * Left edge of the right column, top of both columns and left edge of the left column. All
     * three are recomputed on every layout pass.
     */
    private int panelX;
    private int panelTop;
    private int leftPanelX;
    /**
     * Kept between 0.5 and 1. It multiplies the column widths directly and the gaps through
     * scaled().
     */
    private float layoutScale = 1.0F;
    /**
     * loadFromCapability overwrites these toggle flags, so the initial values here matter only
     * when no capability is available.
     */
    private boolean hasChest = true, hasBack = false, hasAbs = false;
    private boolean hasChestJiggle = false, hasBackJiggle = false;
    private boolean hasChestStretch = false, hasBackStretch = false;
    private boolean hasChestOffset = true;
    /**
     * Snapshot of what was last sent, compared each tick to decide whether a packet is needed. The
     * initial physics values match the starting values the physics sliders are built with.
     */
    private float[] lastSentChest = new float[9];
    private float[] lastSentBack = new float[9];
    private float[] lastSentBackSneak = new float[6];
    private float lastSentChestJiggle = 1.0F;
    private float lastSentBackJiggle = 1.0F;
    private float lastSentChestMomentum = 0.65F;
    private float lastSentBackMomentum = 0.65F;
    private float lastSentChestStretch = 0.5F;
    private float lastSentBackStretch = 0.5F;
    private float lastSentChestFalloff = 0.5F;
    private float lastSentBackFalloff = 0.5F;
    /**
     * While this is false, the next poll sends unconditionally. captureLastSent sets it to true at
     * the end of every layout pass.
     */
    private boolean firstSendDone = false;

    @Override
    public void func_73866_w_() {
        // Clearing first lets a repeated call rebuild every widget without adding duplicates.
        this.field_146292_n.clear();

        int centerX = this.field_146294_l / 2;
        int centerY = this.field_146295_m / 2;

        // Shrinks the layout to fit the screen width minus 16, never enlarging past 1 and never
        // going below 0.5. Width 640 gives 624 / 832 = 0.75, while width 300 gives about 0.34,
        // which is raised to 0.5.
        this.layoutScale = Math.min(1.0F, (float)(this.field_146294_l - 16) / (float)IDEAL_TOTAL_WIDTH);
        this.layoutScale = Math.max(this.layoutScale, 0.5F);

        // At scale 0.75 on a 640-wide screen this gives a right column of 222, a left column of
        // 147 and a half-gap of (int) 97.5 = 97.
        int rightColumnWidth = (int)((float)IDEAL_RIGHT_COLUMN_WIDTH * this.layoutScale);
        int leftColumnWidth = (int)((float)IDEAL_LEFT_COLUMN_WIDTH * this.layoutScale);
        int centerGap = (int)((float)IDEAL_CENTER_WIDTH * this.layoutScale * 0.5F);
        // Continuing that example, the right column wants x = 320 + 97 = 417 but is clamped to 640
        // - 222 - 8 = 410. The left column lands at 320 - 97 - 147 = 76, which is already inside
        // the margins.
        this.panelX = clampToScreenX(centerX + centerGap, rightColumnWidth);
        this.leftPanelX = clampToScreenX(centerX - centerGap - leftColumnWidth, leftColumnWidth);
        // Centres the scaled content height on the screen, then keeps it inside the top and bottom
        // margins.
        this.panelTop = clampToScreenY(centerY - (int)((float)IDEAL_CONTENT_HEIGHT * this.layoutScale / 2.0F),
                                       (int)((float)IDEAL_CONTENT_HEIGHT * this.layoutScale));
        // Only the toggle booleans are loaded here. The slider values come from the same
        // capability further down, once the sliders exist.
        this.loadFromCapability();

        int y = this.panelTop;
        // Gaps and row heights follow layoutScale, with scaled() keeping each at least 1. For
        // example, 22 * 0.75 = 16.5 rounds to 17.
        int rowHeight = this.scaled(ROW_HEIGHT);
        int rowGap = this.scaled(ROW_GAP);
        int sectionGap = this.scaled(SECTION_GAP);
        int toggleGap = this.scaled(TOGGLE_GAP);

        int toggleRowY = y;
        // Each toggle receives a lambda that reads its boolean field whenever it is invoked,
        // instead of a value captured now. The toggles stack vertically using the unscaled
        // TOGGLE_SIZE plus the scaled gap.
        this.chestToggle = new InvnetoryGenderButton(ID_TOGGLE_CHEST, this.panelX, toggleRowY, "Chest", () -> this.hasChest);
        this.backToggle = new InvnetoryGenderButton(ID_TOGGLE_BACK, this.panelX, toggleRowY + TOGGLE_SIZE + toggleGap, "Back", () -> this.hasBack);
        this.absToggle = new InvnetoryGenderButton(ID_TOGGLE_ABS, this.panelX, toggleRowY + (TOGGLE_SIZE + toggleGap) * 2, "Abs", () -> this.hasAbs);
        // Places the tabs one section gap below the third toggle by adding sectionGap and taking
        // back the trailing toggleGap. At scale 1 that is 3 * (20 + 6) + 12 - 6 = 84 below the
        // panel top.
        y = toggleRowY + (TOGGLE_SIZE + toggleGap) * 3 + sectionGap - toggleGap;

        // Three 64-wide tabs with two 2-unit gaps span 64 * 3 + 4 = 196, matching SLIDER_WIDTH.
        this.chestTabButton = new GuiButton(ID_TAB_CHEST, this.panelX, y, 64, 18, "Chest");
        this.backTabButton = new GuiButton(ID_TAB_BACK, this.panelX + 66, y, 64, 18, "Back");
        this.backSneakTabButton = new GuiButton(ID_TAB_BACK_SNEAK, this.panelX + 132, y, 64, 18, "Back Sneak");
        y += 18 + sectionGap;

        // The chest, back and sneak sliders all start on this row and overlap, and
        // updateSectionVisibility decides which group shows.
        int sliderStartY = y;

        IGenderData data = this.getGenderData();
        for(int i = 0; i < 9; ++i) {
            int rowY = sliderStartY + i * (rowHeight + rowGap);
            float[] chestConfig = fieldConfig(i, true);
            float[] backConfig = fieldConfig(i, false);

            this.chestSliders[i] = new GuiSlider(ID_CHEST_BASE + i, this.panelX, rowY,
                SLIDER_WIDTH, FIELD_LABELS[i], chestConfig[0], chestConfig[1], chestConfig[2]);
            this.chestSliders[i].field_146121_g = 20;

            this.backSliders[i] = new GuiSlider(ID_BACK_BASE + i, this.panelX, rowY,
                SLIDER_WIDTH, FIELD_LABELS[i], backConfig[0], backConfig[1], backConfig[2]);
            this.backSliders[i].field_146121_g = 20;
        }

        for(int i = 0; i < 6; ++i) {
            int rowY = sliderStartY + i * (rowHeight + rowGap);
            // Rows 0 to 2 get the position range and rows 3 to 5 the rotation range.
            float range = i < 3 ? SNEAK_POS_RANGE : SNEAK_ROT_RANGE;
            this.backSneakSliders[i] = new GuiSlider(ID_BACK_SNEAK_BASE + i, this.panelX, rowY,
                SLIDER_WIDTH, SNEAK_FIELD_LABELS[i], -range, range, SNEAK_FIELD_DEFAULTS[i]);
            this.backSneakSliders[i].field_146121_g = 20;
        }

        // Without capability data, every slider keeps the starting value it was constructed with.
        if (data != null) {
            this.backSneakSliders[0].setValue(data.getBackSneakPosX());
            this.backSneakSliders[1].setValue(data.getBackSneakPosY());
            this.backSneakSliders[2].setValue(data.getBackSneakPosZ());
            this.backSneakSliders[3].setValue(data.getBackSneakRotX());
            this.backSneakSliders[4].setValue(data.getBackSneakRotY());
            this.backSneakSliders[5].setValue(data.getBackSneakRotZ());
        }

        if (data != null) {
            // The field order here matches FIELD_LABELS, which pushAllToCapability and
            // sendUpdateToServer also follow.
            this.chestSliders[0].setValue(data.getChestPosX());
            this.chestSliders[1].setValue(data.getChestPosY());
            this.chestSliders[2].setValue(data.getChestPosZ());
            this.chestSliders[3].setValue(data.getChestRotX());
            this.chestSliders[4].setValue(data.getChestRotY());
            this.chestSliders[5].setValue(data.getChestRotZ());
            this.chestSliders[6].setValue(data.getChestScaleX());
            this.chestSliders[7].setValue(data.getChestScaleY());
            this.chestSliders[8].setValue(data.getChestScaleZ());

            this.backSliders[0].setValue(data.getBackPosX());
            this.backSliders[1].setValue(data.getBackPosY());
            this.backSliders[2].setValue(data.getBackPosZ());
            this.backSliders[3].setValue(data.getBackRotX());
            this.backSliders[4].setValue(data.getBackRotY());
            this.backSliders[5].setValue(data.getBackRotZ());
            this.backSliders[6].setValue(data.getBackScaleX());
            this.backSliders[7].setValue(data.getBackScaleY());
            this.backSliders[8].setValue(data.getBackScaleZ());
        }

        // The buttons go below all nine rows even while the six-row sneak section is shown. The
        // last row gap is replaced by a section gap.
        y = sliderStartY + 9 * (rowHeight + rowGap) + sectionGap - rowGap;
        this.jumpButton = new GuiButton(ID_JUMP, this.panelX, y, 96, 20, "Jump");
        // 96 + 4 + 96 = 196, the same span as a slider.
        this.resetButton = new GuiButton(ID_RESET, this.panelX + 100, y, 96, 20, "Reset All");

        y += 20 + rowGap;
        this.exportButton = new GuiButton(ID_EXPORT, this.panelX, y, 196, 20, "Export Customization");

        // The preview sliders are centred 190 scaled units below the screen middle, under the
        // model. They are clamped using the height of two stacked rows so both stay on screen.
        int previewControlsWidth = SLIDER_WIDTH;
        int previewControlsX = clampToScreenX(centerX - previewControlsWidth / 2, previewControlsWidth);
        int previewControlsY = clampToScreenY(centerY + (int)(190.0F * this.layoutScale),
                                              Math.max(rowHeight * 2 + rowGap, rowHeight + rowGap + 20));
        // Spans 0 to 360 and starts at DEFAULT_YAW. drawScaled reads this slider and the scale
        // slider on every frame.
        this.yawSlider = new GuiSlider(ID_YAW, previewControlsX, previewControlsY, previewControlsWidth, "Rotation Yaw", DEFAULT_YAW, 360, DEFAULT_YAW);
        this.yawSlider.field_146121_g = 20;
        this.scaleSlider = new GuiSlider(ID_SCALE, previewControlsX, previewControlsY + rowHeight + rowGap, previewControlsWidth, "Scale", 30, 120, DEFAULT_SCALE);
        this.scaleSlider.field_146121_g = 20;

        // Chest and back variants of each physics control share the same position, and
        // updateSectionVisibility picks one. The movement-offset toggle exists only for the chest.
        int jiggleY = this.panelTop;
        this.chestJiggleToggle = new InvnetoryGenderButton(ID_TOGGLE_CHEST_JIGGLE, this.leftPanelX, jiggleY, "Physics", () -> this.hasChestJiggle);
        this.backJiggleToggle = new InvnetoryGenderButton(ID_TOGGLE_BACK_JIGGLE, this.leftPanelX, jiggleY, "Physics", () -> this.hasBackJiggle);

        jiggleY += 20 + sectionGap;
        // Preset sliders span 0 to JIGGLE_PRESETS.length - 1, which is 4.
        this.chestJigglePresetSlider = new GuiSlider(ID_CHEST_JIGGLE_PRESET, this.leftPanelX, jiggleY, SLIDER_WIDTH, "Physics Preset", 0, JIGGLE_PRESETS.length - 1, 1);
        this.chestJigglePresetSlider.field_146121_g = 20;
        this.backJigglePresetSlider = new GuiSlider(ID_BACK_JIGGLE_PRESET, this.leftPanelX, jiggleY, SLIDER_WIDTH, "Physics Preset", 0, JIGGLE_PRESETS.length - 1, 0);
        this.backJigglePresetSlider.field_146121_g = 20;

        jiggleY += rowHeight + sectionGap;
        this.chestJiggleStrengthSlider = new GuiSlider(ID_CHEST_JIGGLE_STRENGTH, this.leftPanelX, jiggleY, SLIDER_WIDTH, "Jiggle Strength", 0, 3, 1);
        this.chestJiggleStrengthSlider.field_146121_g = 20;
        this.backJiggleStrengthSlider = new GuiSlider(ID_BACK_JIGGLE_STRENGTH, this.leftPanelX, jiggleY, SLIDER_WIDTH, "Jiggle Strength", 0, 3, 1);
        this.backJiggleStrengthSlider.field_146121_g = 20;

        jiggleY += rowHeight + rowGap;
        this.chestJiggleMomentumSlider = new GuiSlider(ID_CHEST_JIGGLE_MOMENTUM, this.leftPanelX, jiggleY, SLIDER_WIDTH, "Momentum", 0.0F, 1.0F, 0.65F);
        this.chestJiggleMomentumSlider.field_146121_g = 20;
        this.backJiggleMomentumSlider = new GuiSlider(ID_BACK_JIGGLE_MOMENTUM, this.leftPanelX, jiggleY, SLIDER_WIDTH, "Momentum", 0.0F, 1.0F, 0.65F);
        this.backJiggleMomentumSlider.field_146121_g = 20;

        jiggleY += rowHeight + rowGap;
        this.chestStretchToggle = new InvnetoryGenderButton(ID_TOGGLE_CHEST_STRETCH, this.leftPanelX, jiggleY, "Stretch", () -> this.hasChestStretch);
        this.backStretchToggle = new InvnetoryGenderButton(ID_TOGGLE_BACK_STRETCH, this.leftPanelX, jiggleY, "Stretch", () -> this.hasBackStretch);

        jiggleY += 20 + rowGap;
        this.chestJiggleStretchSlider = new GuiSlider(ID_CHEST_JIGGLE_STRETCH, this.leftPanelX, jiggleY, SLIDER_WIDTH, "Stretch Amount", 0.0F, 1.0F, 0.5F);
        this.chestJiggleStretchSlider.field_146121_g = 20;
        this.backJiggleStretchSlider = new GuiSlider(ID_BACK_JIGGLE_STRETCH, this.leftPanelX, jiggleY, SLIDER_WIDTH, "Stretch Amount", 0.0F, 1.0F, 0.5F);
        this.backJiggleStretchSlider.field_146121_g = 20;

        jiggleY += rowHeight + rowGap;
        this.chestJiggleFalloffSlider = new GuiSlider(ID_CHEST_JIGGLE_FALLOFF, this.leftPanelX, jiggleY, SLIDER_WIDTH, "Falloff Duration", 0.0F, 1.0F, 0.5F);
        this.chestJiggleFalloffSlider.field_146121_g = 20;
        this.backJiggleFalloffSlider = new GuiSlider(ID_BACK_JIGGLE_FALLOFF, this.leftPanelX, jiggleY, SLIDER_WIDTH, "Falloff Duration", 0.0F, 1.0F, 0.5F);
        this.backJiggleFalloffSlider.field_146121_g = 20;

        jiggleY += rowHeight + rowGap;
        this.chestOffsetToggle = new InvnetoryGenderButton(ID_TOGGLE_CHEST_OFFSET, this.leftPanelX, jiggleY, "Movement Offset", () -> this.hasChestOffset);

        if (data != null) {
            // The physics toggles were already set by loadFromCapability and are read again here
            // from the same data.
            this.hasChestJiggle = data.getHasChestJiggle();
            this.hasBackJiggle = data.getHasBackJiggle();
            this.chestJiggleStrengthSlider.setValue(data.getChestJiggleStrength());
            this.backJiggleStrengthSlider.setValue(data.getBackJiggleStrength());
            this.chestJiggleMomentumSlider.setValue(data.getChestJiggleMomentum());
            this.backJiggleMomentumSlider.setValue(data.getBackJiggleMomentum());
            this.chestJiggleStretchSlider.setValue(data.getChestJiggleStretch());
            this.backJiggleStretchSlider.setValue(data.getBackJiggleStretch());
            this.chestJiggleFalloffSlider.setValue(data.getChestJiggleFalloff());
            this.backJiggleFalloffSlider.setValue(data.getBackJiggleFalloff());
            this.chestJigglePresetSlider.setValue(data.getChestJigglePreset());
            this.backJigglePresetSlider.setValue(data.getBackJigglePreset());
            // Seeding the last applied preset with the stored one stops the first tick from
            // overwriting the stored physics values with preset values. Without data it stays -1,
            // so the first tick applies the starting preset: for the chest, index 1 sets strength
            // 0.70 and momentum 0.50.
            this.lastAppliedChestPreset = Math.round(data.getChestJigglePreset());
            this.lastAppliedBackPreset = Math.round(data.getBackJigglePreset());
        }

        this.field_146292_n.add(this.yawSlider);
        this.field_146292_n.add(this.scaleSlider);
        this.field_146292_n.add(this.chestToggle);
        this.field_146292_n.add(this.backToggle);
        this.field_146292_n.add(this.absToggle);
        this.field_146292_n.add(this.chestTabButton);
        this.field_146292_n.add(this.backTabButton);
        this.field_146292_n.add(this.backSneakTabButton);
        this.field_146292_n.add(this.chestJiggleToggle);
        this.field_146292_n.add(this.backJiggleToggle);
        this.field_146292_n.add(this.chestJigglePresetSlider);
        this.field_146292_n.add(this.backJigglePresetSlider);
        this.field_146292_n.add(this.chestJiggleStrengthSlider);
        this.field_146292_n.add(this.backJiggleStrengthSlider);
        this.field_146292_n.add(this.chestJiggleMomentumSlider);
        this.field_146292_n.add(this.backJiggleMomentumSlider);
        this.field_146292_n.add(this.chestJiggleStretchSlider);
        this.field_146292_n.add(this.backJiggleStretchSlider);
        this.field_146292_n.add(this.chestStretchToggle);
        this.field_146292_n.add(this.backStretchToggle);
        this.field_146292_n.add(this.chestOffsetToggle);
        this.field_146292_n.add(this.chestJiggleFalloffSlider);
        this.field_146292_n.add(this.backJiggleFalloffSlider);
        this.field_146292_n.add(this.jumpButton);
        this.field_146292_n.add(this.resetButton);
        this.field_146292_n.add(this.exportButton);
        // The Mobs button is created inline at a fixed 8, 8 outside the scaled layout, and
        // func_146284_a handles it through ID_MOBS.
        this.field_146292_n.add(new GuiButton(ID_MOBS, 8, 8, 50, 20, "Mobs..."));

        for(GuiSlider s : this.chestSliders) this.field_146292_n.add(s);
        for(GuiSlider s : this.backSliders) this.field_146292_n.add(s);
        for(GuiSlider s : this.backSneakSliders) this.field_146292_n.add(s);

        // Visibility can only be set once every widget exists. captureLastSent runs last, so the
        // first tick compares against the loaded values and sends nothing unless something
        // changed.
        this.updateSectionVisibility();
        this.captureLastSent();
    }

    /**
     * i must be 0 to 8, one per FIELD_LABELS entry.
     */
    private float[] fieldConfig(int i, boolean chest) {
        return chest ? CHEST_FIELD_CONFIG[i] : BACK_FIELD_CONFIG[i];
    }

    /**
     * scaled(12) at 0.75 gives 9, and scaled(4) at 0.5 gives 2. The floor of 1 stops a gap from
     * collapsing to zero.
     */
    private int scaled(int v) {
        return Math.max(1, Math.round((float)v * this.layoutScale));
    }

    /**
     * Keeps a column of width colW at least MIN_SCREEN_MARGIN from both edges. If the screen is
     * too narrow for that, the column is pinned to the left margin: colW 222 on a 200-wide screen
     * returns 8.
     */
    private int clampToScreenX(int px, int colW) {
        int min = MIN_SCREEN_MARGIN;
        int max = this.field_146294_l - colW - MIN_SCREEN_MARGIN;
        if (max < min) return min;
        return Math.max(min, Math.min(max, px));
    }

    /**
     * Applies the same rule vertically, pinning to the top margin when colH plus both margins
     * exceeds the screen height.
     */
    private int clampToScreenY(int py, int colH) {
        int min = MIN_SCREEN_MARGIN;
        int max = this.field_146295_m - colH - MIN_SCREEN_MARGIN;
        if (max < min) return min;
        return Math.max(min, Math.min(max, py));
    }

    /**
     * Sets each widget's field_146125_m flag from activeSection. The three right-hand slider
     * arrays map one to one onto the three sections. Every left-hand physics control only tells
     * CHEST apart from the other two, so BACK and BACK_SNEAK show the same back controls and both
     * hide chestOffsetToggle.
     */
    private void updateSectionVisibility() {
        boolean showChest = this.activeSection == Section.CHEST;
        for(GuiSlider s : this.chestSliders) s.field_146125_m = showChest;
        for(GuiSlider s : this.backSliders) s.field_146125_m = this.activeSection == Section.BACK;
        for(GuiSlider s : this.backSneakSliders) s.field_146125_m = this.activeSection == Section.BACK_SNEAK;

        this.chestJiggleToggle.field_146125_m = showChest;
        this.backJiggleToggle.field_146125_m = !showChest;
        this.chestJigglePresetSlider.field_146125_m = showChest;
        this.backJigglePresetSlider.field_146125_m = !showChest;
        this.chestJiggleStrengthSlider.field_146125_m = showChest;
        this.backJiggleStrengthSlider.field_146125_m = !showChest;
        this.chestJiggleMomentumSlider.field_146125_m = showChest;
        this.backJiggleMomentumSlider.field_146125_m = !showChest;
        this.chestJiggleStretchSlider.field_146125_m = showChest;
        this.backJiggleStretchSlider.field_146125_m = !showChest;
        this.chestStretchToggle.field_146125_m = showChest;
        this.backStretchToggle.field_146125_m = !showChest;
        this.chestOffsetToggle.field_146125_m = showChest;
        this.chestJiggleFalloffSlider.field_146125_m = showChest;
        this.backJiggleFalloffSlider.field_146125_m = !showChest;
    }

    @Override
    protected void drawScaled(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();

        // With no player, only the controls are drawn.
        EntityPlayerSP player = this.field_146297_k.field_71439_g;
        if (player != null) {
            MovementInput input = this.field_146297_k.field_71439_g.field_71158_b;
            // The preview is drawn in the sneak pose while the back-sneak section is open
            boolean forceSneak = this.activeSection == Section.BACK_SNEAK && input != null;
            // The original flag is remembered only when it is about to be overwritten, so the
            // finally block restores exactly what was there.
            boolean wasSneak = forceSneak && input.field_78899_d;
            if (forceSneak) input.field_78899_d = true;
            // The finally block undoes the forced flag even if rendering throws, so the player's
            // real input state is never left changed.
            try {
                drawCustomEntityOnScreen(this.field_146294_l / 2, this.field_146295_m / 2 + 70,
                    (int)this.scaleSlider.getValue(),
                    this.yawSlider.getValue(), 0.0F, 0.0F, player);
            } finally {
                if (forceSneak) input.field_78899_d = wasSneak;
            }
        }
        drawControls(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        switch(button.field_146127_k) {
            case ID_RESET: this.resetAll(); break;
            case ID_JUMP: this.triggerRealJump(); break;
            case ID_EXPORT: this.exportCommandToClipboard(); break;
            // Replaces this screen with the mob picker and passes this instance to it.
            case ID_MOBS: this.field_146297_k.func_147108_a(new GuiMobPicker(this)); break;
            case ID_TOGGLE_CHEST: this.hasChest = !this.hasChest; this.pushToggleAndSend(); break;
            case ID_TOGGLE_BACK: this.hasBack = !this.hasBack; this.pushToggleAndSend(); break;
            case ID_TOGGLE_ABS: this.hasAbs = !this.hasAbs; this.pushToggleAndSend(); break;
            case ID_TAB_CHEST: this.activeSection = Section.CHEST; this.updateSectionVisibility(); break;
            case ID_TAB_BACK: this.activeSection = Section.BACK; this.updateSectionVisibility(); break;
            case ID_TAB_BACK_SNEAK: this.activeSection = Section.BACK_SNEAK; this.updateSectionVisibility(); break;
            case ID_TOGGLE_CHEST_JIGGLE: this.hasChestJiggle = !this.hasChestJiggle; this.pushToggleAndSend(); break;
            case ID_TOGGLE_BACK_JIGGLE: this.hasBackJiggle = !this.hasBackJiggle; this.pushToggleAndSend(); break;
            case ID_TOGGLE_CHEST_STRETCH: this.hasChestStretch = !this.hasChestStretch; this.pushToggleAndSend(); break;
            case ID_TOGGLE_BACK_STRETCH: this.hasBackStretch = !this.hasBackStretch; this.pushToggleAndSend(); break;
            case ID_TOGGLE_CHEST_OFFSET: this.hasChestOffset = !this.hasChestOffset; this.pushToggleAndSend(); break;
        }
    }

    /**
     * Writes the whole UI state into the capability first, so the encoded command includes any
     * unsent slider or toggle values. Without a capability, nothing is copied and no chat message
     * is shown.
     */
    private void exportCommandToClipboard() {
        this.pushAllToCapability();
        IGenderData exportData = this.getGenderData();
        if (exportData == null) return;
        String copyString = "/gender " + GenderCode.encode(exportData);
        this.func_146275_d(copyString);
        if (this.field_146297_k.field_71439_g != null) {
            this.field_146297_k.field_71439_g.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Customization command copied to system clipboard!"));
        }
    }

    /**
     * Acts only when the player's field_70122_E flag is set; otherwise the click does nothing.
     */
    private void triggerRealJump() {
        EntityPlayer player = this.field_146297_k.field_71439_g;
        if (player != null && player.field_70122_E) {
            player.func_70664_aZ();
        }
    }

    /**
     * Clears every toggle except hasChestOffset, which returns to true like its field default.
     * After the sliders reset, the new state is written, sent and snapshotted, so the next poll
     * finds no difference. The lastApplied preset indexes are left unchanged. If a reset preset
     * slider rounds to a different index, the next tick copies that preset onto the physics
     * sliders and sends again.
     */
    private void resetAll() {
        this.hasChest = false; this.hasBack = false; this.hasAbs = false;
        this.hasChestJiggle = false; this.hasBackJiggle = false;
        this.hasChestStretch = false; this.hasBackStretch = false;
        this.hasChestOffset = true;

        this.yawSlider.resetToDefault(); this.scaleSlider.resetToDefault();
        this.chestJigglePresetSlider.resetToDefault(); this.backJigglePresetSlider.resetToDefault();
        this.chestJiggleStrengthSlider.resetToDefault(); this.backJiggleStrengthSlider.resetToDefault();
        this.chestJiggleMomentumSlider.resetToDefault(); this.backJiggleMomentumSlider.resetToDefault();
        this.chestJiggleStretchSlider.resetToDefault(); this.backJiggleStretchSlider.resetToDefault();
        this.chestJiggleFalloffSlider.resetToDefault(); this.backJiggleFalloffSlider.resetToDefault();

        for(GuiSlider s : this.chestSliders) s.resetToDefault();
        for(GuiSlider s : this.backSliders) s.resetToDefault();
        for(GuiSlider s : this.backSneakSliders) s.resetToDefault();

        this.pushAllToCapability();
        this.sendUpdateToServer();
        this.captureLastSent();
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        this.updatePresetSliders();
        this.pushSlidersToCapabilityAndMaybeSend();
    }

    /**
     * Index of the preset last copied onto each side's physics sliders. A value of -1 means none
     * yet, so any preset position counts as a change.
     */
    private int lastAppliedChestPreset = -1;
    private int lastAppliedBackPreset = -1;

    private void updatePresetSliders() {
        this.applyPresetIfChanged(this.chestJigglePresetSlider, this.chestJiggleStrengthSlider, this.chestJiggleMomentumSlider,
            this.chestJiggleStretchSlider, this.chestJiggleFalloffSlider, true);
        this.applyPresetIfChanged(this.backJigglePresetSlider, this.backJiggleStrengthSlider, this.backJiggleMomentumSlider,
            this.backJiggleStretchSlider, this.backJiggleFalloffSlider, false);
    }

    /**
     * Refreshes the preset slider's label on every call, but copies preset values only when the
     * rounded index differs from the last applied one. Manual edits to the four physics sliders
     * therefore survive until the preset slider crosses into another index. For example, 2.6
     * rounds to 3 (Bouncy), which sets strength 1.80, momentum 0.85, stretch 0.65 and falloff
     * 0.55.
     */
    private void applyPresetIfChanged(GuiSlider presetSlider, GuiSlider strengthSlider, GuiSlider momentumSlider,
                                      GuiSlider stretchSlider, GuiSlider falloffSlider, boolean isChest) {
        // Clamping keeps the index inside the array even if the slider reports a value outside 0
        // to 4.
        int index = Math.max(0, Math.min(JIGGLE_PRESETS.length - 1, Math.round(presetSlider.getValue())));
        JigglePreset preset = JIGGLE_PRESETS[index];
        presetSlider.field_146126_j = "Physics Preset: " + preset.name;
        int lastApplied = isChest ? this.lastAppliedChestPreset : this.lastAppliedBackPreset;
        if (index == lastApplied) return;
        if (isChest) { this.lastAppliedChestPreset = index; } else { this.lastAppliedBackPreset = index; }
        strengthSlider.setValue(preset.strength); momentumSlider.setValue(preset.momentum);
        stretchSlider.setValue(preset.stretch); falloffSlider.setValue(preset.falloff);
    }

    /**
     * Reads only the toggle booleans. With no capability, the field defaults stay as they are.
     */
    private void loadFromCapability() {
        IGenderData data = this.getGenderData();
        if (data == null) return;
        this.hasChest = data.getHasChest(); this.hasBack = data.getHasBack(); this.hasAbs = data.getHasAbs();
        this.hasChestJiggle = data.getHasChestJiggle(); this.hasBackJiggle = data.getHasBackJiggle();
        this.hasChestStretch = data.getHasChestStretch(); this.hasBackStretch = data.getHasBackStretch();
        this.hasChestOffset = data.getHasChestOffset();
    }

    /**
     * Every toggle click goes through here. Toggles are not part of the per-tick change test, so
     * this is the only path that sends them.
     */
    private void pushToggleAndSend() {
        this.pushAllToCapability();
        this.sendUpdateToServer();
    }

    /**
     * Writes every toggle and every slider into the capability, including the presets and
     * back-sneak values, without sending anything.
     */
    private void pushAllToCapability() {
        IGenderData data = this.getGenderData();
        if (data == null) return;
        data.setHasChest(this.hasChest); data.setHasBack(this.hasBack); data.setHasAbs(this.hasAbs);
        data.setHasChestJiggle(this.hasChestJiggle);
        data.setChestJiggleStrength(this.chestJiggleStrengthSlider.getValue());
        data.setChestJiggleMomentum(this.chestJiggleMomentumSlider.getValue());
        data.setChestJiggleStretch(this.chestJiggleStretchSlider.getValue());
        data.setChestJiggleFalloff(this.chestJiggleFalloffSlider.getValue());
        data.setChestJigglePreset(this.chestJigglePresetSlider.getValue());
        data.setHasBackJiggle(this.hasBackJiggle);
        data.setHasChestStretch(this.hasChestStretch); data.setHasBackStretch(this.hasBackStretch);
        data.setHasChestOffset(this.hasChestOffset);
        data.setBackJiggleStrength(this.backJiggleStrengthSlider.getValue());
        data.setBackJiggleMomentum(this.backJiggleMomentumSlider.getValue());
        data.setBackJiggleStretch(this.backJiggleStretchSlider.getValue());
        data.setBackJiggleFalloff(this.backJiggleFalloffSlider.getValue());
        data.setBackJigglePreset(this.backJigglePresetSlider.getValue());
        data.setChestPosX(this.chestSliders[0].getValue()); data.setChestPosY(this.chestSliders[1].getValue()); data.setChestPosZ(this.chestSliders[2].getValue());
        data.setChestRotX(this.chestSliders[3].getValue()); data.setChestRotY(this.chestSliders[4].getValue()); data.setChestRotZ(this.chestSliders[5].getValue());
        data.setChestScaleX(this.chestSliders[6].getValue()); data.setChestScaleY(this.chestSliders[7].getValue()); data.setChestScaleZ(this.chestSliders[8].getValue());
        data.setBackPosX(this.backSliders[0].getValue()); data.setBackPosY(this.backSliders[1].getValue()); data.setBackPosZ(this.backSliders[2].getValue());
        data.setBackRotX(this.backSliders[3].getValue()); data.setBackRotY(this.backSliders[4].getValue()); data.setBackRotZ(this.backSliders[5].getValue());
        data.setBackScaleX(this.backSliders[6].getValue()); data.setBackScaleY(this.backSliders[7].getValue()); data.setBackScaleZ(this.backSliders[8].getValue());
        this.pushBackSneak(data);
    }

    /**
     * Runs every tick. All slider values are copied into the capability every time, but a packet
     * is sent only when a field or physics value differs from its lastSent entry by exact float
     * comparison. Preset slider values and toggles are written but not compared, so they reach the
     * server only with a toggle click or with a send triggered by another change.
     */
    private void pushSlidersToCapabilityAndMaybeSend() {
        IGenderData data = this.getGenderData();
        if (data == null) return;
        float[] chestNow = this.currentValues(this.chestSliders);
        float[] backNow = this.currentValues(this.backSliders);
        data.setChestPosX(chestNow[0]); data.setChestPosY(chestNow[1]); data.setChestPosZ(chestNow[2]);
        data.setChestRotX(chestNow[3]); data.setChestRotY(chestNow[4]); data.setChestRotZ(chestNow[5]);
        data.setChestScaleX(chestNow[6]); data.setChestScaleY(chestNow[7]); data.setChestScaleZ(chestNow[8]);
        data.setBackPosX(backNow[0]); data.setBackPosY(backNow[1]); data.setBackPosZ(backNow[2]);
        data.setBackRotX(backNow[3]); data.setBackRotY(backNow[4]); data.setBackRotZ(backNow[5]);
        data.setBackScaleX(backNow[6]); data.setBackScaleY(backNow[7]); data.setBackScaleZ(backNow[8]);
        // sneakNow is used only for the comparison; pushBackSneak reads the sliders again to write
        // them.
        float[] sneakNow = this.currentValues(this.backSneakSliders);
        this.pushBackSneak(data);
        float cStrength = this.chestJiggleStrengthSlider.getValue(); float bStrength = this.backJiggleStrengthSlider.getValue();
        float cMom = this.chestJiggleMomentumSlider.getValue(); float bMom = this.backJiggleMomentumSlider.getValue();
        float cStretch = this.chestJiggleStretchSlider.getValue(); float bStretch = this.backJiggleStretchSlider.getValue();
        float cFal = this.chestJiggleFalloffSlider.getValue(); float bFal = this.backJiggleFalloffSlider.getValue();
        float cPreset = this.chestJigglePresetSlider.getValue(); float bPreset = this.backJigglePresetSlider.getValue();
        data.setChestJiggleStrength(cStrength); data.setBackJiggleStrength(bStrength);
        data.setChestJiggleMomentum(cMom); data.setBackJiggleMomentum(bMom);
        data.setChestJiggleStretch(cStretch); data.setBackJiggleStretch(bStretch);
        data.setChestJiggleFalloff(cFal); data.setBackJiggleFalloff(bFal);
        data.setChestJigglePreset(cPreset); data.setBackJigglePreset(bPreset);
        // A false firstSendDone forces a send regardless of the snapshot.
        boolean changed = !this.firstSendDone || !this.arraysEqual(chestNow, this.lastSentChest)
            || !this.arraysEqual(backNow, this.lastSentBack) || !this.arraysEqual(sneakNow, this.lastSentBackSneak)
            || cStrength != this.lastSentChestJiggle || bStrength != this.lastSentBackJiggle
            || cMom != this.lastSentChestMomentum || bMom != this.lastSentBackMomentum
            || cStretch != this.lastSentChestStretch || bStretch != this.lastSentBackStretch
            || cFal != this.lastSentChestFalloff || bFal != this.lastSentBackFalloff;
        if (changed) {
            // The new arrays from currentValues become the snapshot, so later slider moves cannot
            // change it.
            this.lastSentChest = chestNow; this.lastSentBack = backNow; this.lastSentBackSneak = sneakNow;
            this.lastSentChestJiggle = cStrength; this.lastSentBackJiggle = bStrength;
            this.lastSentChestMomentum = cMom; this.lastSentBackMomentum = bMom;
            this.lastSentChestStretch = cStretch; this.lastSentBackStretch = bStretch;
            this.lastSentChestFalloff = cFal; this.lastSentBackFalloff = bFal;
            this.firstSendDone = true;
            this.sendUpdateToServer();
        }
    }

    /**
     * The index order follows SNEAK_FIELD_LABELS: positions X, Y and Z, then rotations X, Y and Z.
     */
    private void pushBackSneak(IGenderData data) {
        data.setBackSneakPosX(this.backSneakSliders[0].getValue());
        data.setBackSneakPosY(this.backSneakSliders[1].getValue());
        data.setBackSneakPosZ(this.backSneakSliders[2].getValue());
        data.setBackSneakRotX(this.backSneakSliders[3].getValue());
        data.setBackSneakRotY(this.backSneakSliders[4].getValue());
        data.setBackSneakRotZ(this.backSneakSliders[5].getValue());
    }

    /**
     * Returns a new array on every call, in slider order.
     */
    private float[] currentValues(GuiSlider[] sliders) {
        float[] v = new float[sliders.length];
        for (int i = 0; i < sliders.length; i++) v[i] = sliders[i].getValue();
        return v;
    }

    /**
     * Records the current slider state as already sent. Toggles and preset sliders are not
     * recorded because the per-tick poll never compares them.
     */
    private void captureLastSent() {
        this.lastSentChest = this.currentValues(this.chestSliders);
        this.lastSentBack = this.currentValues(this.backSliders);
        this.lastSentBackSneak = this.currentValues(this.backSneakSliders);
        this.lastSentChestJiggle = this.chestJiggleStrengthSlider.getValue();
        this.lastSentBackJiggle = this.backJiggleStrengthSlider.getValue();
        this.lastSentChestMomentum = this.chestJiggleMomentumSlider.getValue();
        this.lastSentBackMomentum = this.backJiggleMomentumSlider.getValue();
        this.lastSentChestStretch = this.chestJiggleStretchSlider.getValue();
        this.lastSentBackStretch = this.backJiggleStretchSlider.getValue();
        this.lastSentChestFalloff = this.chestJiggleFalloffSlider.getValue();
        this.lastSentBackFalloff = this.backJiggleFalloffSlider.getValue();
        this.firstSendDone = true;
    }

    /**
     * Walks only a's length, so b must be at least as long. Every caller passes two arrays built
     * from the same slider array, nine or six long.
     */
    private boolean arraysEqual(float[] a, float[] b) {
        for (int i = 0; i < a.length; i++) { if (a[i] != b[i]) return false; }
        return true;
    }

    /**
     * Reads every value straight from the widgets and toggle fields, not from the capability. The
     * argument order is the three body toggles, then nine chest fields, then nine back fields.
     * After that come the chest and back physics, each as flag, strength, momentum, stretch,
     * falloff and preset, with sneak, stretch toggles and chest offset added by the builder calls.
     */
    private void sendUpdateToServer() {
        NetworkHandler.NETWORK.sendToServer(new PacketGenderUpdate(
            this.hasChest, this.hasBack, this.hasAbs,
            this.chestSliders[0].getValue(), this.chestSliders[1].getValue(), this.chestSliders[2].getValue(),
            this.chestSliders[3].getValue(), this.chestSliders[4].getValue(), this.chestSliders[5].getValue(),
            this.chestSliders[6].getValue(), this.chestSliders[7].getValue(), this.chestSliders[8].getValue(),
            this.backSliders[0].getValue(), this.backSliders[1].getValue(), this.backSliders[2].getValue(),
            this.backSliders[3].getValue(), this.backSliders[4].getValue(), this.backSliders[5].getValue(),
            this.backSliders[6].getValue(), this.backSliders[7].getValue(), this.backSliders[8].getValue(),
            this.hasChestJiggle, this.chestJiggleStrengthSlider.getValue(), this.chestJiggleMomentumSlider.getValue(),
            this.chestJiggleStretchSlider.getValue(), this.chestJiggleFalloffSlider.getValue(), this.chestJigglePresetSlider.getValue(),
            this.hasBackJiggle, this.backJiggleStrengthSlider.getValue(), this.backJiggleMomentumSlider.getValue(),
            this.backJiggleStretchSlider.getValue(), this.backJiggleFalloffSlider.getValue(), this.backJigglePresetSlider.getValue())
            .withBackSneak(this.backSneakSliders[0].getValue(), this.backSneakSliders[1].getValue(), this.backSneakSliders[2].getValue(),
                           this.backSneakSliders[3].getValue(), this.backSneakSliders[4].getValue(), this.backSneakSliders[5].getValue())
            .withStretch(this.hasChestStretch, this.hasBackStretch)
            .withChestOffset(this.hasChestOffset));
    }

    /**
     * Returns null when there is no player, otherwise whatever getCapability returns. Every caller
     * checks for null before use.
     */
    private IGenderData getGenderData() {
        EntityPlayer player = this.field_146297_k.field_71439_g;
        if (player == null) return null;
        return player.getCapability(GenderEventHandler.MY_DATA_CAP, null);
    }

    @Override
    public boolean func_73868_f() { return false; }

    /**
     * Draws ent at (posX, posY - verticalOffset) with the given scale, temporarily forcing its
     * body, head and view rotations to rotationYaw and rotationPitch. The five rotation fields are
     * saved before the draw and restored after it, so the entity's real orientation is unchanged
     * afterwards. A GL matrix push and pop brackets the whole draw.
     */
    public static void drawCustomEntityOnScreen(int posX, int posY, int scale, float rotationYaw,
                                                float rotationPitch, float verticalOffset, EntityLivingBase ent) {
        GlStateManager.func_179142_g();
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(posX, posY - verticalOffset, 50.0F);
        // The negative X scale combined with the 180-degree turn about Z nets out to flipping only
        // the Y axis: diag(-1,1,1) times diag(-1,-1,1) is diag(1,-1,1).
        GlStateManager.func_179152_a(-scale, scale, scale);
        GlStateManager.func_179114_b(180.0F, 0.0F, 0.0F, 1.0F);

        float savedBodyYaw = ent.field_70761_aq;
        float savedYaw = ent.field_70177_z;
        float savedPitch = ent.field_70125_A;
        float savedPrevHeadYaw = ent.field_70758_at;
        float savedHeadYaw = ent.field_70759_as;

        // Lighting is set up while the matrix is turned 135 degrees, and the turn is then undone,
        // so the light direction differs from the model's own orientation. Pitch is applied only
        // after that.
        GlStateManager.func_179114_b(135.0F, 0.0F, 1.0F, 0.0F);
        RenderHelper.func_74519_b();
        GlStateManager.func_179114_b(-135.0F, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(rotationPitch, 1.0F, 0.0F, 0.0F);

        ent.field_70761_aq = rotationYaw;
        ent.field_70177_z = rotationYaw;
        ent.field_70125_A = rotationPitch;
        ent.field_70759_as = rotationYaw;
        ent.field_70758_at = rotationYaw;

        RenderManager rm = Minecraft.func_71410_x().func_175598_ae();
        rm.func_178631_a(180.0F);
        rm.func_178633_a(false);
        // A rendering exception is printed and swallowed so the rotation restore and GL cleanup
        // below still run.
        try { rm.func_188391_a(ent, 0.0, 0.0, 0.0, 0.0F, 1.0F, false); }
        catch (Exception e) { e.printStackTrace(); }
        rm.func_178633_a(true);

        ent.field_70761_aq = savedBodyYaw;
        ent.field_70177_z = savedYaw;
        ent.field_70125_A = savedPitch;
        ent.field_70758_at = savedPrevHeadYaw;
        ent.field_70759_as = savedHeadYaw;

        // Pops the matrix pushed at the start and undoes the lighting and texture-unit setup.
        // These calls must stay paired with the setup above, or the state carries over into later
        // drawing.
        GlStateManager.func_179121_F();
        RenderHelper.func_74518_a();
        GlStateManager.func_179101_C();
        GlStateManager.func_179138_g(OpenGlHelper.field_77476_b);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
    }
}
