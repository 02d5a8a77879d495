// Stand-in for Minecraft's PlayerList, for building and testing without the game: joins, logouts, respawns, player data.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** The saved player data, by player id, as the world's playerdata folder holds it. */
    private final Map<UUID, CompoundTag> playerData = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getName().getString().equals(name)).findFirst().orElse(null);
    }

    /** A player joins the overworld; the data saved for that name, if any, is loaded. */
    public ServerPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name, id);
        CompoundTag saved = playerData.get(id);
        if (saved != null) {
            player.load(saved);
        }
        players.add(player);
        return player;
    }

    public void save(ServerPlayer player) {
        playerData.put(player.getUUID(), player.saveWithoutId(new CompoundTag()));
    }

    /** The player logs out: the event, the open menu closed, the data saved. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.doCloseContainer();
        save(player);
        players.remove(player);
        player.setRemoved();
    }

    /** Re-creates the player after a death or on the way back from the End; mods copy their data in Clone. */
    public ServerPlayer respawn(ServerPlayer original, boolean wasDeath) {
        original.doCloseContainer();
        original.setRemoved();
        ServerLevel level = wasDeath ? server.overworld() : original.serverLevel();
        ServerPlayer player = new ServerPlayer(server, level, original.getName().getString(), original.getUUID());
        player.connection.setClient(original.connection.isLocal() ? net.minecraft.client.Minecraft.getInstance() : null);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, wasDeath));
        players.set(players.indexOf(original), player);
        return player;
    }
}
