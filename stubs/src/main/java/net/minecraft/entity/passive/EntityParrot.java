// Stand-in for Minecraft's EntityParrot, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityParrot extends EntityAnimal {
    private int variant;

    public EntityParrot(World world) {
        super(world);
        this.field_70130_N = 0.5F;
        this.field_70131_O = 0.9F;
    }

    public int func_191998_ds() {
        return variant;
    }

    public void setVariant(int value) {
        this.variant = value;
    }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) {
        super.writeEntityToNBT(tag);
        tag.func_74768_a("Variant", variant);
    }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) {
        super.readEntityFromNBT(tag);
        if (tag.func_74764_b("Variant")) setVariant(tag.func_74762_e("Variant"));
    }
}
