// Stand-in for Forge's PlayerEvent, for running the mod without the game.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;

public class PlayerEvent extends net.minecraftforge.fml.common.eventhandler.Event {
    private final EntityPlayer player;

    public PlayerEvent(EntityPlayer player) {
        this.player = player;
    }

    public EntityPlayer getEntityPlayer() {
        return player;
    }

    /** Posted when a new player object replaces an old one, after death or on leaving the End. */
    public static class Clone extends PlayerEvent {
        private final EntityPlayer original;

        public Clone(EntityPlayer newPlayer, EntityPlayer oldPlayer) {
            super(newPlayer);
            this.original = oldPlayer;
        }

        public EntityPlayer getOriginal() {
            return original;
        }
    }
}
