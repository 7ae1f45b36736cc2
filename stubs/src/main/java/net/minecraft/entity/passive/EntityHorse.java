// Stand-in for Minecraft's EntityHorse, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityHorse extends EntityAnimal {
    private int variant;

    public EntityHorse(World world) {
        super(world);
        this.field_70130_N = 1.4F;
        this.field_70131_O = 1.6F;
    }

    public int func_110202_bQ() {
        return variant;
    }

    public void setHorseVariant(int value) {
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
        if (tag.func_74764_b("Variant")) setHorseVariant(tag.func_74762_e("Variant"));
    }
}
