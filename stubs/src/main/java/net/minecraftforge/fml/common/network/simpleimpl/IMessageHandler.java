// Stand-in for Forge's IMessageHandler, for running the mod without the game.
package net.minecraftforge.fml.common.network.simpleimpl;

/** Handles a received message; a non-null result is sent back to the sender's side. */
public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    REPLY onMessage(REQ message, MessageContext ctx);
}
