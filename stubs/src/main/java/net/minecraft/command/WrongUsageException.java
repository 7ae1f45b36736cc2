// Stand-in for Minecraft's WrongUsageException, for running the mod without the game.
package net.minecraft.command;

/** Thrown with the usage line; the command handler shows it as "Usage: ..." in red. */
public class WrongUsageException extends CommandException {
    public WrongUsageException(String message, Object... replacements) {
        super(message, replacements);
    }
}
