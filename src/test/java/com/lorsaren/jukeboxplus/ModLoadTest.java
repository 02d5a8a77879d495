/*
 * Boots the client on a temporary game directory, loads the mod and checks what it registered: one
 * common config file, eight channel messages and five key mappings in a fixed order. It also
 * checks that the client volume falls back when the saved file cannot be read. It then starts a
 * single-player game, inserts a disc by right-clicking the jukebox and opens the menu with an
 * empty hand. Finally it checks that the server-side menu, the client screen and one chat message
 * all appear.
 */
package com.lorsaren.jukeboxplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.lorsaren.jukeboxplus.client.ClientSettings;
import com.lorsaren.jukeboxplus.client.JukeboxPlusScreen;
import com.lorsaren.jukeboxplus.menu.JukeboxPlusMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {

    @TempDir
    static Path gameDir;

    @Test
    void modLoadsWithItsConfigMenuPacketsHandlersAndClientSetup() throws Exception {
        // A bad saved volume keeps the default.
        Files.createDirectories(gameDir.resolve("config"));
        // "loud" is not a number, so the client volume stays at 100, as asserted a few lines
        // below.
        Files.writeString(gameDir.resolve("config/jukeboxplus-client.properties"), "jukeboxVolume=loud\n");
        Minecraft mc = Minecraft.start(gameDir);
        var context = ModLoader.load(JukeboxPlusMod.class);

        assertEquals(List.of("jukeboxplus-common.toml"), context.getConfigs().stream().map(c -> c.getFileName()).toList());
        // The count covers every message registered on the channel, so adding or removing a
        // payload type changes it.
        assertEquals(8, com.lorsaren.jukeboxplus.network.ModPackets.CHANNEL.messageCount());
        // List equality compares position by position, so the key mappings must also be registered
        // in exactly this order.
        assertEquals(List.of("key.jukeboxplus.toggle_hud", "key.jukeboxplus.remote_previous", "key.jukeboxplus.remote_play_pause",
                "key.jukeboxplus.remote_next", "key.jukeboxplus.remote_stop"), mc.options.keyMappings.stream().map(KeyMapping::getName).toList());
        assertEquals(100, ClientSettings.volume);

        // The handlers on the Forge bus and the screen registered for the menu type: a disc goes in, the menu opens.
        TestGame game = TestGame.start(gameDir);
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        game.openMenu();
        assertInstanceOf(JukeboxPlusMenu.class, game.player.containerMenu);
        assertInstanceOf(JukeboxPlusScreen.class, mc.screen);
        assertEquals(List.of("Disc inserted into your jukebox."), TestGame.chat(game.player));
    }
}
