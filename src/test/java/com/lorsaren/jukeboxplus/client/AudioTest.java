/*
 * Reads the OpenAL state directly to check how the client plays jukebox audio. It covers headphone
 * playback relative to the listener, with gain taken from the game's volume sliders, and room
 * playback placed at the jukebox with the configured distance model. It also checks pausing,
 * muting when out of range or when a LAN game is paused, and the ordering of start and stop
 * messages by sequence number. Each test starts a fresh game; the after-each hook restores the
 * config values and volumes the tests change and disconnects, so settings do not leak into the
 * next test.
 */
package com.lorsaren.jukeboxplus.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.openal.AL10.*;

import com.lorsaren.jukeboxplus.TestGame;
import com.lorsaren.jukeboxplus.config.JukeboxPlusConfig;
import com.lorsaren.jukeboxplus.network.ModPackets;
import com.lorsaren.jukeboxplus.network.RemoteAudioStartPayload;
import com.lorsaren.jukeboxplus.network.RemoteAudioStopPayload;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class AudioTest {
    @TempDir
    static Path gameDir;
    TestGame game;

    @AfterEach
    void leave() {
        JukeboxPlusConfig.headphoneModeFreeForEveryone.set(false);
        JukeboxPlusConfig.salonMaxDistance.set(64.0);
        JukeboxPlusConfig.salonReferenceDistance.set(8.0);
        JukeboxPlusConfig.salonRolloff.set(1.0);
        game.mc.options.setSoundSourceVolume(SoundSource.MASTER, 1.0F);
        game.mc.options.setSoundSourceVolume(SoundSource.RECORDS, 1.0F);
        game.mc.disconnect();
    }

    /**
     * Scans ids 1 to 999 for the first live OpenAL source and returns -1 when there is none; the
     * tests read -1 as nothing sounding.
     */
    static int src() {
        return IntStream.range(1, 1000).filter(id -> alIsSource(id)).findFirst().orElse(-1);
    }

    static List<Float> pos() {
        // Single-element arrays receive the three floats that the OpenAL call writes.
        float[] x = new float[1], y = new float[1], z = new float[1];
        alGetSource3f(src(), AL_POSITION, x, y, z);
        return List.of(x[0], y[0], z[0]);
    }

    /**
     * Presses a key, then runs the given number of ticks so the client reacts; a count of 0 leaves
     * the ticking to the caller.
     */
    void key(int key, int ticks) {
        game.mc.pressKey(key);
        game.tick(ticks);
    }

    @Test // headphones: relative to the listener, gain master x records x volume, pause/resume/stop, older sequence ignored
    void headphones() throws Exception {
        JukeboxPlusConfig.headphoneModeFreeForEveryone.set(true);
        game = TestGame.start(gameDir);
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.tick(10);
        key(GLFW.GLFW_KEY_O, 0);
        // Audio is decoded off the main thread, so the test waits, bounded by tickUntil, for the
        // source to appear.
        game.tickUntil(() -> src() != -1);
        assertEquals(List.of(AL_TRUE, AL_PLAYING), List.of(alGetSourcei(src(), AL_SOURCE_RELATIVE), alGetSourcei(src(), AL_SOURCE_STATE)));
        assertEquals(List.of(0F, 0F, 0F), pos());
        assertEquals(4.0F, alGetSourcef(src(), AL_GAIN));
        key(GLFW.GLFW_KEY_O, 2);
        assertEquals(AL_PAUSED, alGetSourcei(src(), AL_SOURCE_STATE));
        // A stop tagged with sequence 1, sent straight from the server, is older than the playback
        // already running, so the source must stay paused.
        ModPackets.CHANNEL.send(new RemoteAudioStopPayload(1), PacketDistributor.PLAYER.with(game.player));
        game.tick(1);
        assertEquals(AL_PAUSED, alGetSourcei(src(), AL_SOURCE_STATE));
        key(GLFW.GLFW_KEY_O, 2);
        assertEquals(AL_PLAYING, alGetSourcei(src(), AL_SOURCE_STATE));
        game.mc.options.setSoundSourceVolume(SoundSource.MASTER, 0.5F);
        game.mc.options.setSoundSourceVolume(SoundSource.RECORDS, 0.5F);
        key(GLFW.GLFW_KEY_K, 1);
        game.mc.screen.mouseClicked(65, 32, 0);
        key(GLFW.GLFW_KEY_K, 1);
        assertEquals(0.5F, alGetSourcef(src(), AL_GAIN));
        key(GLFW.GLFW_KEY_L, 2);
        // L stops playback and the source is deleted, so the scan finds no id.
        assertEquals(-1, src());
        game.mc.disconnect();
        game = TestGame.start(gameDir); // a new server counts its sequences from 1 again
        // This start, tagged 1, must play, so the client must not carry the previous session's
        // higher sequence across the disconnect.
        ModPackets.CHANNEL.send(new RemoteAudioStartPayload(ResourceLocation.fromNamespaceAndPath("minecraft", "music_disc.cat"),
                "C418 - cat", 1), PacketDistributor.PLAYER.with(game.player));
        game.tickUntil(() -> src() != -1);
        assertEquals(AL_PLAYING, alGetSourcei(src(), AL_SOURCE_STATE));
    }

    @Test // room: at the jukebox's centre with the config's distances; pause screen pauses (solo) or mutes (LAN); out of range mutes
    void room() throws Exception {
        JukeboxPlusConfig.salonMaxDistance.set(20.0);
        JukeboxPlusConfig.salonReferenceDistance.set(4.0);
        JukeboxPlusConfig.salonRolloff.set(2.0);
        game = TestGame.start(gameDir);
        // The player stands about 2.5 blocks from the jukebox's centre, well inside the 20-block
        // maximum set above.
        game.mc.player.setPos(0.5, 64, 3);
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.openMenu();
        game.click("Play");
        game.tickUntil(() -> src() != -1);
        assertEquals(AL_FALSE, alGetSourcei(src(), AL_SOURCE_RELATIVE));
        // The jukebox sits at (0, 64, 0), so its centre is (0.5, 64.5, 0.5).
        assertEquals(List.of(0.5F, 64.5F, 0.5F), pos());
        assertEquals(List.of(20F, 4F, 2F), List.of(alGetSourcef(src(), AL_MAX_DISTANCE), alGetSourcef(src(), AL_REFERENCE_DISTANCE), alGetSourcef(src(), AL_ROLLOFF_FACTOR)));
        float gain = alGetSourcef(src(), AL_GAIN);
        assertTrue(gain > 0);
        // In a solo game, opening the pause screen pauses the source.
        key(GLFW.GLFW_KEY_ESCAPE, 1);
        game.mc.pauseGame();
        game.tick(1);
        assertEquals(AL_PAUSED, alGetSourcei(src(), AL_SOURCE_STATE));
        game.mc.setScreen(null);
        game.tick(1);
        assertEquals(AL_PLAYING, alGetSourcei(src(), AL_SOURCE_STATE));
        // Once the game is opened to LAN, pausing keeps the source playing and sets its gain to 0.
        game.mc.getSingleplayerServer().publishServer();
        game.mc.pauseGame();
        game.tick(2);
        assertEquals(List.of(AL_PLAYING, 0F), List.of(alGetSourcei(src(), AL_SOURCE_STATE), alGetSourcef(src(), AL_GAIN)));
        game.mc.setScreen(null);
        game.tick(1);
        // After unpausing, the gain is the value read before the pause, so muting must not lose
        // it.
        assertEquals(gain, alGetSourcef(src(), AL_GAIN));
        // At z = 25 the player is about 24.5 blocks away, past the 20-block maximum, so the gain
        // drops to 0; stepping back to z = 3 restores it.
        game.mc.player.setPos(0.5, 64, 25);
        game.tick(1);
        assertEquals(0F, alGetSourcef(src(), AL_GAIN));
        game.mc.player.setPos(0.5, 64, 3);
        game.tick(1);
        assertEquals(gain, alGetSourcef(src(), AL_GAIN));
    }

    @Test // Play again while playing keeps the disc sounding; Play on the paused, selected row resumes it
    void playAgainAndPlayOnThePausedRowKeepTheDiscSounding() throws Exception {
        game = TestGame.start(gameDir);
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.openMenu();
        game.click("Play");
        game.tickUntil(() -> src() != -1);
        // A second Play while the disc plays must not stop or restart the source.
        game.click("Play");
        assertEquals(AL_PLAYING, alGetSourcei(src(), AL_SOURCE_STATE));
        game.click("Pause");
        // After Pause, selecting the paused row and pressing Play must leave the source playing.
        game.select("C418 - cat");
        game.click("Play");
        assertEquals(AL_PLAYING, alGetSourcei(src(), AL_SOURCE_STATE));
    }

    @Test // Mode to Headphones while a disc plays in Room: the owner hears it on his headphones; Mode while paused drops it
    void switchingToHeadphonesWhilePlayingInRoomRestartsItThere() throws Exception {
        JukeboxPlusConfig.headphoneModeFreeForEveryone.set(true);
        game = TestGame.start(gameDir);
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.openMenu();
        game.click("Play");
        game.tickUntil(() -> src() != -1);
        // The mode button is labelled with the current mode, so clicking "Room mode" switches to
        // headphones; the new source is relative to the listener.
        game.click("Room mode");
        game.tickUntil(() -> src() != -1);
        assertEquals(List.of(AL_TRUE, AL_PLAYING), List.of(alGetSourcei(src(), AL_SOURCE_RELATIVE), alGetSourcei(src(), AL_SOURCE_STATE)));
        game.click("Pause");
        // Switching to headphones while paused removes the source instead of starting one.
        game.click("Headphones");
        assertEquals(-1, src());
    }
}
