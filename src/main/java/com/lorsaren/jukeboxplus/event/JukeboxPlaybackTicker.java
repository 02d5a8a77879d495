/*
 * Drives playback on the server at the end of every tick. Each online player is ticked as the
 * owner of their own track, which advances elapsed ticks, moves to the next disc, and sends start,
 * stop and pause payloads for headphone (CASQUE) or room (SALON) listening. The static maps
 * persist across ticks: salonListening maps each listener to the owner they hear, is rebuilt into
 * a fresh map during the tick and is swapped in at the end, so broadcastSalon and paused owners
 * read last tick's mapping. Anchors and sessions are pruned before owners are ticked, and
 * listeners who dropped out get a stop afterwards.
 */
package com.lorsaren.jukeboxplus.event;

import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.data.ListenMode;
import com.lorsaren.jukeboxplus.data.PlaybackState;
import com.lorsaren.jukeboxplus.menu.JukeboxPlusMenu;
import com.lorsaren.jukeboxplus.network.AudioPauseResumePayload;
import com.lorsaren.jukeboxplus.network.AudioSequence;
import com.lorsaren.jukeboxplus.network.ModPackets;
import com.lorsaren.jukeboxplus.network.RemoteAudioStartPayload;
import com.lorsaren.jukeboxplus.network.RemoteAudioStopPayload;
import com.lorsaren.jukeboxplus.network.SalonAudioStartPayload;
import com.lorsaren.jukeboxplus.network.SyncJukeboxPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public class JukeboxPlaybackTicker {

    /**
     * Per owner, whether their own headphone track is currently sounding; setCasqueAudible sends a
     * stop only on a true-to-false change.
     */
    private static final Map<UUID, Boolean> casqueAudible = new HashMap<>();
    /**
     * Listener UUID to the UUID of the owner whose SALON broadcast they hear; holds the previous
     * tick's mapping until onServerTick swaps in the new one.
     */
    private static final Map<UUID, UUID> salonListening = new HashMap<>();

    /**
     * Jukebox position to the owner broadcasting SALON from it, one owner per position.
     */
    private static final Map<GlobalPos, UUID> salonAnchorOwners = new HashMap<>();

    /**
     * Owners whose client audio has already been set up, so a PAUSED owner gets
     * establishPausedSession only once.
     */
    private static final Set<UUID> sessionActive = new HashSet<>();

    /**
     * Half a second at 20 ticks per second.
     */
    private static final int HUD_SYNC_INTERVAL_TICKS = 10;
    private static int hudSyncCounter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = event.getServer();
        // Only owners ticked this tick add to this map, so a listener missing from it but present
        // in the old one has lost their broadcast.
        Map<UUID, UUID> newSalonListening = new HashMap<>();

        pruneStaleAnchors(server);
        // Removing offline players means a player who is online again and PAUSED gets
        // establishPausedSession once more.
        sessionActive.removeIf(id -> server.getPlayerList().getPlayer(id) == null);

        for (ServerPlayer owner : server.getPlayerList().getPlayers()) {
            tickOwner(server, owner, newSalonListening);
        }

        syncUnlockedPlayersWithoutMenu(server);

        // A listener who heard a salon last tick but was claimed by no owner this tick gets a
        // stop, unless their own headphone track is marked audible.
        for (UUID listenerId : salonListening.keySet()) {
            if (!newSalonListening.containsKey(listenerId)) {
                ServerPlayer listener = server.getPlayerList().getPlayer(listenerId);
                if (listener != null && !Boolean.TRUE.equals(casqueAudible.get(listenerId))) {
                    ModPackets.CHANNEL.send(
                            new RemoteAudioStopPayload(AudioSequence.next()),
                            PacketDistributor.PLAYER.with(listener)
                    );
                }
            }
        }

        // The swap comes last so every tickOwner call this tick read last tick's listeners.
        salonListening.clear();
        salonListening.putAll(newSalonListening);
    }

    /**
     * Runs on every tenth call: the counter rises once per tick and resets when it reaches
     * HUD_SYNC_INTERVAL_TICKS. Players with the jukebox menu open and players without remote
     * unlock get nothing. The disc list is copied into a new list for the payload.
     */
    private static void syncUnlockedPlayersWithoutMenu(MinecraftServer server) {
        hudSyncCounter++;
        if (hudSyncCounter < HUD_SYNC_INTERVAL_TICKS) {
            return;
        }
        hudSyncCounter = 0;

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.containerMenu instanceof JukeboxPlusMenu) {
                continue;
            }
            JukeboxPlusData data = JukeboxPlusCapabilities.get(player);
            if (!data.isRemoteUnlocked()) {
                continue;
            }
            ModPackets.CHANNEL.send(
                    new SyncJukeboxPayload(
                            new ArrayList<>(data.getDiscs()),
                            data.getCurrentIndex(),
                            data.getState(),
                            data.isShuffle(),
                            data.getListenMode(),
                            data.isRemoteUnlocked()
                    ),
                    PacketDistributor.PLAYER.with(player)
            );
        }
    }

    /**
     * Handles one player's own track. For PAUSED, the owner's listeners are kept in the new map so
     * the end-of-tick pass does not stop them, and the session is set up once. Any state other
     * than PAUSED or PLAYING only clears headphone audio.
     */
    private static void tickOwner(MinecraftServer server, ServerPlayer owner, Map<UUID, UUID> newSalonListening) {
        JukeboxPlusData data = JukeboxPlusCapabilities.get(owner);

        if (data.getState() == PlaybackState.PAUSED) {
            if (!sessionActive.contains(owner.getUUID())) {
                establishPausedSession(server, owner, data);
                sessionActive.add(owner.getUUID());
            }
            for (Map.Entry<UUID, UUID> entry : salonListening.entrySet()) {
                if (entry.getValue().equals(owner.getUUID())) {
                    newSalonListening.put(entry.getKey(), entry.getValue());
                }
            }
            return;
        }

        if (data.getState() != PlaybackState.PLAYING) {
            setCasqueAudible(owner, false);
            return;
        }

        ItemStack disc = data.getCurrentDisc();
        Optional<Holder<JukeboxSong>> song = JukeboxSong.fromStack(owner.level().registryAccess(), disc);
        // A current disc that no longer resolves to a song stops playback outright instead of
        // advancing.
        if (song.isEmpty()) {
            data.setState(PlaybackState.STOPPED);
            data.setElapsedTicks(0);
            setCasqueAudible(owner, false);
            return;
        }

        // Zero elapsed ticks marks the first playing tick of a track, including right after
        // advanceToNext resets elapsed to 0 for another disc.
        boolean trackJustStarted = data.getElapsedTicks() == 0;

        // Headphone output needs both CASQUE mode and remote unlock; a CASQUE owner without unlock
        // falls to the else branch and, not being SALON, sends nothing.
        if (data.getListenMode() == ListenMode.CASQUE && data.isRemoteUnlocked()) {
            boolean wasAudible = Boolean.TRUE.equals(casqueAudible.get(owner.getUUID()));
            // A start goes out on a track's first tick, or when the headphone audio was not
            // sounding, for example after switching from SALON; otherwise the client keeps
            // playing.
            if (trackJustStarted || !wasAudible) {
                sendStart(owner, song.get());
            }
            setCasqueAudible(owner, true);
        } else {
            setCasqueAudible(owner, false);

            if (data.getListenMode() == ListenMode.SALON) {
                // The claim comes before broadcasting, so this owner already holds the anchor when
                // broadcastSalon checks which owners hold anchors.
                claimAnchor(server, owner, data.getLastJukeboxPos());
                broadcastSalon(server, owner.getUUID(), data.getLastJukeboxPos(), song.get(), trackJustStarted, newSalonListening);
            }
        }

        // Marking the session here means a later switch to PAUSED skips establishPausedSession.
        sessionActive.add(owner.getUUID());

        int elapsed = data.getElapsedTicks() + 1;
        data.setElapsedTicks(elapsed);

        // Length in ticks is the song's seconds times 20, truncated, with a minimum of 1. A
        // 185.5-second song gives 3710 ticks. Because elapsed is raised before the check, the
        // track advances when elapsed reaches 3710, on its 3710th playing tick counting the start
        // tick.
        int lengthTicks = Math.max(1, (int) (song.get().value().lengthInSeconds() * 20.0f));
        if (elapsed >= lengthTicks) {
            advanceToNext(data);
        }
    }

    /**
     * Playback ends on logout: the state becomes STOPPED with elapsed 0, and the session and
     * headphone flag are forgotten.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        JukeboxPlusData data = JukeboxPlusCapabilities.get(player);
        sessionActive.remove(player.getUUID());
        casqueAudible.remove(player.getUUID());
        data.setState(PlaybackState.STOPPED);
        data.setElapsedTicks(0);
    }

    /**
     * Rebuilds a paused track on clients with no session for it: the track is started and at once
     * paused. In SALON mode, every player in the anchor's dimension gets a start sharing one
     * sequence, then a pause sharing a second sequence taken after it. salonListening is not
     * changed here, and a missing song, anchor, level or sound key sends nothing.
     */
    private static void establishPausedSession(MinecraftServer server, ServerPlayer owner, JukeboxPlusData data) {
        ItemStack disc = data.getCurrentDisc();
        Optional<Holder<JukeboxSong>> songOpt = JukeboxSong.fromStack(owner.level().registryAccess(), disc);
        if (songOpt.isEmpty()) {
            return;
        }
        Holder<JukeboxSong> song = songOpt.get();

        if (data.getListenMode() == ListenMode.CASQUE && data.isRemoteUnlocked()) {
            // Relance la piste côté client puis la met aussitôt en pause.
            sendStart(owner, song);
            ModPackets.CHANNEL.send(
                    new AudioPauseResumePayload(false, AudioSequence.next()),
                    PacketDistributor.PLAYER.with(owner)
            );
        } else if (data.getListenMode() == ListenMode.SALON) {
            GlobalPos anchor = data.getLastJukeboxPos();
            if (anchor == null) {
                return;
            }
            ServerLevel targetLevel = server.getLevel(anchor.dimension());
            if (targetLevel == null) {
                return;
            }
            ResourceLocation location = soundLocation(song);
            if (location == null) {
                return;
            }
            int startSequence = AudioSequence.next();
            for (ServerPlayer listener : targetLevel.players()) {
                ModPackets.CHANNEL.send(
                        new SalonAudioStartPayload(location, song.value().description().getString(), anchor.pos(), startSequence),
                        PacketDistributor.PLAYER.with(listener)
                );
            }
            int pauseSequence = AudioSequence.next();
            for (ServerPlayer listener : targetLevel.players()) {
                ModPackets.CHANNEL.send(
                        new AudioPauseResumePayload(false, pauseSequence),
                        PacketDistributor.PLAYER.with(listener)
                );
            }
        }
    }

    /**
     * Sends the owner's SALON start to players in the anchor's dimension and records who hears
     * whom in newSalonListening; every recipient in one call shares a single sequence number.
     */
    private static void broadcastSalon(MinecraftServer server,
                                       UUID ownerId,
                                       GlobalPos anchor,
                                       Holder<JukeboxSong> song,
                                       boolean trackJustStarted,
                                       Map<UUID, UUID> newSalonListening) {
        if (anchor == null) {
            return;
        }
        ServerLevel targetLevel = server.getLevel(anchor.dimension());
        if (targetLevel == null) {
            return;
        }
        ResourceLocation location = soundLocation(song);
        if (location == null) {
            return;
        }

        int sequence = AudioSequence.next();
        for (ServerPlayer listener : targetLevel.players()) {
            UUID listenerId = listener.getUUID();
            UUID previousOwner = salonListening.get(listenerId);
            boolean alreadyHearingThisOwner = ownerId.equals(previousOwner);

            // Un joueur garde ce qu'il entend : sa propre piste au casque, ou un autre salon
            // encore actif. Le propriétaire, lui, entend toujours son propre salon.
            if (Boolean.TRUE.equals(casqueAudible.get(listenerId))
                    || (previousOwner != null && !alreadyHearingThisOwner && !listenerId.equals(ownerId)
                    && salonAnchorOwners.containsValue(previousOwner))) {
                continue;
            }

            // Example: a listener kept by owner B is skipped for owner C while B still holds any
            // anchor. Once B's anchor is pruned, C records the listener here and, since the
            // listener was not already hearing C, sends a start even mid-track.
            newSalonListening.put(listenerId, ownerId);

            // Listeners already hearing this owner get no repeat start, except on a track's first
            // tick.
            if (!trackJustStarted && alreadyHearingThisOwner) {
                continue;
            }

            ModPackets.CHANNEL.send(
                    new SalonAudioStartPayload(location, song.value().description().getString(), anchor.pos(), sequence),
                    PacketDistributor.PLAYER.with(listener)
            );
        }
    }

    /**
     * No payload is sent when the song's sound event has no registry key.
     */
    private static void sendStart(ServerPlayer target, Holder<JukeboxSong> song) {
        ResourceLocation location = soundLocation(song);
        if (location == null) {
            return;
        }
        ModPackets.CHANNEL.send(
                new RemoteAudioStartPayload(location, song.value().description().getString(), AudioSequence.next()),
                PacketDistributor.PLAYER.with(target)
        );
    }

    /**
     * Keeps one owner per jukebox position. A different owner claiming it stops the previous
     * online holder's playback and sends them a stop, so the latest claimant takes the position.
     */
    private static void claimAnchor(MinecraftServer server, ServerPlayer owner, GlobalPos anchor) {
        if (anchor == null) {
            return;
        }
        UUID previousOwnerId = salonAnchorOwners.get(anchor);
        if (previousOwnerId != null && !previousOwnerId.equals(owner.getUUID())) {
            ServerPlayer previousOwner = server.getPlayerList().getPlayer(previousOwnerId);
            if (previousOwner != null) {
                JukeboxPlusData previousData = JukeboxPlusCapabilities.get(previousOwner);
                previousData.setState(PlaybackState.STOPPED);
                previousData.setElapsedTicks(0);
                ModPackets.CHANNEL.send(
                        new RemoteAudioStopPayload(AudioSequence.next()),
                        PacketDistributor.PLAYER.with(previousOwner)
                );
            }
        }
        salonAnchorOwners.put(anchor, owner.getUUID());
    }

    /**
     * An anchor entry survives only while its owner is online, in SALON mode, PLAYING or PAUSED,
     * and still has that position as last jukebox. Clicking another jukebox moves the last
     * position and frees the old one on the next tick.
     */
    private static void pruneStaleAnchors(MinecraftServer server) {
        salonAnchorOwners.entrySet().removeIf(entry -> {
            ServerPlayer owner = server.getPlayerList().getPlayer(entry.getValue());
            if (owner == null) {
                return true;
            }
            JukeboxPlusData data = JukeboxPlusCapabilities.get(owner);
            boolean stillHolds = data.getListenMode() == ListenMode.SALON
                    && (data.getState() == PlaybackState.PLAYING || data.getState() == PlaybackState.PAUSED)
                    && entry.getKey().equals(data.getLastJukeboxPos());
            return !stillHolds;
        });
    }

    /**
     * Null when the sound event holder carries no registry key; callers then skip sending.
     */
    private static ResourceLocation soundLocation(Holder<JukeboxSong> song) {
        Optional<ResourceKey<SoundEvent>> key = song.value().soundEvent().unwrapKey();
        return key.map(ResourceKey::location).orElse(null);
    }

    /**
     * Reads the map as swapped at the end of the last tick and returns a new list built from it.
     */
    public static List<UUID> currentSalonListeners(UUID ownerId) {
        List<UUID> result = new ArrayList<>();
        for (Map.Entry<UUID, UUID> entry : salonListening.entrySet()) {
            if (entry.getValue().equals(ownerId)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * The first call for a player has a null previous value and sends nothing, as do repeated
     * false calls for a stopped player.
     */
    private static void setCasqueAudible(ServerPlayer owner, boolean audible) {
        Boolean previous = casqueAudible.put(owner.getUUID(), audible);
        if (!audible && Boolean.TRUE.equals(previous)) {
            ModPackets.CHANNEL.send(
                    new RemoteAudioStopPayload(AudioSequence.next()),
                    PacketDistributor.PLAYER.with(owner)
            );
        }
    }

    /**
     * Moves on after a track ends, resetting elapsed to 0 so the next tick sends starts.
     * Sequential play stops after the last disc: with 3 discs, index 1 moves to 2, and index 2
     * stops while keeping index 2. Shuffle takes its index from pickRandomExcluding and never
     * stops by itself. An empty list stops in either mode.
     */
    private static void advanceToNext(JukeboxPlusData data) {
        List<ItemStack> discs = data.getDiscs();
        if (discs.isEmpty()) {
            data.setState(PlaybackState.STOPPED);
            data.setElapsedTicks(0);
            return;
        }

        if (data.isShuffle()) {
            data.setCurrentIndex(JukeboxPlusData.pickRandomExcluding(discs.size(), data.getCurrentIndex()));
            data.setElapsedTicks(0);
        } else {
            int current = data.getCurrentIndex();
            if (current >= discs.size() - 1) {
                data.setState(PlaybackState.STOPPED);
                data.setElapsedTicks(0);
            } else {
                data.setCurrentIndex(current + 1);
                data.setElapsedTicks(0);
            }
        }
    }
}
