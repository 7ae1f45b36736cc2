// Stand-in for Minecraft's EntityAgeable, for running the mod without the game.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class EntityAgeable extends EntityLiving {
    /** Below zero while a child, counting up to grown. */
    protected int growingAge;

    public EntityAgeable(World world) {
        super(world);
    }

    @Override
    public boolean func_70631_g_() {
        return growingAge < 0;
    }

    /** Makes the entity a child (negative age) or grown; a child is half size. */
    public void setGrowingAge(int age) {
        boolean wasChild = func_70631_g_();
        growingAge = age;
        if (wasChild != func_70631_g_()) {
            float f = func_70631_g_() ? 0.5F : 2.0F;
            field_70130_N *= f;
            field_70131_O *= f;
        }
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (growingAge < 0) setGrowingAge(growingAge + 1);
    }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) {
        super.writeEntityToNBT(tag);
        tag.func_74768_a("Age", growingAge);
    }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) {
        super.readEntityFromNBT(tag);
        if (tag.func_74764_b("Age")) setGrowingAge(tag.func_74762_e("Age"));
    }
}
