// Stand-in for Minecraft's EntityAnimal, for running the mod without the game.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public abstract class EntityAnimal extends net.minecraft.entity.EntityAgeable {
    public EntityAnimal(World world) {
        super(world);
    }
}
