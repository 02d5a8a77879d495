/*
 * Sets every field of a joined player's personal jukebox data and checks, through one string built
 * from all of them, that nothing is lost. The data must survive leaving and rejoining the server,
 * a respawn after death and a respawn on return from the End. Each rejoin or respawn yields a new
 * ServerPlayer, so the data must be saved and loaded, or copied by the clone handler.
 */
package com.lorsaren.jukeboxplus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.data.ListenMode;

import java.nio.file.Path;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersonalDataTest {

    @TempDir
    static Path gameDir;

    /**
     * Joins the disc list, index, listen mode, remote flag and last jukebox position into one
     * string, so a single assertEquals covers them all and a failure shows every field.
     */
    private static String describe(JukeboxPlusData data) {
        return data.getDiscs() + " " + data.getCurrentIndex() + " " + data.getListenMode() + " " + data.isRemoteUnlocked()
                + " " + data.getLastJukeboxPos();
    }

    @Test
    void jukeboxIsKeptThroughSaveLoadDeathAndReturnFromTheEnd() {
        TestGame game = TestGame.start(gameDir);
        // The client player carries the capability too, because the attach handler matches any
        // Player entity.
        JukeboxPlusCapabilities.get(game.mc.player);
        ServerPlayer alex = game.join("Alex");
        JukeboxPlusData data = JukeboxPlusCapabilities.get(alex);
        ItemStack named = new ItemStack(Items.MUSIC_DISC_CAT);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Mix"));
        data.getDiscs().add(named);
        data.getDiscs().add(new ItemStack(Items.MUSIC_DISC_FAR));
        data.setCurrentIndex(1);
        data.setListenMode(ListenMode.CASQUE);
        data.setRemoteUnlocked(true);
        // A Nether position checks that the dimension is kept along with the block coordinates.
        data.setLastJukeboxPos(new GlobalPos(Level.NETHER, TestGame.JUKEBOX));
        String expected = "[1 minecraft:music_disc_cat \"Mix\", 1 minecraft:music_disc_far] 1 CASQUE true "
                + "GlobalPos[dimension=ResourceKey[registry=minecraft:dimension, location=minecraft:the_nether], pos=BlockPos[getX=0, getY=64, getZ=0]]";

        // Removing and then joining by the same name gives a new player object, so the data must
        // go through save and load.
        game.server.getPlayerList().remove(alex);
        ServerPlayer back = game.server.getPlayerList().join(alex.getName().getString());
        assertEquals(expected, describe(JukeboxPlusCapabilities.get(back)));

        // Each respawn recreates the player; the data reaches the new one only through
        // CapabilityEventHandler.onPlayerClone copying from the original.
        ServerPlayer respawned = game.server.getPlayerList().respawn(back, true);
        assertEquals(expected, describe(JukeboxPlusCapabilities.get(respawned)));
        ServerPlayer fromTheEnd = game.server.getPlayerList().respawn(respawned, false);
        assertEquals(expected, describe(JukeboxPlusCapabilities.get(fromTheEnd)));
    }
}
