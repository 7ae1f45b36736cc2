// Stand-in for Minecraft's EntitySlime, for running the mod without the game.
package net.minecraft.entity.monster;

public class EntitySlime extends net.minecraft.entity.EntityLiving {
}
