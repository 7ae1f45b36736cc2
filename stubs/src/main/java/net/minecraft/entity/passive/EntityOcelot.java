// Stand-in for Minecraft's EntityOcelot, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

/** Read by the mod's mob properties only; the example spawns none, so skin stays 0. */
public class EntityOcelot extends EntityAnimal {
    private int skin;

    public EntityOcelot(World world) {
        super(world);
    }

    public int func_70913_u() {
        return skin;
    }
}
