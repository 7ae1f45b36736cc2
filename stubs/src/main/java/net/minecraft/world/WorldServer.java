// Stand-in for Minecraft's WorldServer, for running the mod without the game.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

public class WorldServer extends World {
    private final List<Runnable> scheduled = new ArrayList<Runnable>();

    public WorldServer() {
        super(false);
    }

    /** Queues a task for the server thread; it runs at the next runScheduledTasks. */
    public void func_152344_a(Runnable task) {
        synchronized (scheduled) {
            scheduled.add(task);
        }
    }

    /** Stand-in hook: runs the queued tasks (what the server does at the start of its tick). */
    public void runScheduledTasks() {
        List<Runnable> now;
        synchronized (scheduled) {
            now = new ArrayList<Runnable>(scheduled);
            scheduled.clear();
        }
        for (Runnable task : now) task.run();
    }
}
