// Stand-in for Minecraft's EntityZombieVillager, for running the mod without the game.
package net.minecraft.entity.monster;

public class EntityZombieVillager extends net.minecraft.entity.EntityLiving {
}
