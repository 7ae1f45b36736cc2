package talnovia.ui;

import talnovia.IqGenders;
import talnovia.mobs.MobDefinition;
import talnovia.mobs.MobDefinitions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Searchable grid of every living mob that has a model. Clicking a tile opens {@link GuiMobEditor};
 * right-clicking a tile twice removes the user's own settings for that mob.
 *
 * <p>Tiles show the real model, marked by where the mob's definition came from, so the grid shows
 * which mobs have parts set up and whether they are the user's or the mod's defaults. Mobs whose
 * models can't be drawn are left out for the rest of the session.</p>
 */
@SideOnly(Side.CLIENT)
public class GuiMobPicker extends ScaledGuiScreen {
    private static final int MARGIN = 8;
    private static final int CELL = 44;
    private static final int GRID_TOP = 50;
    private static final int GRID_BOTTOM_GAP = 30;

    /** New tiles built per frame: enough to fill the grid quickly, not enough to stall one. */
    private static final int BUILDS_PER_FRAME = 3;

    /** The fixed angle the tiles are drawn from. */
    private static final float ICON_YAW = 25f;
    private static final float ICON_PITCH = 20f;

    /** NBT keys some mobs keep their size in. */
    private static final String[] SIZE_KEYS = { "Scale", "scale", "Size", "size" };
    private static final float PREVIEW_SIZE = 3f;

    private static final int ID_BACK = 0;
    private static final int ID_MOD = 1;

    private static final int COLOR_CELL = 0x60000000;
    private static final int COLOR_CELL_HOVER = 0x90404040;
    private static final int COLOR_NONE = 0xFF707070;
    private static final int COLOR_DEFAULT = 0xFF4A90D9;
    private static final int COLOR_CUSTOM = 0xFF5CB85C;

    /** Mobs whose models couldn't be drawn, for the rest of the session. */
    private static final Set<ResourceLocation> FAILED = new HashSet<ResourceLocation>();

    private static final class Entry {
        final ResourceLocation id;
        final String name;
        final String search;

        /** The prepared living form shown on the tile; null until built, or if preparing it failed. */
        EntityLivingBase mob;
        boolean built;

        /** Pre-measured framing, or null if it couldn't be measured. */
        float[] fit;

        Entry(ResourceLocation id, String name) {
            this.id = id;
            this.name = name;
            this.search = (name + " " + id).toLowerCase(Locale.ROOT);
        }
    }

    private final GuiScreen parent;

    private final List<Entry> all = new ArrayList<Entry>();
    private final List<Entry> shown = new ArrayList<Entry>();
    private final List<String> mods = new ArrayList<String>();
    private int modIndex = -1; // -1 = all

    private GuiTextField searchField;
    private GuiButton modButton;

    private String lastSearch = "";

    /** Derived in func_73866_w_ from the width so the tile size stays in ScaledResolution units. */
    private int columns = 1;
    private int gridLeft;
    /** Bottom of the grid's clip region. */
    private int gridBottom;

    /** The info row: the gap between the search box and the Back button, or the strip below the grid when too narrow. */
    private boolean infoOnTop;
    private int infoLeft;
    private int infoRight;

    private float scroll = 0f;

    /** Result or prompt line shown with the legend. */
    private String status = "";

    /** First right-click arms; the second deletes. */
    private Entry pendingRemove;

