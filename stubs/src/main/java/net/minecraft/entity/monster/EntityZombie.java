// Stand-in for Minecraft's EntityZombie, for running the mod without the game.
package net.minecraft.entity.monster;

import net.minecraft.world.World;

public class EntityZombie extends net.minecraft.entity.EntityLiving {
    public EntityZombie(World world) {
        super(world);
        this.field_70130_N = 0.6F;
        this.field_70131_O = 1.95F;
    }
}
