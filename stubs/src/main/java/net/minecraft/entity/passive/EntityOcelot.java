// Stand-in for Minecraft's EntityOcelot, for running the mod without the game.
package net.minecraft.entity.passive;

public class EntityOcelot extends EntityAnimal {
}
