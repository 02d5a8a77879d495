// Stand-in for Minecraft's ServerLevel, for building and testing without the game.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        // An unmodifiable snapshot, while Minecraft returns the level's own live player list.
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }
}