    public GuiMobPicker(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        this.field_146292_n.clear();

        // Mobs are collected only once per picker. A later re-init keeps the list and its built
        // tiles, and only the layout is recalculated.
        if (this.all.isEmpty()) {
            this.collectMobs();
        }

        this.searchField = new GuiTextField(10, this.field_146289_q, MARGIN, 26, 140, 16);
        this.searchField.func_146203_f(60);
        // Restoring the last query makes the filter survive a re-init.
        this.searchField.func_146180_a(this.lastSearch);
        this.searchField.func_146195_b(true);

        this.modButton = new GuiButton(ID_MOD, 156, 24, 170, 20, "");
        this.field_146292_n.add(this.modButton);

        this.field_146292_n.add(new GuiButton(ID_BACK, this.field_146294_l - MARGIN - 60, 24, 60, 20, "Back"));

        // Info rides alongside the search box/Mod button, never behind Back: |Mobs||box||Mod||  stats  ||Back||.
        int gap = 12;
        // The count label is drawn at x 334, which is the Mod button's 156 + 170 plus an 8-unit
        // gap. Measuring "9999 shown" reserves room for counts of up to four digits.
        this.infoLeft = 334 + this.field_146289_q.func_78256_a("9999 shown") + gap;
        this.infoRight = this.field_146294_l - MARGIN - 60 - gap;
        // The info row goes on top only when the whole legend fits between the count label and
        // Back. Otherwise it moves to the strip below the grid.
        this.infoOnTop = this.infoRight - this.infoLeft >= this.legendWidth();
        // Reserve the same strip below the grid whether or not status is showing, so prompts appearing
        // later don't resize it and nudge the rows out from under the cursor.
        this.gridBottom = this.field_146295_m - (this.infoOnTop ? MARGIN : GRID_BOTTOM_GAP);
        // For example, a width of 300 gives (300 - 16) / 44 = 6 columns, and gridLeft = (300 -
        // 264) / 2 = 18 centres them.
        this.columns = Math.max(1, (this.field_146294_l - MARGIN * 2) / CELL);
        this.gridLeft = (this.field_146294_l - this.columns * CELL) / 2;

        // refilter reads searchField and writes the Mod button's label, so it must run after both
        // are created.
        this.refilter();
    }

    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
    }

    private void collectMobs() {
        Set<String> modIds = new TreeSet<String>();

        for (ResourceLocation id : ForgeRegistries.ENTITIES.getKeys()) {
            // Mobs whose models failed to draw earlier this session stay out.
            if (FAILED.contains(id)) {
                continue;
            }

            EntityEntry entry = ForgeRegistries.ENTITIES.getValue(id);
            if (entry == null) {
                continue;
            }

            Class<? extends Entity> type = entry.getEntityClass();
            if (!EntityLivingBase.class.isAssignableFrom(type) || EntityArmorStand.class.isAssignableFrom(type)) {
                continue;
            }

            // Only mobs with a living renderer that has a main model can be shown.
            Render<?> render = this.field_146297_k.func_175598_ae().func_78715_a(type);
            if (!(render instanceof RenderLivingBase) || ((RenderLivingBase<?>) render).func_177087_b() == null) {
                continue;
            }

            this.all.add(new Entry(id, displayName(id)));
            modIds.add(id.func_110624_b());
        }

        this.all.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        this.mods.addAll(modIds);
    }

    /**
     * The mob's translated name when the current language has one, otherwise the path of its id.
     */
    private static String displayName(ResourceLocation id) {
        String key = EntityList.func_191302_a(id);
        if (key != null) {
            String full = "entity." + key + ".name";
            if (I18n.func_188566_a(full)) {
                return I18n.func_135052_a(full);
            }
        }
        return id.func_110623_a();
    }

    /** The mod's name as it reads in the mod list, or its id if no such mod is loaded. */
    private static String modName(String modId) {
        if ("minecraft".equals(modId)) {
            return "Minecraft";
        }
        ModContainer mod = Loader.instance().getIndexedModList().get(modId);
        return mod == null ? modId : mod.getName();
    }

    private void refilter() {
        String query = this.searchField.func_146179_b().trim().toLowerCase(Locale.ROOT);
        String mod = this.modIndex < 0 ? null : this.mods.get(this.modIndex);

        this.shown.clear();
        for (Entry e : this.all) {
            if (mod != null && !mod.equals(e.id.func_110624_b())) {
                continue;
            }
            if (!query.isEmpty() && !e.search.contains(query)) {
                continue;
            }
            this.shown.add(e);
        }

        this.modButton.field_146126_j = "Mod: " + (mod == null ? "All" : modName(mod));

        this.clampScroll();
    }

    private int maxScroll() {
        // This is a ceiling division: 13 entries in 6 columns take 3 rows. Three rows span 132
        // units, so a 100-unit view can scroll 32.
        int rows = (this.shown.size() + this.columns - 1) / this.columns;
        return Math.max(0, rows * CELL - (this.gridBottom - GRID_TOP));
    }

    private void clampScroll() {
        // When everything fits, maxScroll is 0 and this forces the scroll back to 0.
        this.scroll = Math.max(0f, Math.min(this.maxScroll(), this.scroll));
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == ID_BACK) {
            this.field_146297_k.func_147108_a(this.parent);
        } else if (button.field_146127_k == ID_MOD) {
            // The index cycles from -1 (all) through each mod id and back to -1. With no mods it
            // stays at -1.
            this.modIndex++;
            if (this.modIndex >= this.mods.size()) {
                this.modIndex = -1;
            }
            // The scroll is reset before refiltering, so a shorter list never opens partway down.
            this.scroll = 0f;
            this.refilter();
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(this.parent);
            return;
        }

        if (this.searchField.func_146201_a(typedChar, keyCode)) {
            // Keys the field accepts without changing the text leave the scroll and the filter
            // alone.
            if (!this.searchField.func_146179_b().equals(this.lastSearch)) {
                this.lastSearch = this.searchField.func_146179_b();
                this.scroll = 0f;
                this.refilter();
            }
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        this.searchField.func_146192_a(mouseX, mouseY, mouseButton);

        Entry hit = this.entryAt(mouseX, mouseY);
        if (mouseButton == 0) {
            // Any left-click cancels an armed removal.
            this.pendingRemove = null;
            if (hit != null) {
                this.pick(hit);
            }
        } else if (mouseButton == 1 && hit != null) {
            this.removeClicked(hit);
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();

        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            // Each wheel event moves exactly one row, whatever the size of the wheel delta.
            this.scroll -= Math.signum(wheel) * CELL;
            this.clampScroll();
        }
    }

    @Override
    public void func_73876_c() {
        this.searchField.func_146178_a();
    }

    private Entry entryAt(int mouseX, int mouseY) {
        // The bounds check has to come before the divisions below. Integer division truncates
        // toward zero, so a point a few pixels left of or above the grid would otherwise land in
        // column 0 or row 0. Excluding points at or below gridBottom also keeps clicks on rows
        // hidden below the clip from reaching a tile.
        if (mouseY < GRID_TOP || mouseY >= this.gridBottom || mouseX < this.gridLeft
                || mouseX >= this.gridLeft + this.columns * CELL) {
            return null;
        }

        int column = (mouseX - this.gridLeft) / CELL;
        // The scroll is added because rows above the view have been scrolled off; the total is
        // truncated to a whole row.
        int row = (int) ((mouseY - GRID_TOP + this.scroll) / CELL);

        int index = row * this.columns + column;
        // A point past the last entry of a partial last row hits nothing.
        return index >= 0 && index < this.shown.size() ? this.shown.get(index) : null;
    }

    private void pick(Entry entry) {
        // A mob picked before its tile was ever drawn has no body yet; build it now.
        if (!entry.built) {
            // built is set only when the build returns null, so that mob is never tried again. It
            // stays on the grid without a model. A mob that built is left for the drawing loop to
            // build again and measure, or its tile would show only the placeholder.
            entry.mob = this.build(entry.id);
            entry.built = entry.mob == null;
        }

        // A failed pick is not added to FAILED. The tile stays and only the status explains why it
        // can't be edited.
        if (entry.mob == null) {
            this.status = entry.name + " can't be previewed, so it can't be edited here.";
            return;
        }

        this.field_146297_k.func_147108_a(new GuiMobEditor(this, entry.id, entry.name, entry.mob));
    }

    /** Lets the editor report a result on this screen. */
    public void setStatus(String text) {
        this.status = text;
    }

    private void removeClicked(Entry entry) {
        MobDefinition def = MobDefinitions.INSTANCE.get(entry.id);
        // Only definitions that come from the user's config can be removed. Any other right-click
        // disarms a pending removal.
        if (def == null || def.source != MobDefinition.Source.CONFIG) {
            this.pendingRemove = null;
            this.status = entry.name + " has no settings of yours to remove.";
            return;
        }

        // The check compares entries by identity. Right-clicking a different mob moves the arm to
        // that mob instead of deleting anything.
        if (this.pendingRemove != entry) {
            this.pendingRemove = entry;
            this.status = "Right-click " + entry.name + " again to remove your settings for it.";
            return;
        }

        // The arm is cleared before deleting, so even a failed delete needs two fresh right-clicks
        // to try again.
        this.pendingRemove = null;
        if (MobDefinitions.remove(entry.id)) {
            // The reload makes the markers and tooltips show the state after removal.
            MobDefinitions.INSTANCE.reload();
            // The mob often still has a definition after this: the mod's built-in default, which now
            // applies again. Report whatever the reload actually left rather than claiming a revert.
            this.status = "Removed your settings for " + entry.name
                    + (MobDefinitions.INSTANCE.get(entry.id) != null ? ". The mod's default applies again." : ".");
        } else {
            this.status = "Couldn't delete the file for " + entry.name + ".";
        }
    }

    @Override
    protected void drawScaled(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();

        this.func_73731_b(this.field_146289_q, "Mobs", MARGIN, 10, 0xFFFFFF);
        this.func_73731_b(this.field_146289_q, this.shown.size() + " shown", 334, 30, 0xA0A0A0);

        Entry hovered = this.entryAt(mouseX, mouseY);

        // Build a batch of new tiles; a mob whose model throws while being measured is dropped.
        int viewHeight = this.gridBottom - GRID_TOP;
        // lastRow is inclusive and may be only partly visible. For example, scroll 50 and a view
        // height of 100 give rows 1 to 3.
        int firstRow = (int) (this.scroll / CELL);
        int lastRow = (int) ((this.scroll + viewHeight) / CELL);

        int builds = 0;
        List<Entry> broken = null;

        // Only tiles in the visible rows are built.
        for (int index = firstRow * this.columns; index < this.shown.size() && index < (lastRow + 1) * this.columns
                && builds < BUILDS_PER_FRAME; index++) {
            Entry entry = this.shown.get(index);
            if (entry.built) {
                continue;
            }
            // Builds that fail still count toward the per-frame budget, so a run of broken mobs
            // can't stall a frame.
            builds++;

            entry.built = true;
            entry.mob = this.build(entry.id);

            if (entry.mob == null) {
                // Failed entries are only collected here. Removing them from shown inside this
                // loop would shift the indices that the loop and the two drawing passes depend on,
                // so they are dropped after drawing.
                broken = remember(broken, entry);
                continue;
            }

            // The depth is recorded first so recover can unwind whatever a throwing measure left
            // pushed.
            int depth = MobPreview.matrixDepth();
            try {
                entry.fit = MobPreview.measure(entry.mob, ICON_YAW, ICON_PITCH);
                // A size field at zero leaves nothing to measure: give the mob a size and measure again.
                if (entry.fit == null && giveItASize(entry.mob)) {
                    entry.fit = MobPreview.measure(entry.mob, ICON_YAW, ICON_PITCH);
                }
            } catch (Throwable t) {
                MobPreview.recover(depth);
                IqGenders.LOGGER.warn("Left {} out of the mob picker: its model couldn't be drawn ({})", entry.id,
                        t.toString());
                entry.mob = null;
                broken = remember(broken, entry);
            }
        }

        // Tiles, clipped to the grid so scrolled-off rows can't reach the search row, the legend or
        // Back. Each tile is the real 3D model, marked by where its definition came from.
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        try {
            this.scissor(this.gridLeft, GRID_TOP, this.columns * CELL, viewHeight);

            // Two passes: every backdrop first, so a tall neighbour's model sticking upward out of its
            // cell can't land under the tile drawn next to it. Scissor is per cell (not per row) too,
            // so nothing reaches the column where the scroll bar sits.
            for (int row = firstRow; row <= lastRow; row++) {
                for (int column = 0; column < this.columns; column++) {
                    int index = row * this.columns + column;
                    if (index >= this.shown.size()) {
                        break;
                    }

                    Entry entry = this.shown.get(index);
                    int x = this.gridLeft + column * CELL;
                    int y = GRID_TOP + row * CELL - (int) this.scroll;

                    Gui.func_73734_a(x + 1, y + 1, x + CELL - 1, y + CELL - 1,
                            entry == hovered ? COLOR_CELL_HOVER : COLOR_CELL);
                    // Provenance strip along the tile's own top edge.
                    Gui.func_73734_a(x + 1, y + 1, x + CELL - 1, y + 3, this.markerColor(entry));
                }
            }

            for (int row = firstRow; row <= lastRow; row++) {
                for (int column = 0; column < this.columns; column++) {
                    int index = row * this.columns + column;
                    if (index >= this.shown.size()) {
                        break;
                    }

                    Entry entry = this.shown.get(index);
                    int x = this.gridLeft + column * CELL;
                    int y = GRID_TOP + row * CELL - (int) this.scroll;

                    if (!entry.built || entry.mob == null) {
                        continue;
                    }

                    if (entry.fit == null) {
                        // No framing could be measured: show a placeholder instead of the model.
                        this.scissor(this.gridLeft, GRID_TOP, this.columns * CELL, viewHeight);
                        this.func_73732_a(this.field_146289_q, "?", x + CELL / 2, y + CELL / 2 - 4, 0xA0A0A0);
                    } else {
                        // The top edge starts below the 2-pixel strip drawn in the first pass, so
                        // the model never covers it. Both edges are clamped to the grid, and a
                        // tile scrolled fully out of view is skipped.
                        int top = Math.max(y + 3, GRID_TOP);
                        int bottom = Math.min(y + CELL - 1, this.gridBottom);
                        if (bottom <= top) {
                            continue;
                        }
                        this.scissor(x + 1, top, CELL - 2, bottom - top);

                        // fit holds fractions of the 38-unit inner square: scale, feet x and feet
                        // y. For example, fit {0.5, 0.5, 0.9} gives a scale of 19, feet at x + 22
                        // and feet at y + 38.2.
                        float inner = CELL - 6;
                        float scale = entry.fit[0] * inner;
                        float feetX = x + 3 + entry.fit[1] * inner;
                        float feetY = y + 4 + entry.fit[2] * inner;

                        // Rotate the hovered tile so it visibly answers the cursor.
                        float yaw = ICON_YAW;
                        if (entry == hovered) {
                            // The yaw adds one degree every 20 ms and wraps every 7200 ms, so the
                            // hovered tile makes one full turn every 7.2 seconds.
                            yaw += (System.currentTimeMillis() % (360 * 20)) / 20f;
                        }

                        int depth = MobPreview.matrixDepth();
                        try {
                            MobPreview.draw(entry.mob, feetX, feetY, scale, yaw, ICON_PITCH);
                        } catch (Throwable t) {
                            MobPreview.recover(depth);
                            IqGenders.LOGGER.warn("Left {} out of the mob picker: its model couldn't be drawn ({})",
                                    entry.id, t.toString());
                            entry.mob = null;
                            broken = remember(broken, entry);
                        }
                    }
                }
            }
        } finally {
            // The finally block turns the scissor test off even when something outside the
            // per-tile catches throws, so the controls drawn later are not clipped.
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        }

        // The mob renderer leaves depth test on; turn it off before the controls are drawn over the grid.
        GlStateManager.func_179097_i();

        if (broken != null) {
            for (Entry entry : broken) {
                FAILED.add(entry.id);
            }
            // Each failed entry is removed from all as well as shown, so a later refilter can't
            // bring it back, and it is added to FAILED so a new picker leaves it out too. The
            // scroll is clamped again because fewer entries can mean fewer rows.
            this.all.removeAll(broken);
            this.shown.removeAll(broken);
            this.clampScroll();
        }

        this.drawScrollBar(viewHeight);
        this.drawLegend();
        this.searchField.func_146194_f();

        if (this.searchField.func_146179_b().isEmpty() && !this.searchField.func_146206_l()) {
            this.func_73731_b(this.field_146289_q, "Search...", MARGIN + 4, 30, 0x707070);
        }

        this.drawControls(mouseX, mouseY, partialTicks);

        if (hovered != null) {
            List<String> lines = new ArrayList<String>();
            lines.add(hovered.name);
            lines.add(TextFormatting.GRAY + hovered.id.toString());
            lines.add(this.markerText(hovered));
            MobDefinition hoveredDef = MobDefinitions.INSTANCE.get(hovered.id);
            if (hoveredDef != null && hoveredDef.source == MobDefinition.Source.CONFIG) {
                lines.add(TextFormatting.DARK_GRAY + "Right-click twice to remove your settings");
            }
            this.func_146283_a(lines, mouseX, mouseY);
            GlStateManager.func_179140_f();
        }
    }

    /**
     * The list is created lazily, so a frame with no failures allocates nothing.
     */
    private static List<Entry> remember(List<Entry> list, Entry entry) {
        if (list == null) {
            list = new ArrayList<Entry>();
        }
        list.add(entry);
        return list;
    }

    private EntityLivingBase build(ResourceLocation id) {
        try {
            Entity entity = EntityList.func_188429_b(id, this.field_146297_k.field_71441_e);
            // A registered id may still fail to create, or create something that isn't a living mob.
            if (!(entity instanceof EntityLivingBase)) {
                IqGenders.LOGGER.warn("Left {} out of the mob picker: it couldn't be created for preview", id);
                return null;
            }

            // Place it at the viewer, so mobs that depend on where they are render as they would there.
            if (this.field_146297_k.field_71439_g != null) {
                entity.func_70107_b(this.field_146297_k.field_71439_g.field_70165_t,
                        this.field_146297_k.field_71439_g.field_70163_u, this.field_146297_k.field_71439_g.field_70161_v);
            }

            return (EntityLivingBase) entity;
        } catch (Throwable t) {
            // One mob's constructor shouldn't keep every other mob from showing.
            IqGenders.LOGGER.warn("Left {} out of the mob picker: creating it failed ({})", id, t.toString());
            return null;
        }
    }

    /** Gives a mob whose size field is zero or less the preview size; returns whether anything changed. */
    private static boolean giveItASize(EntityLivingBase mob) {
        try {
            NBTTagCompound data = mob.func_189511_e(new NBTTagCompound());
            boolean changed = false;
            for (String key : SIZE_KEYS) {
                // A key is rewritten only when the check passes and its stored value is zero or
                // below. Keys the mob doesn't store are left alone.
                if (data.func_150297_b(key, 99) && data.func_74769_h(key) <= 0.0) {
                    data.func_74776_a(key, PREVIEW_SIZE);
                    changed = true;
                }
            }
            // The data is written back only when a key actually changed.
            if (changed) {
                mob.func_70020_e(data);
            }
            return changed;
        } catch (Throwable t) {
            return false;
        }
    }

    private int markerColor(Entry entry) {
        MobDefinition def = MobDefinitions.INSTANCE.get(entry.id);
        if (def == null) {
            return COLOR_NONE;
        }
        return def.source == MobDefinition.Source.CONFIG ? COLOR_CUSTOM : COLOR_DEFAULT;
    }

    private String markerText(Entry entry) {
        MobDefinition def = MobDefinitions.INSTANCE.get(entry.id);
        if (def == null) {
            return TextFormatting.DARK_GRAY + "No parts set up";
        }
        return def.source == MobDefinition.Source.CONFIG ? TextFormatting.GREEN + "Customised by you"
                : TextFormatting.BLUE + "Mod default";
    }

    private void drawScrollBar(int viewHeight) {
        int max = this.maxScroll();
        if (max <= 0) {
            return;
        }

        int x = this.gridLeft + this.columns * CELL + 2;
        // The bar is sized by the share of content in view, with a minimum of 12. For example, a
        // 100-unit view with 32 to scroll gives 100 * 100 / 132 = 75.
        int barHeight = Math.max(12, viewHeight * viewHeight / (viewHeight + max));
        // Continuing that example, a scroll of 16 is halfway, so the bar sits (100 - 75) * 0.5 =
        // 12 below GRID_TOP.
        int barY = GRID_TOP + (int) ((viewHeight - barHeight) * (this.scroll / max));

        Gui.func_73734_a(x, GRID_TOP, x + 3, this.gridBottom, 0x40000000);
        Gui.func_73734_a(x, barY, x + 3, barY + barHeight, 0xFFA0A0A0);
    }

    private static final String[] LEGEND_LABELS = { "No parts", "Mod default", "Customised" };
    private static final int[] LEGEND_COLORS = { COLOR_NONE, COLOR_DEFAULT, COLOR_CUSTOM };

    /**
     * One shared layout for measuring and drawing the legend, so the gap between search box and Back
     * can never measure the width a different way from the way the items are actually drawn.
     */
    private int legendWidth() {
        int width = 0;
        for (String label : LEGEND_LABELS) {
            // Each item is an 8-unit swatch, a 3-unit gap, the label and 12 units of spacing,
            // which matches the step that legendItem returns. The last item's trailing 12 is taken
            // off.
            width += 8 + 3 + this.field_146289_q.func_78256_a(label) + 12;
        }
        return width - 12;
    }

    private void drawLegend() {
        int x;
        int y;
        int statusY;
        if (this.infoOnTop) {
            // This centres the legend in the strip between the count label and Back.
            x = this.infoLeft + (this.infoRight - this.infoLeft - this.legendWidth()) / 2;
            y = 25;
            statusY = 36;
        } else {
            x = MARGIN;
            y = this.field_146295_m - 20;
            statusY = this.field_146295_m - 10;
        }

        for (int i = 0; i < LEGEND_LABELS.length; i++) {
            x = this.legendItem(x, y, LEGEND_COLORS[i], LEGEND_LABELS[i]);
        }

        if (!this.status.isEmpty()) {
            if (this.infoOnTop) {
                // Clipped to the strip it centres in, so it never grows past the row it sits under.
                String text = this.field_146289_q.func_78269_a(this.status, this.infoRight - this.infoLeft);
                this.func_73732_a(this.field_146289_q, text, (this.infoLeft + this.infoRight) / 2, statusY, 0xFFFF80);
            } else {
                this.func_73731_b(this.field_146289_q, this.status, MARGIN, statusY, 0xFFFF80);
            }
        }
    }

    private int legendItem(int x, int y, int color, String label) {
        Gui.func_73734_a(x, y + 1, x + 8, y + 7, color);
        this.func_73731_b(this.field_146289_q, label, x + 11, y, 0xC0C0C0);
        return x + 11 + this.field_146289_q.func_78256_a(label) + 12;
    }

    private void scissor(int x, int y, int w, int h) {
        // glScissor works in window pixels: convert from GUI units with the resolution's scale and uiScale.
        float factor = new ScaledResolution(this.field_146297_k).func_78325_e() * uiScale;

        // Round each edge separately, so adjacent cells share their boundary exactly and a partially
        // visible row can never paint a line over the smooth scroll.
        int left = Math.round(x * factor);
        int top = Math.round(y * factor);
        int right = Math.round((x + w) * factor);
        int bottom = Math.round((y + h) * factor);

        // GL scissor counts y from the bottom, so the box's bottom edge is subtracted from
        // field_71440_d. Negative sizes are clamped to 0.
        GL11.glScissor(left, this.field_146297_k.field_71440_d - bottom, Math.max(0, right - left),
                Math.max(0, bottom - top));
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
