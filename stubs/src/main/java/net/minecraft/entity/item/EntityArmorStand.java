// Stand-in for Minecraft's EntityArmorStand, for running the mod without the game.
package net.minecraft.entity.item;

public class EntityArmorStand extends net.minecraft.entity.EntityLivingBase {
}
