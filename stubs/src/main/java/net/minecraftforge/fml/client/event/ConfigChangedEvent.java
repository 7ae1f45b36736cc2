// Stand-in for Forge's ConfigChangedEvent, for running the mod without the game.
package net.minecraftforge.fml.client.event;

/** Posted when a mod's config screen has changed its values. */
public class ConfigChangedEvent extends net.minecraftforge.fml.common.eventhandler.Event {
    private final String modID;

    public ConfigChangedEvent(String modID) {
        this.modID = modID;
    }

    public String getModID() {
        return modID;
    }

    public static class OnConfigChangedEvent extends ConfigChangedEvent {
        public OnConfigChangedEvent(String modID) {
            super(modID);
        }
    }
}
