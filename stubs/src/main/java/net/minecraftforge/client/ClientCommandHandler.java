// Stand-in for Forge's ClientCommandHandler, for running the mod without the game.
package net.minecraftforge.client;

import net.minecraft.command.CommandHandler;

/** The commands the client runs itself, before a chat line goes to the server. */
public class ClientCommandHandler extends CommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    private ClientCommandHandler() {
        super(null);
    }
}
