/*
 * The pause or resume goes first to the owner. In SALON mode it then goes to listeners from
 * JukeboxPlaybackTicker.currentSalonListeners, so the recipients reflect the mapping from the last
 * completed tick.
 */
package com.lorsaren.jukeboxplus.event;

import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.data.ListenMode;
import com.lorsaren.jukeboxplus.network.AudioPauseResumePayload;
import com.lorsaren.jukeboxplus.network.AudioSequence;
import com.lorsaren.jukeboxplus.network.ModPackets;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * Utilitaire pour envoyer un payload pause/reprise coordonne au proprietaire et a ses auditeurs SALON :
 * une seule sequence par action, partagee par tous les destinataires.
 */
public final class PauseResumeSignal {

    private PauseResumeSignal() {
    }

    public static void send(ServerPlayer owner, JukeboxPlusData data, boolean resume) {
        int sequence = AudioSequence.next();
        ModPackets.CHANNEL.send(
                new AudioPauseResumePayload(resume, sequence),
                PacketDistributor.PLAYER.with(owner)
        );

        if (data.getListenMode() == ListenMode.SALON && owner.getServer() != null) {
            for (UUID listenerId : JukeboxPlaybackTicker.currentSalonListeners(owner.getUUID())) {
                // The owner already got the payload above; skipping here avoids a second copy.
                if (listenerId.equals(owner.getUUID())) {
                    continue;
                }
                ServerPlayer listener = owner.getServer().getPlayerList().getPlayer(listenerId);
                // Listeners who went offline since that tick are skipped.
                if (listener != null) {
                    ModPackets.CHANNEL.send(
                            new AudioPauseResumePayload(resume, sequence),
                            PacketDistributor.PLAYER.with(listener)
                    );
                }
            }
        }
    }
}
