// Stand-in for Forge's AttachCapabilitiesEvent, for running the mod without the game.
package net.minecraftforge.event;

public class AttachCapabilitiesEvent<T> extends net.minecraftforge.fml.common.eventhandler.Event {
}
