/*
 * Runs the /jukeboxplus commands and the configurable costs through a TestGame, then checks chat
 * replies, capability state, sync payloads and inventory counts. Each test starts its own game in
 * the class's temporary folder. The second test changes static config values and puts them back in
 * a finally block. Without that, the values would leak into the other test classes, which expect
 * one Emerald to duplicate and one Block of Emerald to unlock.
 */
package com.lorsaren.jukeboxplus.server;

import static com.lorsaren.jukeboxplus.TestGame.chat;
import static com.lorsaren.jukeboxplus.TestGame.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorsaren.jukeboxplus.TestGame;
import com.lorsaren.jukeboxplus.config.JukeboxPlusConfig;
import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.network.SyncJukeboxPayload;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsAndConfigTest {

    /**
     * Static, so JUnit makes one folder for the whole class, and every game in this class starts
     * in it.
     */
    @TempDir
    static Path gameDir;

    /**
     * Runs the command as typed, slash included, then returns every message this source has
     * collected so far, not only this command's replies. A source reused across calls therefore
     * returns its earlier replies as well.
     */
    static List<String> run(TestGame game, CommandSourceStack source, String command) {
        game.server.getCommands().performPrefixedCommand(source, command);
        return source.messages.stream().map(Component::getString).toList();
    }

    @Test // non-operator refused; list (empty, of a player, current marked); link/delink sync; HUD sync
    void operatorsListLinkAndDelinkOthersAreRefused() {
        TestGame game = TestGame.start(gameDir);
        ServerPlayer alex = game.join("Alex");
        String name = alex.getName().getString();
        // At permission level 0, link gets the generic unknown-command reply, and the check below
        // shows it unlocked nothing.
        assertEquals(List.of("Unknown or incomplete command, see below for error"),
                run(game, game.player.createCommandSourceStack(), "/jukeboxplus link"));
        assertFalse(JukeboxPlusCapabilities.get(game.player).isRemoteUnlocked());
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_BLOCKS));
        game.openMenu();
        game.select("C418 - blocks");
        game.click("Play");
        game.player.setPermissionLevel(2);
        // A new source made after the level is raised, so its message list starts empty and the
        // refusal above is not in it.
        CommandSourceStack op = game.player.createCommandSourceStack();
        // Alex has no discs, which gives the empty reply. Without a name, list shows the caller's
        // own jukebox: two discs, with the arrow on index 1, blocks, the one playing.
        run(game, op, "/jukeboxplus list " + name);
        run(game, op, "/jukeboxplus list");
        game.tick(10);
        run(game, op, "/jukeboxplus link " + name);
        assertTrue(JukeboxPlusCapabilities.get(alex).isRemoteUnlocked());
        game.tick(10);
        // By now Alex's client has received exactly two sync payloads, and both already carry the
        // unlocked flag.
        assertEquals(List.of(true, true), alex.connection.received(SyncJukeboxPayload.class).stream()
                .map(SyncJukeboxPayload::remoteUnlocked).toList());
        // The delink reply is the last entry; the ones before it come from the list and link calls
        // on the same source. Command replies are pinned here with their mixed English and French
        // text exactly as sent.
        assertEquals(List.of("Your jukebox is empty.", "Jukebox de " + game.player.getName().getString() + " - 2 disque(s) :",
                "   0. C418 - cat", "-> 1. C418 - blocks", "Mode Casque debloque pour " + name, "Mode Casque retire pour " + name),
                run(game, op, "/jukeboxplus delink " + name));
        // The third sync payload Alex receives carries the cleared flag.
        assertFalse(alex.connection.received(SyncJukeboxPayload.class).get(2).remoteUnlocked());
    }

    @Test // configured items and counts, taken across stacks; an unknown id falls back to the default
    void configuredItemsAreChargedAndAnUnknownIdFallsBackToTheDefault() {
        // An id that names no item, so duplicating falls back to the default Emerald, but still at
        // the configured count of 2. Unlocking now costs 2 Diamonds.
        JukeboxPlusConfig.duplicateItem.set("minecraft:nothing");
        JukeboxPlusConfig.duplicateItemCount.set(2);
        JukeboxPlusConfig.unlockItem.set("minecraft:diamond");
        JukeboxPlusConfig.unlockItemCount.set(2);
        try {
            TestGame game = TestGame.start(gameDir);
            game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
            // Drops the insertion reply, so chat holds only the two lines asserted below.
            game.player.messages.clear();
            game.openMenu();
            // One Emerald in slot 3 and two single Diamonds in slots 4 and 5, so each cost has to
            // be gathered from more than one stack.
            game.player.getInventory().setItem(3, new ItemStack(Items.EMERALD));
            game.player.getInventory().setItem(4, new ItemStack(Items.DIAMOND));
            game.player.getInventory().setItem(5, new ItemStack(Items.DIAMOND));
            game.select("C418 - cat");
            // Refused: 1 Emerald is below the count of 2, and the message names the fallback item.
            game.click("Duplicate");
            // A second Emerald in slot 6 makes 2, so this duplicate succeeds without a chat line
            // and takes one Emerald from each slot.
            game.player.getInventory().setItem(6, new ItemStack(Items.EMERALD));
            game.click("Duplicate");
            // Takes both Diamonds, one from slot 4 and one from slot 5.
            game.clickUnlock();
            assertEquals(List.of("You need 2 Emerald to duplicate this disc.", "Headphones mode unlocked!"), chat(game.player));
            // Neither payment leaves anything behind. The one cat disc in the inventory is the
            // copy, since the inserted one sits in the jukebox.
            assertEquals(List.of(0, 0, 1), List.of(count(game.player, Items.EMERALD), count(game.player, Items.DIAMOND),
                    count(game.player, Items.MUSIC_DISC_CAT)));
        } finally {
            JukeboxPlusConfig.duplicateItem.set("minecraft:emerald");
            JukeboxPlusConfig.duplicateItemCount.set(1);
            JukeboxPlusConfig.unlockItem.set("minecraft:emerald_block");
            JukeboxPlusConfig.unlockItemCount.set(1);
        }
    }
}
