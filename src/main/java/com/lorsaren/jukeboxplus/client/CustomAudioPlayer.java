package com.lorsaren.jukeboxplus.client;

import com.lorsaren.jukeboxplus.JukeboxPlusMod;
import com.lorsaren.jukeboxplus.config.JukeboxPlusConfig;
import com.lorsaren.jukeboxplus.mixin.SoundBufferAccessor;
import com.lorsaren.jukeboxplus.mixin.SoundEngineAccessor;
import com.lorsaren.jukeboxplus.mixin.SoundManagerAccessor;
import com.mojang.blaze3d.audio.SoundBuffer;

import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.lwjgl.openal.AL10;

/**
 * Lecteur audio client JukeboxPlus, base OpenAL direct.
 *
 * <p>On recupere le {@link SoundBuffer} decode par
 * {@link net.minecraft.client.sounds.SoundBufferLibrary}, on cree nous-meme une
 * source OpenAL via {@link AL10#alGenSources()}, on y attache le buffer via
 * {@link AL10#alBufferData}, et on pilote play/pause/stop/gain directement,
 * sans passer par {@code SoundEngine}.
 *
 * <p>Contrepartie : chaque Sound distinct declenche un decodage complet en RAM
 * via SoundBufferLibrary, et la lecture ne demarre qu'une fois ce decodage
 * termine.
 */
public final class CustomAudioPlayer {

    /** Gain de base avant application du volume musique utilisateur. */
    private static final float BASE_GAIN = 4.0F;

    /** Source OpenAL en cours (-1 si rien). */
    private static int currentSourceId = -1;
    /** Buffer OpenAL en cours (-1 si rien). */
    private static int currentBufferId = -1;

    // Drapeaux d'etat lies au menu pause (Echap) :
    //
    //   - escSuspendedPlayback : en solo NON publie, le jeu se fige reellement
    //     quand un menu est ouvert. On a donc mis la source en pause ; a la
    //     fermeture du menu, il faut la relancer.
    //
    //   - escMuted : en solo publie ou en multi, le jeu ne se fige pas. La
    //     lecture continue mais on coupe son volume le temps que le menu est
    //     ouvert.
    private static boolean escSuspendedPlayback = false;
    /**
     * At most one of these two flags is true. Both are cleared by release() and by
     * onGamePauseScreenClosed().
     */
    private static boolean escMuted = false;

    /** true si la source est placee dans le monde (borne salon), false pour le casque. */
    private static boolean currentPositional = false;
    /**
     * Meaningful only while currentPositional is true; isOutOfRange reads them.
     */
    private static double currentX;
    private static double currentY;
    private static double currentZ;

    /**
     * Picks which weighted variant of the sound event gets played.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    /**
     * Id de la requete de chargement en cours. Utilise pour eviter de lire
     * plusieurs musiques quand des chargements se chevauchent.
     */
    private static int loadRequestId = 0;

    private CustomAudioPlayer() {}

    // ------------------------------------------------------------------
    // API publique (utilisee par les handlers client)
    // ------------------------------------------------------------------

    public static void playCasque(ResourceLocation soundEventLocation, String trackName) {
        // Coordinates are ignored in non-positional mode.
        load(soundEventLocation, trackName, false, 0.0, 0.0, 0.0);
    }

    public static void playSalon(ResourceLocation soundEventLocation, String trackName,
                                 double x, double y, double z) {
        load(soundEventLocation, trackName, true, x, y, z);
    }

    /**
     * Met la lecture en pause sur place (sans liberer la source). Idempotent.
     */
    public static void pause() {
        // A call with no source is a no-op. pause() sets none of the pause-menu flags, so closing
        // a menu never resumes it.
        if (currentSourceId != -1) {
            AL10.alSourcePause(currentSourceId);
        }
    }

    /**
     * Reprend la lecture a l'endroit ou on l'a laissee. Si aucune source
     * n'est presente, ne fait rien.
     */
    public static void resume() {
        if (currentSourceId != -1) {
            AL10.alSourcePlay(currentSourceId);
        }
    }

    /**
     * The id is bumped first, so a decode callback already queued sees a stale id and drops its
     * track.
     */
    public static void stop() {
        // Invalide un eventuel chargement encore en cours de decodage.
        loadRequestId++;
        release();
        RemoteHudState.playing = false;
    }

