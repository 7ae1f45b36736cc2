/*
 * Sets up one named channel and registers two message types on it, PacketGenderUpdate handled on
 * the server and PacketGenderSync on the client. NETWORK stays null until init runs.
 */
package talnovia.network;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class NetworkHandler {

    public static SimpleNetworkWrapper NETWORK;
    /**
     * Ids follow registration order, so PacketGenderUpdate gets 0 and PacketGenderSync gets 1;
     * both sides must register in this same order.
     */
    private static int packetId = 0;

    public static void init() {
        NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel("talnovia");

        // Client -> Server
        NETWORK.registerMessage(
                PacketGenderUpdate.Handler.class,
                PacketGenderUpdate.class,
                packetId++,
                Side.SERVER
        );

        // Server -> Client
        NETWORK.registerMessage(
                PacketGenderSync.Handler.class,
                PacketGenderSync.class,
                packetId++,
                Side.CLIENT
        );
    }

}
