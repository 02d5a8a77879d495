// Stand-in for Minecraft's BlockableEventLoop, for building and testing without the game: tasks run on the owner's tick.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public abstract class BlockableEventLoop<R extends Runnable> implements Executor {

    private final Queue<Runnable> pendingRunnables = new ConcurrentLinkedQueue<>();

    @Override
    public void execute(Runnable task) {
        pendingRunnables.add(task);
    }

    /** Runs the tasks queued so far; tasks they queue wait for the next call. */
    public void runAllTasks() {
        for (int n = pendingRunnables.size(); n > 0; n--) {
            pendingRunnables.poll().run();
        }
    }
}
