/*
 * Checks the remote HUD opened with K. Its play button starts a track on the server, the panel and
 * the volume bar can be dragged, tooltips show on hover, and K closes it again. A second test
 * checks two things: disconnecting stops the sound and resets the shared RemoteHudState, and a
 * locked player's K only posts a chat message with the unlock price. The after-each hook turns the
 * free headphone setting off again and disconnects.
 */
package com.lorsaren.jukeboxplus.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorsaren.jukeboxplus.TestGame;
import com.lorsaren.jukeboxplus.config.JukeboxPlusConfig;
import com.lorsaren.jukeboxplus.data.PlaybackState;
import com.lorsaren.jukeboxplus.network.RemoteAudioStartPayload;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class RemoteHudTest {
    @TempDir
    static Path gameDir;

    TestGame game;

    @AfterEach
    void leave() {
        JukeboxPlusConfig.headphoneModeFreeForEveryone.set(false);
        game.mc.disconnect();
    }

    /**
     * Reuses AudioTest's source scan, so any live OpenAL source counts as sounding.
     */
    static boolean sounding() {
        return AudioTest.src() != -1;
    }

    void unlockedWithCat() {
        // A free headphone mode unlocks the HUD without paying; the ticks after inserting the disc
        // run the game before the HUD is opened.
        JukeboxPlusConfig.headphoneModeFreeForEveryone.set(true);
        game = TestGame.start(gameDir);
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.tick(10);
    }

    @Test // K opens the HUD; its play button plays, the panel and the volume bar drag, hover shows tooltips; mode while paused drops the sound
    void hudPlaysDragsAndSetsVolume() throws Exception {
        unlockedWithCat();
        game.mc.pressKey(GLFW.GLFW_KEY_K);
        game.tick(1);
        var hud = assertInstanceOf(RemoteHudScreen.class, game.mc.screen);
        // The click at (50, 13) hits the play button at the panel's starting position; the server
        // must answer with a start payload naming the track.
        hud.mouseClicked(50, 13, 0);
        game.tick(10);
        assertEquals("C418 - cat", game.player.connection.received(RemoteAudioStartPayload.class).get(0).trackName());
        assertEquals(List.of("<<", "||", "[]", ">>"), game.render().strings());
        assertEquals(List.of("C418 - cat"), game.mc.render(12, 12).tooltips);
        // Dragging from (9, 9) by (100, 50) moves the whole panel, so the first button's text
        // moves from (33, 15) to (133, 65).
        hud.mouseClicked(9, 9, 0);
        hud.mouseDragged(109, 59, 0, 100, 50);
        hud.mouseReleased(109, 59, 0);
        assertEquals(new GuiGraphics.Text("<<", 133, 65, 0xFFE0E0E0), game.render().texts.get(0));
        // A 54-pixel drag on the volume bar gives 75%, which shows in the tooltip and is written
        // to the properties file.
        hud.mouseClicked(138, 82, 0);
        hud.mouseDragged(192, 82, 0, 54, 0);
        hud.mouseReleased(192, 82, 0);
        assertEquals(List.of("Volume: 75%"), game.mc.render(150, 83).tooltips);
        assertTrue(Files.readString(gameDir.resolve("config/jukeboxplus-client.properties")).contains("jukeboxVolume=75"));
        game.mc.pressKey(GLFW.GLFW_KEY_K);
        assertNull(game.mc.screen);
        game.tickUntil(RemoteHudTest::sounding);
        // O toggles play and pause, so here it pauses the running track.
        game.mc.pressKey(GLFW.GLFW_KEY_O);
        game.tick(2);
        game.mc.pressKey(GLFW.GLFW_KEY_K);
        game.tick(1);
        // The click uses the HUD's stored position, so it lands on the same button wherever the
        // panel was dragged.
        game.mc.screen.mouseClicked(RemoteHudState.hudX + 100, RemoteHudState.hudY + 8, 0);
        game.tick(2);
        assertFalse(sounding());
    }

    @Test // logging out stops the sound and forgets the HUD; a locked player's K shows the price
    void logoutResetsAudioAndHudThenLockedKeyShowsPrice() throws Exception {
        unlockedWithCat();
        game.mc.pressKey(GLFW.GLFW_KEY_O);
        game.tickUntil(RemoteHudTest::sounding);
        assertTrue(sounding());
        game.tick(10);
        assertEquals(PlaybackState.PLAYING, RemoteHudState.state);
        game.mc.disconnect();
        assertFalse(sounding());
        // After disconnecting, each RemoteHudState field is back to its empty value: not playing,
        // empty name, no discs, index -1, STOPPED.
        assertEquals(List.of(false, "", List.of(), -1, PlaybackState.STOPPED), List.of(RemoteHudState.playing,
                RemoteHudState.trackName, RemoteHudState.discs, RemoteHudState.currentIndex, RemoteHudState.state));
        JukeboxPlusConfig.headphoneModeFreeForEveryone.set(false);
        // With the free setting off, the new player is locked: K opens no screen and posts the
        // price message instead.
        game = TestGame.start(gameDir);
        game.mc.pressKey(GLFW.GLFW_KEY_K);
        game.tick(1);
        assertNull(game.mc.screen);
        assertEquals(List.of("Headphones mode is locked: unlock it for 1 Block of Emerald."),
                game.mc.player.displayedMessages.stream().map(Component::getString).toList());
    }
}
