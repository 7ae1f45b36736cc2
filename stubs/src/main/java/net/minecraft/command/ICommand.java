// Stand-in for Minecraft's ICommand, for running the mod without the game.
package net.minecraft.command;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public interface ICommand extends Comparable<ICommand> {
    /** The name typed after the slash. */
    String func_71517_b();

    /** The usage line. */
    String func_71518_a(ICommandSender sender);

    /** Runs the command with the words after its name. */
    void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;

    /** Whether the sender may run it. */
    boolean func_184882_a(MinecraftServer server, ICommandSender sender);

    /** Suggestions for the last of the words after the name. */
    List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos);
}
