// Stand-in for Minecraft's EntitySlime, for running the mod without the game.
package net.minecraft.entity.monster;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntitySlime extends net.minecraft.entity.EntityLiving {
    private int size;

    public EntitySlime(World world) {
        super(world);
        setSlimeSize(2);
    }

    public int func_70809_q() {
        return size;
    }

    /** Sets the size (1, 2, 4...); the hitbox and health grow with it. */
    public void setSlimeSize(int size) {
        if (this.size == size) return;
        this.size = size;
        this.field_70130_N = 0.51F * size;
        this.field_70131_O = 0.51F * size;
        this.maxHealth = size * size;
        this.health = maxHealth;
    }

    /** The tiny slime (size 1) counts as a baby. */
    @Override
    public boolean func_70631_g_() {
        return size <= 1;
    }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) {
        super.writeEntityToNBT(tag);
        tag.func_74768_a("Size", size);
    }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) {
        super.readEntityFromNBT(tag);
        if (tag.func_74764_b("Size")) setSlimeSize(tag.func_74762_e("Size"));
    }
}
