// Stand-in for Forge's EventBus IEventBus, for building and testing without the game.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** A class: its static @SubscribeEvent methods; an object: its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Calls every listener of the event's type; true when a listener canceled it. */
    boolean post(Event event);
}
