// Stand-in for Minecraft's MinecraftServer, for running the mod without the game.
package net.minecraft.server;

import java.util.List;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.text.ITextComponent;

/** The server's commands; as the console of a dedicated server it prints chat as "[server] text" (colour codes left out). */
public class MinecraftServer implements ICommandSender {
    private final CommandHandler commands = new CommandHandler(this);

    /** Stand-in hook: the server's commands (FMLServerStartingEvent.registerServerCommand adds to it). */
    public CommandHandler getCommandHandler() {
        return commands;
    }

    /** Stand-in hook: runs a typed line as the sender; 0 when no server command has that name. */
    public int executeCommand(ICommandSender sender, String line) {
        return commands.executeCommand(sender, line);
    }

    /** Stand-in hook: suggestions for a partly typed line. */
    public List<String> getTabCompletions(ICommandSender sender, String line) {
        return commands.getTabCompletions(sender, line);
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        System.out.println("[server] " + component.func_150260_c().replaceAll("\u00a7.", ""));
    }
}
