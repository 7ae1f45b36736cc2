// Stand-in for Minecraft's WorldClient, for running the mod without the game.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

public class WorldClient extends World {
    public WorldClient() {
    }
}
