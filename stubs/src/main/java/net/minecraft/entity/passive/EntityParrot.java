// Stand-in for Minecraft's EntityParrot, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

/** Read by the mod's mob properties only; the example spawns none, so variant stays 0. */
public class EntityParrot extends EntityAnimal {
    private int variant;

    public EntityParrot(World world) {
        super(world);
    }

    public int func_191998_ds() {
        return variant;
    }
}
