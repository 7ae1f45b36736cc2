// Stand-in for Minecraft's EntityRabbit, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityRabbit extends EntityAnimal {
    private int type;

    public EntityRabbit(World world) {
        super(world);
        this.field_70130_N = 0.4F;
        this.field_70131_O = 0.5F;
    }

    public int func_175531_cl() {
        return type;
    }

    public void setRabbitType(int value) {
        this.type = value;
    }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) {
        super.writeEntityToNBT(tag);
        tag.func_74768_a("RabbitType", type);
    }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) {
        super.readEntityFromNBT(tag);
        if (tag.func_74764_b("RabbitType")) setRabbitType(tag.func_74762_e("RabbitType"));
    }
}
