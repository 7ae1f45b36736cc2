// Stand-in for Minecraft's ItemStack, for running the mod without the game.
package net.minecraft.item;

public class ItemStack {
    private static final Item AIR = new Item().setRegistryName("minecraft:air");
    /** The empty stack. */
    public static final ItemStack field_190927_a = new ItemStack(null, 0);

    private final Item item;
    private int count;
    /** Dye colour 0xRRGGBB, or -1 when not dyed. */
    int color = -1;
    private boolean enchanted;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean func_190926_b() {
        return item == null || item == AIR || count <= 0;
    }

    /** The item; air for an empty stack. */
    public Item func_77973_b() {
        return func_190926_b() ? AIR : item;
    }

    public boolean func_77948_v() {
        return enchanted;
    }

    /** Stand-in hook: marks the stack enchanted (it then shows the glint). */
    public void setEnchanted(boolean enchanted) {
        this.enchanted = enchanted;
    }
}
