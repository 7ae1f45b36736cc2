// Stand-in for Minecraft's EntityRabbit, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

/** Read by the mod's mob properties only; the example spawns none, so type stays 0. */
public class EntityRabbit extends EntityAnimal {
    private int type;

    public EntityRabbit(World world) {
        super(world);
    }

    public int func_175531_cl() {
        return type;
    }
}
