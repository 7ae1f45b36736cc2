// Stand-in for Forge's GuiScreenEvent, for running the mod without the game.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

public class GuiScreenEvent extends net.minecraftforge.fml.common.eventhandler.Event {
    private final GuiScreen gui;

    public GuiScreenEvent(GuiScreen gui) {
        this.gui = gui;
    }

    public GuiScreen getGui() {
        return gui;
    }

    /** Posted around a screen's init; getButtonList is the screen's own list, so added buttons show. */
    public static class InitGuiEvent extends GuiScreenEvent {
        private final List<GuiButton> buttonList;

        public InitGuiEvent(GuiScreen gui, List<GuiButton> buttonList) {
            super(gui);
            this.buttonList = buttonList;
        }

        public List<GuiButton> getButtonList() {
            return buttonList;
        }

        public static class Post extends InitGuiEvent {
            public Post(GuiScreen gui, List<GuiButton> buttonList) {
                super(gui, buttonList);
            }
        }
    }

    /** Posted around a screen's drawing each frame; canceling Pre skips the screen's drawing. */
    public static class DrawScreenEvent extends GuiScreenEvent {
        /**
         * The mouse position and partial ticks are dropped here; Forge's DrawScreenEvent keeps
         * them and returns them through getMouseX, getMouseY and getRenderPartialTicks, which this
         * stub does not offer.
         */
        public DrawScreenEvent(GuiScreen gui, int mouseX, int mouseY, float partialTicks) {
            super(gui);
        }

        public static class Pre extends DrawScreenEvent {
            public Pre(GuiScreen gui, int mouseX, int mouseY, float partialTicks) {
                super(gui, mouseX, mouseY, partialTicks);
            }
        }

        public static class Post extends DrawScreenEvent {
            public Post(GuiScreen gui, int mouseX, int mouseY, float partialTicks) {
                super(gui, mouseX, mouseY, partialTicks);
            }
        }
    }

    /** Posted around a button press; canceling Pre keeps the screen from handling it. */
    public static class ActionPerformedEvent extends GuiScreenEvent {
        private final GuiButton button;
        private final List<GuiButton> buttonList;

        public ActionPerformedEvent(GuiScreen gui, GuiButton button, List<GuiButton> buttonList) {
            super(gui);
            this.button = button;
            this.buttonList = buttonList;
        }

        public GuiButton getButton() {
            return button;
        }

        public List<GuiButton> getButtonList() {
            return buttonList;
        }

        public static class Pre extends ActionPerformedEvent {
            public Pre(GuiScreen gui, GuiButton button, List<GuiButton> buttonList) {
                super(gui, button, buttonList);
            }
        }

        public static class Post extends ActionPerformedEvent {
            public Post(GuiScreen gui, GuiButton button, List<GuiButton> buttonList) {
                super(gui, button, buttonList);
            }
        }
    }
}
