// Stand-in for Minecraft's EntityLlama, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

/** Read by the mod's mob properties only; the example spawns none, so variant stays 0. */
public class EntityLlama extends EntityAnimal {
    private int variant;

    public EntityLlama(World world) {
        super(world);
    }

    public int func_190719_dM() {
        return variant;
    }
}