    // ------------------------------------------------------------------
    // Tick client : applique le volume musique utilisateur
    // ------------------------------------------------------------------

    /**
     * Applique le volume musique utilisateur a la source OpenAL en cours
     * (s'il y en a une). Tant que {@link #escMuted} est actif (menu pause),
     * on ne touche pas au gain : il doit rester a 0.
     */
    public static void tick() {
        // While escMuted is set the gain must stay at 0. With escSuspendedPlayback set, the gain
        // of the paused source is still refreshed, which has no audible effect.
        if (currentSourceId == -1 || escMuted) {
            return;
        }
        // En mode Salon : si le joueur a dépassé la portée max, on coupe le son.
        // On remet le volume dès qu'il se rapproche à nouveau — le buffer n'a pas été stoppé.
        if (currentPositional && isOutOfRange()) {
            // The source keeps playing while muted, so it is in step again when the player walks
            // back into range.
            AL10.alSourcef(currentSourceId, AL10.AL_GAIN, 0.0F);
            return;
        }
        // Reapplied every tick, so changes to the master, records or personal volume are heard
        // within one tick.
        AL10.alSourcef(currentSourceId, AL10.AL_GAIN, currentGain());
    }

    /**
     * Retourne true si le joueur local est à plus de salonMaxDistance blocs
     * de la borne. Retourne false si le joueur n'est pas encore instancié.
     */
    private static boolean isOutOfRange() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            // No player yet: not treated as out of range, so the normal gain applies.
            return false;
        }
        double dx = player.getX() - currentX;
        double dy = player.getY() - currentY;
        double dz = player.getZ() - currentZ;
        double distanceSq = dx * dx + dy * dy + dz * dz;
        double maxDistance = JukeboxPlusConfig.salonMaxDistance.get();
        // Squared distances avoid a sqrt. E.g. with salonMaxDistance 32 the threshold is 1024; a
        // player 40 blocks away gives 1600 > 1024, so the source is muted.
        return distanceSq > maxDistance * maxDistance;
    }

    // ------------------------------------------------------------------
    // Gestion du menu pause (Échap)
    // ------------------------------------------------------------------

    /**
     * Signale l'ouverture d'un écran de pause et réagit selon la situation :
     *
     * <ul>
     *   <li><b>Jeu reellement fige</b> (solo non publie) : on pause la source OpenAL,
     *       qui se fige sur sa position exacte et reprend a la fermeture du menu.</li>
     *   <li><b>Jeu continue</b> (solo publie ou multi) : on baisse le volume a 0
     *       sans arreter la source. La lecture continue en arriere-plan et le
     *       volume revient a la fermeture du menu.</li>
     * </ul>
     *
     * @param trueFreeze true si le jeu se fige reellement (solo non publie).
     */
    public static void onGamePauseScreenOpened(boolean trueFreeze) {
        // On ne gère l'ouverture que si une source existe et qu'on ne l'a pas déjà
        // suspendue/mise en sourdine. Un appel en double est donc ignoré.
        if (currentSourceId == -1 || escSuspendedPlayback || escMuted) {
            return;
        }
        int state = AL10.alGetSourcei(currentSourceId, AL10.AL_SOURCE_STATE);
        // Only a playing source is handled. A source paused through pause() or already finished
        // keeps both flags false, so closing the menu won't restart it.
        if (state != AL10.AL_PLAYING) {
            return;
        }
        if (trueFreeze) {
            // Gel reel du jeu : on met la source en pause.
            AL10.alSourcePause(currentSourceId);
            // Tells onGamePauseScreenClosed that it must call alSourcePlay again.
            escSuspendedPlayback = true;
        } else {
            // Sans arreter la source, on baisse le volume.
            AL10.alSourcef(currentSourceId, AL10.AL_GAIN, 0.0F);
            escMuted = true;
        }
    }

    /**
     * Signale la fermeture d'un écran de pause : la source n'est relancée que
     * si on l'avait mise en pause à l'ouverture du menu, et la sourdine est levée.
     */
    public static void onGamePauseScreenClosed() {
        // The source is replayed only if it was paused here. A muted source needs nothing more:
        // clearing escMuted lets the next tick() restore its gain.
        if (currentSourceId != -1 && escSuspendedPlayback) {
            AL10.alSourcePlay(currentSourceId);
        }
        escSuspendedPlayback = false;
        escMuted = false;
    }

    // ------------------------------------------------------------------
    // API interne
    // ------------------------------------------------------------------

    private static void release() {
        // Clears the pause-menu flags so the next track never inherits the previous track's pause
        // state.
        escSuspendedPlayback = false;
        escMuted = false;
        currentPositional = false;
        if (currentSourceId != -1) {
            // The source is deleted before the buffer: OpenAL refuses to delete a buffer still
            // attached to a source.
            AL10.alSourceStop(currentSourceId);
            AL10.alDeleteSources(currentSourceId);
            currentSourceId = -1;
        }
        if (currentBufferId != -1) {
            AL10.alDeleteBuffers(currentBufferId);
            currentBufferId = -1;
        }
    }

    private static void load(ResourceLocation soundEventLocation, String trackName,
                             boolean positional, double x, double y, double z) {
        // Arret du son précédent avant de lire le suivant
        release();

        Minecraft mc = Minecraft.getInstance();
        SoundManager soundManager = mc.getSoundManager();

        // 1) Resout l'event vers son ResourceLocation concret.
        WeighedSoundEvents weighed = soundManager.getSoundEvent(soundEventLocation);
        if (weighed == null) {
            JukeboxPlusMod.LOGGER.warn("[JukeboxPlus-audio] Évènement sonore introuvable : {}", soundEventLocation);
            return;
        }
        // A new variant is drawn on every play.
        Sound sound = weighed.getSound(RANDOM);
        ResourceLocation fileLocation = sound.getPath();

        // 2) Recupere SoundBufferLibrary (cache des buffers decodes).
        SoundEngine engine = ((SoundManagerAccessor) soundManager).jukeboxplus$getSoundEngine();
        if (engine == null) {
            return;
        }
        SoundBufferLibrary buffers = ((SoundEngineAccessor) engine).jukeboxplus$getSoundBuffers();

        // 3) Decodage asynchrone du buffer complet. CompletableFuture renvoye.
        int requestId = ++loadRequestId;

        // The callback runs through mc::execute, on the client main thread, where the OpenAL calls
        // and this class's static state are used.
        buffers.getCompleteBuffer(fileLocation).thenAcceptAsync(buffer -> {
            if (requestId != loadRequestId) {
                // Ignore la lecture si un autre morceau a ete demande entre-temps
                return;
            }
            startPlayback(buffer, trackName, positional, x, y, z);
        }, mc::execute).exceptionally(error -> {
            // exceptionally() s'enregistre sur le futur renvoye par thenAcceptAsync,
            // ce qui couvre à la fois une erreur de décodage (propagee depuis
            // getCompleteBuffer) et une erreur à l'intérieur du callback.
            JukeboxPlusMod.LOGGER.warn("[JukeboxPlus-audio] Échec de décodage pour {} : {}",
                    fileLocation, error.toString());
            // Returning null completes the chain normally once the failure is logged.
            return null;
        });
    }

    private static void startPlayback(SoundBuffer buffer, String trackName,
                                      boolean positional, double x, double y, double z) {
        ByteBuffer data = ((SoundBufferAccessor) buffer).jukeboxplus$getData();
        AudioFormat format = ((SoundBufferAccessor) buffer).jukeboxplus$getFormat();
        if (data == null) {
            JukeboxPlusMod.LOGGER.warn("[JukeboxPlus-audio] Données audio vides pour {}.", trackName);
            return;
        }

        // Only 8- and 16-bit mono or stereo are accepted; anything else is logged and skipped.
        int alFormat = resolveAlFormat(format);
        if (alFormat == -1) {
            JukeboxPlusMod.LOGGER.warn("[JukeboxPlus-audio] Format audio non supporté ({} canaux, {} bits) pour {}.",
                    format.getChannels(), format.getSampleSizeInBits(), trackName);
            return;
        }

        // 4) OpenAL: genere buffer + upload data + attache a une source.
        //    Ce chemin bypass SoundEngine entierement.
        int bufferId = AL10.alGenBuffers();
        // duplicate() gives an independent position and limit over the library's cached data. The
        // float sample rate is truncated, e.g. 44100.0 -> 44100.
        AL10.alBufferData(bufferId, alFormat, data.duplicate(), (int) format.getSampleRate());
        int sourceId = AL10.alGenSources();
        AL10.alSourcei(sourceId, AL10.AL_BUFFER, bufferId);
        // Gain is set before play, so the track starts at the right level instead of waiting for
        // the next tick. If a pause menu is open, the next tick mutes it.
        AL10.alSourcef(sourceId, AL10.AL_GAIN, currentGain());

        // 5) Mode positionnel (casque relatif au listener vs bornes salon a leur position reelle).
        if (positional) {
            // Desactive le flag AL_SOURCE_RELATIVE pour utiliser les coordonnees monde.
            AL10.alSourcei(sourceId, AL10.AL_SOURCE_RELATIVE, AL10.AL_FALSE);
            // Position 3D de la source dans l'espace OpenAL (en floats).
            AL10.alSource3f(sourceId, AL10.AL_POSITION, (float) x, (float) y, (float) z);
            // Parametres d'attenuation : tous pilotes par la config
            AL10.alSourcef(sourceId, AL10.AL_ROLLOFF_FACTOR, JukeboxPlusConfig.salonRolloff.get().floatValue());
            AL10.alSourcef(sourceId, AL10.AL_REFERENCE_DISTANCE, JukeboxPlusConfig.salonReferenceDistance.get().floatValue());
            // isOutOfRange() in tick() mutes the source explicitly past this same distance.
            AL10.alSourcef(sourceId, AL10.AL_MAX_DISTANCE, JukeboxPlusConfig.salonMaxDistance.get().floatValue());
        } else {
            // Mode non-positionnel (casque) : on laisse la source relative au listener
            // (donc insensible a sa position). On colle juste la source aux origines
            // du listener (= la tete) pour qu'elle n'attenue jamais.
            AL10.alSourcei(sourceId, AL10.AL_SOURCE_RELATIVE, AL10.AL_TRUE);
            // Relative to the listener at offset 0, the source follows the head, so it is never
            // attenuated or panned.
            AL10.alSource3f(sourceId, AL10.AL_POSITION, 0.0F, 0.0F, 0.0F);
        }

        AL10.alSourcePlay(sourceId);
        // Published only after playback starts. If an early return happens above, currentSourceId
        // stays -1.
        currentSourceId = sourceId;
        currentBufferId = bufferId;
        currentPositional = positional;
        currentX = x;
        currentY = y;
        currentZ = z;
        RemoteHudState.playing = true;
        RemoteHudState.trackName = trackName;

        JukeboxPlusMod.LOGGER.info("[JukeboxPlus-audio] Lecture démarrée sur source OpenAL dédiée : {}", trackName);
    }

    /**
     * Volume final de la lecture : volume principal × volume des disques du jeu
     * × BASE_GAIN × volume musique utilisateur.
     */
    private static float currentGain() {
        Options options = Minecraft.getInstance().options;
        float musicGain = options.getSoundSourceVolume(SoundSource.MASTER)
                * options.getSoundSourceVolume(SoundSource.RECORDS);
        // E.g. master 1.0, records 0.5 and volume 50 give 1.0 * 0.5 * 4.0 * 0.5 = 1.0.
        return musicGain * BASE_GAIN * (ClientSettings.volume / 100.0F);
    }

    /** Map le pair (channels, bits) vers une constante AL_FORMAT_*. */
    private static int resolveAlFormat(AudioFormat format) {
        int channels = format.getChannels();
        int bits = format.getSampleSizeInBits();
        // Any other channel/bit combination returns -1, which startPlayback rejects.
        if (channels == 1 && bits == 8) return AL10.AL_FORMAT_MONO8;
        if (channels == 1 && bits == 16) return AL10.AL_FORMAT_MONO16;
        if (channels == 2 && bits == 8) return AL10.AL_FORMAT_STEREO8;
        if (channels == 2 && bits == 16) return AL10.AL_FORMAT_STEREO16;
        return -1;
    }
}
