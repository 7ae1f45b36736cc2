// Stand-in for Minecraft's EntityAnimal, for running the mod without the game.
package net.minecraft.entity.passive;

public abstract class EntityAnimal extends net.minecraft.entity.EntityLiving {
}
