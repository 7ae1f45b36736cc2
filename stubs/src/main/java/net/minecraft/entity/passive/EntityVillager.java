// Stand-in for Minecraft's EntityVillager, for running the mod without the game.
package net.minecraft.entity.passive;

public class EntityVillager extends net.minecraft.entity.EntityLiving {
}
