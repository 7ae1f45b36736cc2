// Stand-in for Forge's NetworkRegistry, for running the mod without the game.
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public class NetworkRegistry {
    public static final NetworkRegistry INSTANCE = new NetworkRegistry();

    private final Map<String, SimpleNetworkWrapper> channels = new HashMap<>();

    /** The channel under the name, made on first use. */
    public SimpleNetworkWrapper newSimpleChannel(String name) {
        return channels.computeIfAbsent(name, SimpleNetworkWrapper::new);
    }
}
