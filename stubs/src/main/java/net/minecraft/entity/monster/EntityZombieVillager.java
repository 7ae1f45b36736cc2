// Stand-in for Minecraft's EntityZombieVillager, for running the mod without the game.
package net.minecraft.entity.monster;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityZombieVillager extends net.minecraft.entity.EntityLiving {
    private int profession;

    public EntityZombieVillager(World world) {
        super(world);
        this.field_70130_N = 0.6F;
        this.field_70131_O = 1.95F;
    }

    public int func_190736_dl() {
        return profession;
    }

    public void setProfession(int value) {
        this.profession = value;
    }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) {
        super.writeEntityToNBT(tag);
        tag.func_74768_a("Profession", profession);
    }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) {
        super.readEntityFromNBT(tag);
        if (tag.func_74764_b("Profession")) setProfession(tag.func_74762_e("Profession"));
    }
}
