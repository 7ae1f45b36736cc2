// Stand-in for Minecraft's EntityHorse, for running the mod without the game.
package net.minecraft.entity.passive;

public class EntityHorse extends EntityAnimal {
}
