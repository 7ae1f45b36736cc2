// Stand-in for Forge's RenderPlayerEvent, for running the mod without the game.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Posted before and after a player is rendered by the given renderer at x, y, z. */
public class RenderPlayerEvent extends PlayerEvent {
    public RenderPlayerEvent(EntityPlayer player, RenderPlayer renderer, float partialTicks, double x, double y, double z) {
        super(player);
    }

    public static class Pre extends RenderPlayerEvent {
        public Pre(EntityPlayer player, RenderPlayer renderer, float partialTicks, double x, double y, double z) {
            super(player, renderer, partialTicks, x, y, z);
        }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(EntityPlayer player, RenderPlayer renderer, float partialTicks, double x, double y, double z) {
            super(player, renderer, partialTicks, x, y, z);
        }
    }
}
