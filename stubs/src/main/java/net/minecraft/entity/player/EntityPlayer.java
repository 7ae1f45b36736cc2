// Stand-in for Minecraft's EntityPlayer, for running the mod without the game.
package net.minecraft.entity.player;

public abstract class EntityPlayer extends net.minecraft.entity.EntityLivingBase {
}
