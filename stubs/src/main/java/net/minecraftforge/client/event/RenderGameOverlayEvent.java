// Stand-in for Forge's RenderGameOverlayEvent, for running the mod without the game.
package net.minecraftforge.client.event;

/** Posted for each part of the in-game overlay; canceling Pre leaves that part undrawn. */
public class RenderGameOverlayEvent extends net.minecraftforge.fml.common.eventhandler.Event {
    private final ElementType type;

    public RenderGameOverlayEvent(ElementType type) {
        this.type = type;
    }

    public ElementType getType() {
        return type;
    }

    public enum ElementType {
        ALL,
        CROSSHAIRS
    }

    public static class Pre extends RenderGameOverlayEvent {
        public Pre(ElementType type) {
            super(type);
        }
    }
}
