/*
 * Drives the jukebox screen and the remote keys in a game holding two discs, then reads the
 * player's personal data to see what the server applied. It covers Play on a selected row,
 * renaming a disc from typed text and clearing that name, and the remote Next key, which depends
 * on the unlock flag.
 */
package com.lorsaren.jukeboxplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.data.ListenMode;
import com.lorsaren.jukeboxplus.data.PlaybackState;

import java.nio.file.Path;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class PayloadHandlerTest {

    @TempDir
    static Path gameDir;

    /**
     * Cat goes in first and blocks second, so their library indices are 0 and 1.
     */
    private static TestGame withTwoDiscs() {
        TestGame game = TestGame.start(gameDir);
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_BLOCKS));
        return game;
    }

    @Test
    void playButtonPlaysTheSelectedRow() {
        TestGame game = withTwoDiscs();
        game.openMenu();
        game.select("C418 - blocks");
        game.click("Play");
        JukeboxPlusData data = JukeboxPlusCapabilities.get(game.player);
        // Blocks was inserted second, hence index 1.
        assertEquals(1, data.getCurrentIndex());
        assertEquals(PlaybackState.PLAYING, data.getState());
    }

    @Test
    void renameTypedInTheScreenNamesTheDiscAndAnEmptyNameRemovesIt() {
        TestGame game = withTwoDiscs();
        game.openMenu();
        game.select("C418 - cat");
        // Clicks the rename field, matched by the end of its drawn text, so the keystrokes below
        // land in it.
        game.select("New name...");
        "Road trip mixtape".chars().forEach(c -> {
            // Each character is sent as a key press with its upper-case code and then as a typed
            // char, as a real keyboard does.
            game.mc.pressKey(Character.toUpperCase(c));
            game.mc.screen.charTyped((char) c, 0);
        });
        game.click("Rename");
        ItemStack disc = JukeboxPlusCapabilities.get(game.player).getDiscs().get(0);
        assertEquals("Road trip mixtape", disc.getHoverName().getString());
        game.tick(1);
        // Finds the text drawn 12 pixels above the "C418 - blocks" row, which is the row just
        // above it, and checks that the renamed disc shows its new name there.
        assertEquals("Road trip mixtape", game.render().texts.stream().filter(t -> t.y() == game.render().texts.stream()
                .filter(u -> u.text().equals("C418 - blocks")).findFirst().orElseThrow().y() - 12).findFirst().orElseThrow().text());
        // A second Rename click sends an empty name, which removes the CUSTOM_NAME component
        // instead of storing an empty one.
        game.click("Rename");
        assertFalse(JukeboxPlusCapabilities.get(game.player).getDiscs().get(0).has(DataComponents.CUSTOM_NAME));
    }

    @Test
    void remoteNextWorksOnlyForAnUnlockedPlayer() {
        TestGame game = withTwoDiscs();
        JukeboxPlusData data = JukeboxPlusCapabilities.get(game.player);
        game.mc.pressKey(GLFW.GLFW_KEY_PERIOD);
        game.tick(2);
        // Joining the three values checks them in one assertion; for a locked player the key press
        // changes nothing, so the index stays -1, STOPPED and SALON.
        assertEquals("-1 STOPPED SALON", data.getCurrentIndex() + " " + data.getState() + " " + data.getListenMode());

        data.setRemoteUnlocked(true);
        game.mc.pressKey(GLFW.GLFW_KEY_PERIOD);
        game.tick(2);
        // Once unlocked, Next from the stopped state picks index 0, starts playing and switches
        // the listen mode to CASQUE.
        assertEquals("0 PLAYING CASQUE", data.getCurrentIndex() + " " + data.getState() + " " + data.getListenMode());
        game.mc.pressKey(GLFW.GLFW_KEY_PERIOD);
        game.tick(2);
        assertEquals(1, data.getCurrentIndex());
        assertEquals(ListenMode.CASQUE, data.getListenMode());
    }
}
