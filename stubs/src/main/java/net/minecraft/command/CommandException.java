// Stand-in for Minecraft's CommandException, for running the mod without the game.
package net.minecraft.command;

/** A command's failure; the command handler shows the message, filled with the arguments, in red. */
public class CommandException extends Exception {
    private final Object[] errorObjects;

    public CommandException(String message, Object... objects) {
        super(message);
        this.errorObjects = objects;
    }

    /** The message with its arguments put in for %s and the like. */
    String text() {
        if (errorObjects == null || errorObjects.length == 0) return getMessage();
        try {
            return String.format(getMessage(), errorObjects);
        } catch (java.util.IllegalFormatException e) {
            return getMessage();
        }
    }
}
