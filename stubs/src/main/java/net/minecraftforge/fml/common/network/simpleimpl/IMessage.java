// Stand-in for Forge's IMessage, for running the mod without the game.
package net.minecraftforge.fml.common.network.simpleimpl;

public interface IMessage {
}
