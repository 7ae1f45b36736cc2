// Stand-in for Minecraft's EntitySheep, for running the mod without the game.
package net.minecraft.entity.passive;

public class EntitySheep extends EntityAnimal {
}
