// Stand-in for Minecraft's EntityPlayerMP, for running the mod without the game.
package net.minecraft.entity.player;

public class EntityPlayerMP extends EntityPlayer {
}
