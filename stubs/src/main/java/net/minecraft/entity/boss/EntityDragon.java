// Stand-in for Minecraft's EntityDragon, for running the mod without the game.
package net.minecraft.entity.boss;

public class EntityDragon extends net.minecraft.entity.EntityLiving {
}
