// Stand-in for Minecraft's EntityLlama, for running the mod without the game.
package net.minecraft.entity.passive;

public class EntityLlama extends EntityAnimal {
}
