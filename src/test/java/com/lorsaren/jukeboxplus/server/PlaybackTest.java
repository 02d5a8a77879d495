/*
 * Checks how a player's jukebox plays over time and across players. It covers advancing through
 * the disc list, shuffle, the Room and Headphones listening modes, pausing, a second owner taking
 * the jukebox over, and the reactions to dimension changes and logout. Tests press menu buttons by
 * their labels, move the server on with tick, and read the payloads each ServerPlayer's connection
 * has recorded. Room audio is seen through SalonAudioStartPayload and Headphones audio through
 * RemoteAudioStartPayload. Tests that turn on headphoneModeFreeForEveryone turn it off again in
 * finally, because the static value would otherwise carry into later tests.
 */
package com.lorsaren.jukeboxplus.server;

import static com.lorsaren.jukeboxplus.TestGame.chat;
import static com.lorsaren.jukeboxplus.TestGame.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorsaren.jukeboxplus.TestGame;
import com.lorsaren.jukeboxplus.config.JukeboxPlusConfig;
import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.data.ListenMode;
import com.lorsaren.jukeboxplus.data.PlaybackState;
import com.lorsaren.jukeboxplus.network.AudioPauseResumePayload;
import com.lorsaren.jukeboxplus.network.RemoteAudioStartPayload;
import com.lorsaren.jukeboxplus.network.RemoteAudioStopPayload;
import com.lorsaren.jukeboxplus.network.SalonAudioStartPayload;
import com.lorsaren.jukeboxplus.network.SyncJukeboxPayload;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class PlaybackTest {

    @TempDir
    static Path gameDir;

    /**
     * Track names of every Room start this player's client received, oldest first; its size counts
     * the Room starts.
     */
    static List<String> room(ServerPlayer p) {
        return p.connection.received(SalonAudioStartPayload.class).stream().map(SalonAudioStartPayload::trackName).toList();
    }

    /**
     * The newest payload that is not a sync payload, or null when there is none, so checks see the
     * last payload of another kind.
     */
    static Object last(ServerPlayer p) {
        return p.connection.received.stream().filter(o -> !(o instanceof SyncJukeboxPayload)).reduce((a, b) -> b).orElse(null);
    }

    @Test // next disc at the end, stop after the last; replayed in shuffle, another disc follows
    void songsFollowEachOtherThenStopAfterTheLast() {
        TestGame game = TestGame.start(gameDir);
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_11));
        // The list is 11 then cat, and Play starts at index 0, 11.
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.openMenu();
        game.click("Play");
        JukeboxPlusData data = JukeboxPlusCapabilities.get(game.player);
        game.tick(1417);
        // The counter is two ahead of the 1417 ticks run here, so it had already counted two
        // before.
        assertEquals(1419, data.getElapsedTicks());
        game.tick(2);
        // Two more ticks go past the end of 11: index 1, cat, now plays, and the counter has
        // restarted and reads 1.
        assertEquals(List.of(1, 1), List.of(data.getCurrentIndex(), data.getElapsedTicks()));
        assertEquals(List.of("C418 - 11", "C418 - cat"), room(game.player));
        game.select("C418 - cat");
        game.click("Move up");
        // Moving cat up gives cat, 11. From cat at index 0, >> goes to 11 at index 1, the last
        // disc.
        game.click(">>");
        game.tick(1420);
        // With shuffle off, reaching the end of the last disc stops playback, leaves the index at
        // 1 and sends a stop last.
        assertEquals(List.of(PlaybackState.STOPPED, 1), List.of(data.getState(), data.getCurrentIndex()));
        assertInstanceOf(RemoteAudioStopPayload.class, last(game.player));
        assertEquals(List.of("C418 - 11", "C418 - cat", "C418 - 11"), room(game.player));
        game.select("C418 - 11");
        game.click("Shuffle: Off");
        game.click("Play");
        game.tick(1420);
        // With shuffle on, the end of 11 does not stop playback; it goes on at index 0, cat.
        assertEquals(List.of(PlaybackState.PLAYING, 0), List.of(data.getState(), data.getCurrentIndex()));
    }

    @Test
    void shuffleTogglesAndHeadphonesAreRefusedWhileLocked() {
        TestGame game = TestGame.start(gameDir);
        game.openMenu();
        game.click("Shuffle: Off");
        // The Room mode button asks for Headphones, which are still locked. The mode stays SALON
        // and chat gives the unlock price.
        game.click("Room mode");
        JukeboxPlusData data = JukeboxPlusCapabilities.get(game.player);
        assertEquals(List.of(true, ListenMode.SALON), List.of(data.isShuffle(), data.getListenMode()));
        // The button label follows the toggle.
        assertTrue(game.render().strings().contains("Shuffle: On"));
        assertEquals(List.of("Headphones mode is locked: unlock it for 1 Block of Emerald."), chat(game.player));
    }

    @Test // Headphones reach the owner only, switching back stops the sound
    void unlockIsPaidOnceFreeModeCostsNothingAndHeadphonesReachOnlyTheOwner() {
        TestGame game = TestGame.start(gameDir);
        ServerPlayer alex = game.join("Alex");
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.openMenu();
        JukeboxPlusData data = JukeboxPlusCapabilities.get(game.player);
        JukeboxPlusConfig.headphoneModeFreeForEveryone.set(true);
        try {
            // With the free setting on, the switch to Headphones works without unlocking.
            game.click("Room mode");
            assertEquals(ListenMode.CASQUE, data.getListenMode());
        } finally {
            JukeboxPlusConfig.headphoneModeFreeForEveryone.set(false);
        }
        // Back to Room mode, and with the setting off, Headphones are locked again.
        game.click("Headphones");
        // Unlocking without payment is refused with the cost message.
        game.clickUnlock();
        game.player.getInventory().setItem(5, new ItemStack(Items.EMERALD_BLOCK, 2));
        game.clickUnlock();
        // Two Blocks of Emerald, then two unlocks: one block is taken, and the second click
        // neither charges nor adds a chat line.
        game.clickUnlock();
        assertEquals(1, count(game.player, Items.EMERALD_BLOCK));
        assertEquals(List.of("Disc inserted into your jukebox.", "You need 1 Block of Emerald to unlock Headphones mode.",
                "Headphones mode unlocked!"), chat(game.player));
        game.click("Room mode");
        // Now unlocked, the switch to Headphones goes through, and Play sends a remote start to
        // the owner alone.
        game.click("Play");
        assertEquals(List.of("C418 - cat"), game.player.connection.received(RemoteAudioStartPayload.class).stream()
                .map(RemoteAudioStartPayload::trackName).toList());
        assertTrue(room(alex).isEmpty() && alex.connection.received(RemoteAudioStartPayload.class).isEmpty());
        game.click("Headphones");
        // Going back to Room mode stops the owner's headphone audio and restarts the track as Room
        // audio, which Alex now hears.
        assertFalse(game.player.connection.received(RemoteAudioStopPayload.class).isEmpty());
        assertEquals(List.of("C418 - cat"), room(alex));
    }

    @Test // Room mode reaches the anchor's dimension only; pause/resume; Bob's client plays there: takeover
    void roomModeReachesItsDimensionAndASecondOwnerTakesTheJukeboxOver() {
        TestGame game = TestGame.start(gameDir);
        ServerPlayer alex = game.join("Alex"), nico = game.join("Nico");
        // Alex stays in the overworld with the jukebox; Nico goes to the nether before anything
        // plays.
        nico.changeDimension(game.server.getLevel(Level.NETHER));
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.openMenu();
        game.click("Play");
        game.click("Pause");
        game.click("Pause");
        assertEquals(List.of("C418 - cat"), room(alex));
        assertEquals(List.of(false, true), alex.connection.received(AudioPauseResumePayload.class).stream()
                .map(AudioPauseResumePayload::resume).toList());
        game.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        game.tick(1);
        // The first owner's connection is detached from the client, and the same client then joins
        // as Bob, so the menu and buttons below are Bob's.
        game.player.connection.setClient(null);
        ServerPlayer bob = game.mc.connect(game.server, "Bob");
        bob.getInventory().setItem(0, new ItemStack(Items.MUSIC_DISC_BLOCKS));
        game.openMenu();
        // Used twice with blocks in Bob's hand; Play then gives blocks, so the disc reached Bob's
        // library.
        game.openMenu();
        game.click("Play");
        // Bob playing at the same jukebox stops the first owner's playback and sends him a stop.
        assertEquals(PlaybackState.STOPPED, JukeboxPlusCapabilities.get(game.player).getState());
        assertFalse(game.player.connection.received(RemoteAudioStopPayload.class).isEmpty());
        assertEquals(List.of("C418 - cat", "C418 - blocks"), room(alex));
        // Nico, in the nether, has received no payload of any kind.
        assertTrue(nico.connection.received.isEmpty());
    }

    @Test // two Rooms in one dimension keep their listeners, and a Headphones owner entering a Room keeps his track
    void twoRoomsInOneDimensionAndAHeadphonesOwnerKeepTheirOwnTracks() {
        TestGame game = TestGame.start(gameDir);
        ServerPlayer alex = game.join("Alex");
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.openMenu();
        game.click("Play");
        game.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        game.tick(1);
        game.player.connection.setClient(null);
        ServerPlayer bob = game.mc.connect(game.server, "Bob");
        BlockPos second = new BlockPos(8, 64, 0);
        // A second jukebox in the same overworld, 8 blocks along x.
        game.server.overworld().setBlockAndUpdate(second, Blocks.JUKEBOX.defaultBlockState());
        bob.getInventory().setItem(0, new ItemStack(Items.MUSIC_DISC_BLOCKS));
        game.mc.useItemOn(InteractionHand.MAIN_HAND, second);
        game.mc.useItemOn(InteractionHand.MAIN_HAND, second);
        // useItemOn only queues the server side of each use, so ticks must run before Play.
        game.tick(2);
        game.click("Play");
        game.tick(5);
        assertEquals(List.of("C418 - cat"), room(alex));
        assertEquals(List.of("C418 - cat"), room(game.player));
        // Each Room keeps its own listeners: Bob's blocks start reached neither Alex nor the first
        // owner.
        assertEquals(List.of("C418 - cat", "C418 - blocks"), room(bob));
        JukeboxPlusConfig.headphoneModeFreeForEveryone.set(true);
        try {
            // Bob switches to Headphones for free. His trip to the nether and back must add no
            // Room start, and his last payload must be a Headphones start.
            game.click("Room mode");
            int heard = room(bob).size();
            bob.changeDimension(game.server.getLevel(Level.NETHER));
            game.tick(1);
            bob.changeDimension(game.server.overworld());
            game.tick(1);
            assertEquals(heard, room(bob).size());
            assertInstanceOf(RemoteAudioStartPayload.class, last(bob));
        } finally {
            JukeboxPlusConfig.headphoneModeFreeForEveryone.set(false);
        }
    }

    @Test
    void dimensionChangesRestartOrStopTheSoundAndLogoutStopsPlayback() {
        TestGame game = TestGame.start(gameDir);
        ServerPlayer alex = game.join("Alex");
        // Alex starts in the nether, away from the jukebox.
        alex.changeDimension(game.server.getLevel(Level.NETHER));
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.openMenu();
        game.click("Play");
        alex.changeDimension(game.server.overworld());
        // Moving into the anchor's dimension while the disc plays starts the Room track for Alex.
        assertEquals(List.of("C418 - cat"), room(alex));
        game.tick(1);
        alex.changeDimension(game.server.getLevel(Level.NETHER));
        game.tick(1);
        // Leaving it again sends a stop.
        assertInstanceOf(RemoteAudioStopPayload.class, last(alex));
        game.player.setPermissionLevel(2);
        game.server.getCommands().performPrefixedCommand(game.player.createCommandSourceStack(), "/jukeboxplus link");
        // Link with no name unlocks the caller, so this switch to Headphones goes through.
        game.click("Room mode");
        int starts = game.player.connection.received(RemoteAudioStartPayload.class).size();
        game.player.changeDimension(game.server.getLevel(Level.NETHER));
        // In Headphones, the owner's own dimension change restarts his track: exactly one more
        // remote start.
        assertEquals(starts + 1, game.player.connection.received(RemoteAudioStartPayload.class).size());
        game.mc.disconnect();
        ServerPlayer back = game.server.getPlayerList().join(game.player.getName().getString());
        // Disconnect removes the owner from the server. Joining again under his name gives a new
        // server player whose jukebox is stopped.
        assertEquals(PlaybackState.STOPPED, JukeboxPlusCapabilities.get(back).getState());
    }
}
