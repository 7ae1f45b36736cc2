// Stand-in for Minecraft's EntityOcelot, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityOcelot extends EntityAnimal {
    private int skin;

    public EntityOcelot(World world) {
        super(world);
        this.field_70130_N = 0.6F;
        this.field_70131_O = 0.7F;
    }

    public int func_70913_u() {
        return skin;
    }

    public void setTameSkin(int value) {
        this.skin = value;
    }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) {
        super.writeEntityToNBT(tag);
        tag.func_74768_a("CatType", skin);
    }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) {
        super.readEntityFromNBT(tag);
        if (tag.func_74764_b("CatType")) setTameSkin(tag.func_74762_e("CatType"));
    }
}
