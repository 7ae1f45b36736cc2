// Stand-in for Minecraft's EntityCreeper, for running the mod without the game.
package net.minecraft.entity.monster;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Keeps only a charged flag; unlike Minecraft's creeper, this stub never swells or explodes.
 */
public class EntityCreeper extends net.minecraft.entity.EntityLiving {
    private boolean powered;

    public EntityCreeper(World world) {
        super(world);
        this.field_70130_N = 0.6F;
        this.field_70131_O = 1.7F;
    }

    /** Whether the creeper is charged. */
    public boolean func_70830_n() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) {
        super.writeEntityToNBT(tag);
        tag.func_74757_a("powered", powered);
    }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) {
        super.readEntityFromNBT(tag);
        if (tag.func_74764_b("powered")) powered = tag.func_74767_n("powered");
    }
}
