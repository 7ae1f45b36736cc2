// Stand-in for Minecraft's EntitySheep, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.item.EnumDyeColor;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Holds wool state; unlike Minecraft's sheep, it never eats grass to regrow wool.
 */
public class EntitySheep extends EntityAnimal {
    private boolean sheared;
    private EnumDyeColor fleeceColor = EnumDyeColor.WHITE;

    public EntitySheep(World world) {
        super(world);
        this.field_70130_N = 0.9F;
        this.field_70131_O = 1.3F;
    }

    /** The RGB (0..1 each) a fleece of this colour is tinted with. */
    public static float[] func_175513_a(EnumDyeColor color) {
        return color.rgb();
    }

    public boolean func_70892_o() {
        return sheared;
    }

    public void setSheared(boolean sheared) {
        this.sheared = sheared;
    }

    public EnumDyeColor func_175509_cj() {
        return fleeceColor;
    }

    public void setFleeceColor(EnumDyeColor color) {
        this.fleeceColor = color;
    }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) {
        super.writeEntityToNBT(tag);
        tag.func_74757_a("Sheared", sheared);
        // Minecraft saves this colour as a byte, not an int.
        tag.func_74768_a("Color", fleeceColor.func_176765_a());
    }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) {
        super.readEntityFromNBT(tag);
        if (tag.func_74764_b("Sheared")) sheared = tag.func_74767_n("Sheared");
        if (tag.func_74764_b("Color")) fleeceColor = EnumDyeColor.byMetadata(tag.func_74762_e("Color"));
    }
}
