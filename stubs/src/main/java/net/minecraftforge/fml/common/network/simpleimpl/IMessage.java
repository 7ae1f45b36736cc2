// Stand-in for Forge's IMessage, for running the mod without the game.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;

/** A packet: written into a buffer by the sender, read by a new instance at the receiver. */
public interface IMessage {
    void fromBytes(ByteBuf buf);

    void toBytes(ByteBuf buf);
}
