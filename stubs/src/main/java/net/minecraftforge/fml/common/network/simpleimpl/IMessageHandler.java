// Stand-in for Forge's IMessageHandler, for running the mod without the game.
package net.minecraftforge.fml.common.network.simpleimpl;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
}
