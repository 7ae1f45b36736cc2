// Stand-in for Minecraft's EntityRabbit, for running the mod without the game.
package net.minecraft.entity.passive;

public class EntityRabbit extends EntityAnimal {
}
