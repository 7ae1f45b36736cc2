// Stand-in for Minecraft's EntityLivingBase, for running the mod without the game.
package net.minecraft.entity;

public abstract class EntityLivingBase extends Entity {
}
