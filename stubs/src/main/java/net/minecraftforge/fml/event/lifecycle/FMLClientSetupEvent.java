// Stand-in for Forge's FMLClientSetupEvent, for building and testing without the game.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {

    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        work.add(runnable);
        return new CompletableFuture<>();
    }

    /** The loader runs the enqueued work on the main thread once every mod saw the event. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
