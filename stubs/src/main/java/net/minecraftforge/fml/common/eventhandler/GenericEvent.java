// Stand-in for Forge's GenericEvent, for running the mod without the game.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Type;

/** An event that handlers also pick by its type argument, e.g. AttachCapabilitiesEvent<Entity>. */
public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Type getGenericType() {
        return type;
    }
}
