/*
 * Restarts audio for a player who changes dimension by scanning every online owner whose track is
 * PLAYING; paused owners are skipped. The first owner that matches decides. The moving player's
 * own CASQUE track with remote unlock gives a headphone start. A SALON owner whose anchor lies in
 * the player's new dimension gives a room start at the anchor, unless the player's own headphone
 * track is playing. Songs are resolved with the moving player's level registries, and each start
 * takes its own sequence number.
 */
package com.lorsaren.jukeboxplus.event;

import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.data.ListenMode;
import com.lorsaren.jukeboxplus.data.PlaybackState;
import com.lorsaren.jukeboxplus.network.AudioSequence;
import com.lorsaren.jukeboxplus.network.ModPackets;
import com.lorsaren.jukeboxplus.network.RemoteAudioStartPayload;
import com.lorsaren.jukeboxplus.network.SalonAudioStartPayload;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.JukeboxSong;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public class RemoteAudioContinuityHandler {

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }

        // Relance la diffusion pour le joueur qui change de dimension :
        // - soit le propriétaire d'une piste en cours (rejoue son audio CASQUE / SALON)
        // - soit un écouteur SALON qui entre dans une dimension où une piste tourne
        for (ServerPlayer owner : server.getPlayerList().getPlayers()) {
            JukeboxPlusData data = JukeboxPlusCapabilities.get(owner);
            if (data.getState() != PlaybackState.PLAYING) {
                continue;
            }

            Holder<JukeboxSong> song = JukeboxSong.fromStack(
                    player.level().registryAccess(),
                    data.getCurrentDisc()
            ).orElse(null);
            if (song == null) {
                continue;
            }

            // The headphone case applies only when the owner is the moving player; other owners'
            // headphone tracks are never replayed to them.
            if (owner == player
                    && data.getListenMode() == ListenMode.CASQUE
                    && data.isRemoteUnlocked()) {
                sendCasqueStart(player, song);
                // Returning ends the scan, so at most one start is sent per dimension change.
                return;
            }

            // Example: an earlier owner running SALON in the new dimension is passed over while
            // the moving player plays their own CASQUE track. The loop then goes on until it
            // reaches the moving player, who gets their headphone start.
            if (data.getListenMode() == ListenMode.SALON && !hasOwnCasqueTrack(player)) {
                GlobalPos anchor = data.getLastJukeboxPos();
                // The owner may be the moving player, so a SALON owner entering their anchor's
                // dimension hears their own room broadcast again.
                if (anchor != null && anchor.dimension().equals(player.level().dimension())) {
                    sendSalonStart(player, song, anchor);
                    return;
                }
            }
        }
    }

    /** Le joueur écoute sa propre piste au casque : un salon ne la remplace pas. */
    private static boolean hasOwnCasqueTrack(ServerPlayer player) {
        JukeboxPlusData data = JukeboxPlusCapabilities.get(player);
        return data.getState() == PlaybackState.PLAYING
                && data.getListenMode() == ListenMode.CASQUE
                && data.isRemoteUnlocked();
    }

    private static void sendCasqueStart(ServerPlayer target, Holder<JukeboxSong> song) {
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
     * Only the block position goes in the payload; the caller has already checked that the
     * anchor's dimension matches the player's.
     */
    private static void sendSalonStart(ServerPlayer target, Holder<JukeboxSong> song, GlobalPos anchor) {
        ResourceLocation location = soundLocation(song);
        if (location == null) {
            return;
        }
        ModPackets.CHANNEL.send(
                new SalonAudioStartPayload(
                        location,
                        song.value().description().getString(),
                        anchor.pos(),
                        AudioSequence.next()
                ),
                PacketDistributor.PLAYER.with(target)
        );
    }

    /**
     * Null when the sound event holder has no registry key, in which case neither kind of start is
     * sent.
     */
    private static ResourceLocation soundLocation(Holder<JukeboxSong> song) {
        ResourceKey<SoundEvent> key = song.value().soundEvent().unwrapKey().orElse(null);
        return key == null ? null : key.location();
    }
}
