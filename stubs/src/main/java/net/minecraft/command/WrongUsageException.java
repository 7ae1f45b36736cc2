// Stand-in for Minecraft's WrongUsageException, for running the mod without the game.
package net.minecraft.command;

public class WrongUsageException extends CommandException {
}
