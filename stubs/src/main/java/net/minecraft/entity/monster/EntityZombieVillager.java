// Stand-in for Minecraft's EntityZombieVillager, for running the mod without the game.
package net.minecraft.entity.monster;

import net.minecraft.world.World;

/** Read by the mod's mob properties only; the example spawns none, so profession stays 0. */
public class EntityZombieVillager extends net.minecraft.entity.EntityLiving {
    private int profession;

    public EntityZombieVillager(World world) {
        super(world);
    }

    public int func_190736_dl() {
        return profession;
    }
}
