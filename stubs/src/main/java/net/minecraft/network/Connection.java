// Stand-in for Minecraft's Connection, for building and testing without the game: a player's side of the server link.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class Connection {

    /** Every message sent to this player, decoded, in order. */
    public final List<Object> received = new ArrayList<>();
    /** The local client at the other end, null for a remote player. */
    Minecraft client;

    public void setClient(Minecraft client) {
        this.client = client;
    }

    public boolean isLocal() {
        return client != null;
    }

    /** Keeps the decoded message and, for the local client, runs its handler on the client's next tick. */
    public void receive(Object message, Runnable clientHandler) {
        if (message != null) {
            received.add(message);
        }
        if (client != null) {
            client.execute(clientHandler);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> received(Class<T> type) {
        return (List<T>) received.stream().filter(type::isInstance).toList();
    }
}
