// Stand-in for Minecraft's EntityDragon, for running the mod without the game.
package net.minecraft.entity.boss;

import net.minecraft.world.World;

public class EntityDragon extends net.minecraft.entity.EntityLiving {
    /** The last 64 ticks of {yaw, y, 0}, newest at the index after the last written one. */
    public double[][] field_70979_e = new double[64][3];
    private int ringIndex = -1;

    public EntityDragon(World world) {
        super(world);
        this.field_70130_N = 16.0F;
        this.field_70131_O = 8.0F;
        this.maxHealth = this.health = 200.0F;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (ringIndex < 0) {
            for (double[] entry : field_70979_e) {
                entry[0] = field_70177_z;
                entry[1] = field_70163_u;
            }
        }
        ringIndex = (ringIndex + 1) % field_70979_e.length;
        field_70979_e[ringIndex][0] = field_70177_z;
        field_70979_e[ringIndex][1] = field_70163_u;
    }
}
