// Stand-in for Minecraft's EntityHorse, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

/** Read by the mod's mob properties only; the example spawns none, so variant stays 0. */
public class EntityHorse extends EntityAnimal {
    private int variant;

    public EntityHorse(World world) {
        super(world);
    }

    public int func_110202_bQ() {
        return variant;
    }
}
