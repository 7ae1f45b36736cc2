// Stand-in for Minecraft's CommandBase, for running the mod without the game.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase implements ICommand {
    /** The permission level needed; 0 lets everyone run it. */
    public int func_82362_a() {
        return 4;
    }

    /** By default only level 0 commands, and every command at the console. */
    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return func_82362_a() <= 0 || sender instanceof MinecraftServer;
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        return Collections.emptyList();
    }

    @Override
    public int compareTo(ICommand other) {
        return func_71517_b().compareTo(other.func_71517_b());
    }

    /** "true" or "false" (any case); anything else is a CommandException. */
    public static boolean func_180527_d(String input) throws CommandException {
        if ("true".equalsIgnoreCase(input)) return true;
        if ("false".equalsIgnoreCase(input)) return false;
        throw new CommandException("'" + input + "' is not true or false");
    }

    /** The possibilities that start with the last argument, ignoring case. */
    public static List<String> func_71530_a(String[] args, String... possibilities) {
        return func_175762_a(args, Arrays.asList(possibilities));
    }

    /**
     * The possibilities whose text starts with the last argument, ignoring case; a
     * ResourceLocation also matches by its path alone ("co" gives "minecraft:cow").
     */
    public static List<String> func_175762_a(String[] args, Collection<?> possibilities) {
        String last = args.length == 0 ? "" : args[args.length - 1];
        List<String> matches = new ArrayList<>();
        for (Object o : possibilities) {
            String text = o.toString();
            if (text.regionMatches(true, 0, last, 0, last.length())
                    || (o instanceof ResourceLocation && ((ResourceLocation) o).func_110623_a().regionMatches(true, 0, last, 0, last.length()))) {
                matches.add(text);
            }
        }
        return matches;
    }
}
