/*
 * Checks how discs enter and leave a player's jukebox library: by right-clicking the jukebox
 * block, through the menu's insert slot, and through the menu buttons that reorder, eject and
 * duplicate. Each test starts a game and acts through the block or the client-side menu. It then
 * compares the capability's disc list with chat lines and inventory counts, and also checks the
 * rendered text and stop payloads where playback is involved.
 */
package com.lorsaren.jukeboxplus.server;

import static com.lorsaren.jukeboxplus.TestGame.chat;
import static com.lorsaren.jukeboxplus.TestGame.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorsaren.jukeboxplus.TestGame;
import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.network.RemoteAudioStopPayload;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.GlobalPos;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class LibraryTest {

    @TempDir
    static Path gameDir;

    /**
     * The library as items in list order, so tests compare order and content but not stack counts.
     */
    static List<Item> discs(TestGame game) {
        return JukeboxPlusCapabilities.get(game.player).getDiscs().stream().map(ItemStack::getItem).toList();
    }

    @Test // one disc of the stack goes in, the same disc is refused, the jukebox is the anchor
    void rightClickWithADiscInsertsOneAndRefusesTheSameDisc() {
        TestGame game = TestGame.start(gameDir);
        // One stack of two, used twice. The first click takes a single disc, and the second is
        // refused as a repeat, leaving one disc with the player.
        ItemStack hand = new ItemStack(Items.MUSIC_DISC_CAT, 2);
        game.rightClickJukebox(hand);
        game.rightClickJukebox(hand);
        JukeboxPlusData data = JukeboxPlusCapabilities.get(game.player);
        assertEquals(1, data.getDiscs().size());
        assertEquals(1, data.getDiscs().get(0).getCount());
        assertEquals(1, count(game.player, Items.MUSIC_DISC_CAT));
        assertEquals(List.of("Disc inserted into your jukebox.", "This disc is already in your jukebox."), chat(game.player));
        // Inserting also records this jukebox block, in the overworld, as the anchor.
        assertEquals(new GlobalPos(Level.OVERWORLD, TestGame.JUKEBOX), data.getLastJukeboxPos());
    }

    @Test // a disc put in the slot joins, a shift-clicked duplicate stays, closing gives it back
    void insertSlotTakesADiscKeepsADuplicateAndGivesItBackOnClose() {
        TestGame game = TestGame.start(gameDir);
        game.openMenu();
        var menu = game.player.containerMenu;
        // Clicking slot 0 while carrying a disc drops it into the insert slot; after one tick it
        // is in the library.
        menu.setCarried(new ItemStack(Items.MUSIC_DISC_CAT));
        menu.clicked(0, 0, ClickType.PICKUP, game.player);
        game.tick(1);
        game.player.getInventory().setItem(4, new ItemStack(Items.MUSIC_DISC_CAT));
        // Menu slot 32 is the one this test uses for hotbar slot 4. The shift-click moves the
        // repeat into the insert slot, where it is refused and stays.
        menu.clicked(32, 0, ClickType.QUICK_MOVE, game.player);
        game.tick(1);
        assertTrue(menu.slots.get(0).getItem().is(Items.MUSIC_DISC_CAT));
        assertEquals(List.of("This disc is already in your jukebox."), chat(game.player));
        assertTrue(game.render().strings().contains("C418 - cat"));
        // Escape closes the menu. Closing hands the refused disc back, so the player has one cat
        // disc and the library one.
        game.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        game.tick(1);
        assertEquals(1, count(game.player, Items.MUSIC_DISC_CAT));
        assertEquals(List.of(Items.MUSIC_DISC_CAT), discs(game));
    }

    @Test // moves and eject keep the playing disc, duplicate costs an emerald, ejecting it stops it
    void duplicateEjectAndMovesKeepThePlayingDisc() {
        TestGame game = TestGame.start(gameDir);
        // Inserted in this order: cat, blocks, 11.
        for (Item disc : List.of(Items.MUSIC_DISC_CAT, Items.MUSIC_DISC_BLOCKS, Items.MUSIC_DISC_11)) {
            game.rightClickJukebox(new ItemStack(disc));
        }
        game.player.messages.clear();
        game.openMenu();
        game.select("C418 - 11");
        game.click("Play");
        game.select("C418 - blocks");
        // Blocks goes below 11, giving cat, 11, blocks; ejecting cat then leaves 11 and blocks,
        // with 11 still marked as playing.
        game.click("Move down");
        game.select("C418 - cat");
        game.click("Eject");
        assertEquals(List.of(Items.MUSIC_DISC_11, Items.MUSIC_DISC_BLOCKS), discs(game));
        assertTrue(game.render().strings().contains("▶ C418 - 11"));
        game.select("C418 - blocks");
        game.click("Duplicate");
        // With no Emerald in the inventory, duplicating is refused with the cost.
        assertEquals(List.of("You need 1 Emerald to duplicate this disc."), chat(game.player));
        game.player.getInventory().setItem(8, new ItemStack(Items.EMERALD));
        game.click("Duplicate");
        // The Emerald is spent, a blocks copy appears, and the ejected cat disc is also back in
        // the inventory.
        assertEquals(List.of(0, 1, 1), List.of(count(game.player, Items.EMERALD),
                count(game.player, Items.MUSIC_DISC_BLOCKS), count(game.player, Items.MUSIC_DISC_CAT)));
        game.select("C418 - 11");
        // Ejecting the disc that is playing resets the current index to -1 and sends the owner's
        // client a stop.
        game.click("Eject");
        assertEquals(List.of(Items.MUSIC_DISC_BLOCKS), discs(game));
        assertEquals(-1, JukeboxPlusCapabilities.get(game.player).getCurrentIndex());
        assertFalse(game.player.connection.received(RemoteAudioStopPayload.class).isEmpty());
    }
}
