/*
 * Drives the jukebox screen through its menu. It checks that the screen opens with a non-disc item
 * in hand and that it follows library and playback changes as the server makes them. It also
 * scrolls the list, filters it by typed text and checks that playing a filtered row plays the
 * right disc.
 */
package com.lorsaren.jukeboxplus.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.lorsaren.jukeboxplus.TestGame;
import com.lorsaren.jukeboxplus.menu.JukeboxPlusMenu;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreenTest {
    @TempDir
    static Path gameDir;

    static List<String> rows(TestGame game) {
        // List rows are the texts drawn at x = 149, the list's column; other labels are drawn
        // elsewhere.
        return game.render().texts.stream().filter(t -> t.x() == 149).map(t -> t.text()).toList();
    }

    static ItemStack disc(Item item, String name) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    @Test // a non-disc in hand opens the screen, which follows the library and playback every tick
    void menuOpensAndFollowsTheLibrary() {
        TestGame game = TestGame.start(gameDir);
        game.rightClickJukebox(new ItemStack(Items.EMERALD));
        JukeboxPlusMenu menu = assertInstanceOf(JukeboxPlusMenu.class, game.player.containerMenu);
        assertInstanceOf(JukeboxPlusScreen.class, game.mc.screen);
        assertEquals(List.of("Your jukebox is empty."), rows(game));
        // Putting a disc on the cursor and clicking slot 0 inserts it through the menu, not
        // through the jukebox block.
        menu.setCarried(new ItemStack(Items.MUSIC_DISC_CAT));
        menu.clicked(0, 0, ClickType.PICKUP, game.player);
        game.tick(1);
        assertEquals(List.of("C418 - cat"), rows(game));
        game.click("Play");
        // The ▶ prefix marks the playing row, and ⏸ marks a paused one.
        assertEquals(List.of("▶ C418 - cat"), rows(game));
        assertEquals(List.of("C418 - cat"), game.mc.render(320, 40).tooltips);
        game.mc.player.getInventory().setItem(0, new ItemStack(Items.EMERALD));
        // An item put in the hotbar after opening shows its tooltip at (150, 367), so the screen
        // draws the player's current inventory.
        assertEquals(List.of("Emerald"), game.mc.render(150, 367).tooltips);
        game.click("Pause");
        assertEquals(List.of("⏸ C418 - cat"), rows(game));
    }

    @Test // scroll, search by custom name else song title, a click on a filtered row plays the real disc
    void searchScrollAndSelect() {
        TestGame game = TestGame.start(gameDir);
        // Eight discs go in, with cat and blocks each twice and one copy of each renamed.
        for (ItemStack d : List.of(disc(Items.MUSIC_DISC_CAT, "Night"), new ItemStack(Items.MUSIC_DISC_BLOCKS), new ItemStack(Items.MUSIC_DISC_13),
                new ItemStack(Items.MUSIC_DISC_CHIRP), new ItemStack(Items.MUSIC_DISC_FAR), new ItemStack(Items.MUSIC_DISC_11),
                new ItemStack(Items.MUSIC_DISC_CAT), disc(Items.MUSIC_DISC_BLOCKS, "Mix"))) {
            game.rightClickJukebox(d);
        }
        game.openMenu();
        assertEquals("Night", rows(game).get(0));
        // Only seven rows are drawn, so "Mix", the eighth disc, is out of view until the list
        // scrolls.
        assertEquals(7, rows(game).size());
        game.mc.screen.mouseScrolled(200, 80, 0, -1);
        game.mc.screen.mouseScrolled(200, 80, 0, -1);
        // After the two scroll steps the list starts at the second disc, which brings "Mix" into
        // view.
        assertEquals(List.of("C418 - blocks", "C418 - 13", "C418 - chirp", "C418 - far", "C418 - 11", "C418 - cat", "Mix"), rows(game));
        // Clicks the search field. Typing H keeps "Night" by its custom name and "C418 - chirp" by
        // its song title, and both contain a lower-case h, so the match ignores case.
        game.mc.screen.mouseClicked(180, 36, 0);
        game.mc.screen.charTyped('H', 0);
        assertEquals(List.of("Night", "C418 - chirp"), rows(game));
        // y = 69 hits the second filtered row, chirp, which is at library index 3; the ▶ on chirp
        // shows the click was mapped back to the real disc, not to its filtered position.
        game.mc.screen.mouseClicked(150, 69, 0);
        game.click("Play");
        assertEquals(List.of("Night", "▶ C418 - chirp"), rows(game));
    }
}
