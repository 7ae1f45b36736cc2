// Stand-in for Minecraft's AbstractClientPlayer, for running the mod without the game.
package net.minecraft.client.entity;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public abstract class AbstractClientPlayer extends net.minecraft.entity.player.EntityPlayer {
    private static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("textures/entity/steve.png");

    public AbstractClientPlayer(World world, String name) {
        super(world, name);
    }

    /** The skin texture. */
    public ResourceLocation func_110306_p() {
        return DEFAULT_SKIN;
    }
}
