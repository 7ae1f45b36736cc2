// Stand-in for Minecraft's EntityParrot, for running the mod without the game.
package net.minecraft.entity.passive;

public class EntityParrot extends EntityAnimal {
}
