// Stand-in for Forge's SimpleNetworkWrapper, for running the mod without the game.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.relauncher.Side;

/**
 * One channel, delivered in-process: a sent message is written (its id byte, then toBytes) into a
 * netty buffer, and the receiving side reads the id, makes a new instance of the message class
 * registered under it, calls fromBytes and then the handler registered for that side. Only one
 * client exists: the one on {@link #connection}.
 */
public class SimpleNetworkWrapper {
    /** Stand-in hook: the single client's connection, set at log-in; null without a client. */
    public static NetHandlerPlayServer connection;

    private final String name;
    private final List<Class<?>> messageTypes = new ArrayList<>();
    private final Map<Side, Map<Integer, Class<? extends IMessage>>> types = new HashMap<>();
    private final Map<Side, Map<Integer, IMessageHandler<IMessage, IMessage>>> handlers = new HashMap<>();
    private final Map<Class<?>, Integer> ids = new HashMap<>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
        for (Side side : Side.values()) {
            types.put(side, new HashMap<>());
            handlers.put(side, new HashMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> messageHandler, Class<REQ> requestMessageType, int discriminator, Side side) {
        IMessageHandler<IMessage, IMessage> handler;
        try {
            java.lang.reflect.Constructor<? extends IMessageHandler<REQ, REPLY>> c = messageHandler.getDeclaredConstructor();
            c.setAccessible(true);
            handler = (IMessageHandler<IMessage, IMessage>) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create the handler " + messageHandler.getName() + " on channel " + name, e);
        }
        Class<? extends IMessage> known = types.get(side).get(discriminator);
        if (known != null && known != requestMessageType) {
            throw new IllegalArgumentException("Id " + discriminator + " is already taken by " + known.getName() + " on channel " + name);
        }
        types.get(side).put(discriminator, requestMessageType);
        handlers.get(side).put(discriminator, handler);
        ids.put(requestMessageType, discriminator);
        if (!messageTypes.contains(requestMessageType)) messageTypes.add(requestMessageType);
    }

    /** Stand-in hook: the registered message classes, in registration order. */
    public List<Class<?>> getMessageTypes() {
        return new ArrayList<>(messageTypes);
    }

    /** Sends to that player's client; dropped when that player has no client here. */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        NetHandlerPlayServer to = connection;
        if (to == null || to.field_147369_b != player) return;
        IMessage reply = deliver(message, Side.CLIENT, new MessageContext(null, Side.CLIENT));
        if (reply != null) sendToServer(reply);
    }

    /** Sends from the client to the server; dropped when there is no client connection. */
    public void sendToServer(IMessage message) {
        NetHandlerPlayServer from = connection;
        if (from == null) return;
        IMessage reply = deliver(message, Side.SERVER, new MessageContext(from, Side.SERVER));
        if (reply != null) sendTo(reply, from.field_147369_b);
    }

    private IMessage deliver(IMessage message, Side side, MessageContext ctx) {
        Integer id = ids.get(message.getClass());
        if (id == null) throw new IllegalArgumentException(message.getClass().getName() + " is not registered on channel " + name);
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(id);
        message.toBytes(buf);
        int received = buf.readUnsignedByte();
        Class<? extends IMessage> type = types.get(side).get(received);
        if (type == null) throw new IllegalStateException("No " + side + " handler for id " + received + " on channel " + name);
        IMessage copy;
        try {
            java.lang.reflect.Constructor<? extends IMessage> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            copy = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + type.getName() + " to read a message on channel " + name, e);
        }
        copy.fromBytes(buf);
        buf.release();
        return handlers.get(side).get(received).onMessage(copy, ctx);
    }
}
