// Stand-in for Minecraft's EntityVillager, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityVillager extends net.minecraft.entity.EntityAgeable {
    private int profession;

    public EntityVillager(World world) {
        super(world);
        this.field_70130_N = 0.6F;
        this.field_70131_O = 1.95F;
    }

    public int func_70946_n() {
        return profession;
    }

    public void setProfession(int value) {
        this.profession = value;
    }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) {
        super.writeEntityToNBT(tag);
        // Only Profession is written here; the game's villager also saves its career, riches,
        // trades and inventory.
        tag.func_74768_a("Profession", profession);
    }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) {
        super.readEntityFromNBT(tag);
        if (tag.func_74764_b("Profession")) setProfession(tag.func_74762_e("Profession"));
    }
}
