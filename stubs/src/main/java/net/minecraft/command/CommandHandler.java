// Stand-in for Minecraft's CommandHandler, for running the mod without the game.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

/**
 * Commands by name. A line is "/name arg arg..." (the slash optional); failures reach the sender
 * as red chat: a WrongUsageException as "Usage: ...", any other CommandException with its message.
 */
public class CommandHandler {
    private final MinecraftServer server;
    private final Map<String, ICommand> commands = new TreeMap<>();

    public CommandHandler(MinecraftServer server) {
        this.server = server;
    }

    /** Registers a command under its name. */
    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    /** Stand-in hook: runs a typed line; 1 when a command of this handler took it, 0 when none has that name. */
    public int executeCommand(ICommandSender sender, String line) {
        String[] words = strip(line).split(" ");
        ICommand command = commands.get(words[0]);
        if (command == null) return 0;
        try {
            if (!command.func_184882_a(server, sender)) {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "You do not have permission to use this command."));
            } else {
                command.func_184881_a(server, sender, Arrays.copyOfRange(words, 1, words.length));
            }
        } catch (WrongUsageException e) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: " + e.text()));
        } catch (CommandException e) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + e.text()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "An unknown error occurred while attempting to perform this command"));
        }
        return 1;
    }

    /** Stand-in hook: suggestions for the last word of a partly typed line (command names for the first word). */
    public List<String> getTabCompletions(ICommandSender sender, String line) {
        String[] words = strip(line).split(" ", -1);
        if (words.length == 1) {
            List<String> names = new ArrayList<>();
            for (ICommand command : commands.values()) {
                if (command.func_71517_b().regionMatches(true, 0, words[0], 0, words[0].length())
                        && command.func_184882_a(server, sender)) {
                    names.add(command.func_71517_b());
                }
            }
            return names;
        }
        ICommand command = commands.get(words[0]);
        if (command == null || !command.func_184882_a(server, sender)) return Collections.emptyList();
        return command.func_184883_a(server, sender, Arrays.copyOfRange(words, 1, words.length), null);
    }

    private static String strip(String line) {
        return line.startsWith("/") ? line.substring(1) : line;
    }
}
