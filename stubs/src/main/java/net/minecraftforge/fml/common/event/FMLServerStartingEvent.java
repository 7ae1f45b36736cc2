// Stand-in for Forge's FMLServerStartingEvent, for running the mod without the game.
package net.minecraftforge.fml.common.event;

import net.minecraft.command.ICommand;
import net.minecraft.server.MinecraftServer;

/** Passed to a mod's handler when a server starts, to add its commands. */
public class FMLServerStartingEvent {
    private final MinecraftServer server;

    public FMLServerStartingEvent(MinecraftServer server) {
        this.server = server;
    }

    public void registerServerCommand(ICommand command) {
        server.getCommandHandler().func_71560_a(command);
    }
}
