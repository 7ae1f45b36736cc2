package talnovia;

import host.Example;

import java.io.File;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;

/** Boots the mod once through the example's own loading code, in a fresh game folder, for every test. */
public final class Game {
    private static Example example;

    private Game() {}

    public static synchronized Example get() {
        if (example == null) {
            File dir = new File("target/test-game");
            deleteTree(dir);
            example = new Example(false, dir);
            try {
                example.start(false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return example;
    }

    /** Types a line and returns the chat lines the player got for it. */
    public static List<String> type(String line) {
        Example game = get();
        EntityPlayer player = game.serverPlayer;
        int before = player.chat.size();
        int beforeClient = game.clientPlayer.chat.size();
        game.type(line);
        List<String> lines = new java.util.ArrayList<>(player.chat.subList(before, player.chat.size()));
        lines.addAll(game.clientPlayer.chat.subList(beforeClient, game.clientPlayer.chat.size()));
        return lines;
    }

    public static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }
}
