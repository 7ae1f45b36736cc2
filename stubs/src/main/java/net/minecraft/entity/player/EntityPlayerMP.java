// Stand-in for Minecraft's EntityPlayerMP, for running the mod without the game.
package net.minecraft.entity.player;

import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public EntityPlayerMP(WorldServer world, String name) {
        super(world, name);
    }

    /** The server world the player is in. */
    public WorldServer func_71121_q() {
        return (WorldServer) world;
    }
}
