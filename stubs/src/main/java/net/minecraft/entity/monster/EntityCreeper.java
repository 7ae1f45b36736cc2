// Stand-in for Minecraft's EntityCreeper, for running the mod without the game.
package net.minecraft.entity.monster;

public class EntityCreeper extends net.minecraft.entity.EntityLiving {
}
