// Stand-in for Minecraft's EntityArmorStand, for running the mod without the game.
package net.minecraft.entity.item;

import net.minecraft.world.World;

public class EntityArmorStand extends net.minecraft.entity.EntityLivingBase {
    public EntityArmorStand(World world) {
        super(world);
        this.field_70130_N = 0.5F;
        this.field_70131_O = 1.975F;
    }
}
