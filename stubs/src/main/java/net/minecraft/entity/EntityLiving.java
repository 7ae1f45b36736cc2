// Stand-in for Minecraft's EntityLiving, for running the mod without the game.
package net.minecraft.entity;

public abstract class EntityLiving extends EntityLivingBase {
}
