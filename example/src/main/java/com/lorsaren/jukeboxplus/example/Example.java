/*
 * Scripts one single-player session with the mod: a jukebox is right-clicked with two discs and
 * then an empty hand. A list row and then Play are clicked where the screen drew them, and after
 * about five seconds of ticks the chat, the listed rows and the playback state are printed.
 */
package com.lorsaren.jukeboxplus.example;

import com.lorsaren.jukeboxplus.JukeboxPlusMod;
import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Starts the stand-in game with JukeboxPlus, plays the player's part for a few seconds and prints what they see. */
public final class Example {

    public static void main(String[] args) throws Exception {
        Minecraft mc = Minecraft.start(Files.createTempDirectory("jukeboxplus-game"), JukeboxPlusMod.class);
        ServerPlayer steve = mc.startSingleplayer("Steve");
        BlockPos jukebox = new BlockPos(0, 64, 2);
        steve.serverLevel().setBlockAndUpdate(jukebox, Blocks.JUKEBOX.defaultBlockState());
        steve.getInventory().setItem(0, new ItemStack(Items.MUSIC_DISC_CAT));
        steve.getInventory().setItem(1, new ItemStack(Items.MUSIC_DISC_BLOCKS));

        // Right-click with each disc in hand, then with an empty hand.
        for (int slot = 0; slot < 3; slot++) {
            // Slot 2 was never filled, so the third pass gives the empty hand.
            steve.getInventory().selected = slot;
            mc.useItemOn(InteractionHand.MAIN_HAND, jukebox);
            // useItemOn only queues the server's half of the click, and ticking runs it before the
            // next pass changes the selected slot.
            mc.tick();
            mc.tick();
        }

        // Click the first row of the list, then Play, and let the game run for five seconds.
        GuiGraphics.Text firstRow = mc.render(0, 0).texts.stream().filter(t -> t.text().startsWith("C418")).findFirst().orElseThrow();
        mc.screen.mouseClicked(firstRow.x() + 1, firstRow.y() + 1, 0);
        GuiGraphics.Text play = mc.render(0, 0).texts.stream().filter(t -> t.text().equals("Play")).findFirst().orElseThrow();
        mc.screen.mouseClicked(play.x() + 1, play.y() + 1, 0);
        for (int tick = 0; tick < 100; tick++) {
            mc.tick();
            // Sleeping 50 ms per tick keeps 100 ticks near five real seconds, which is the game's
            // rate of 20 ticks a second.
            Thread.sleep(50);
        }

        System.out.println("Chat:");
        steve.messages.forEach(line -> System.out.println("  " + line.getString()));
        System.out.println("Jukebox screen list:");
        mc.render(0, 0).texts.stream().filter(t -> t.text().contains("C418")).forEach(t -> System.out.println("  " + t.text()));
        var data = JukeboxPlusCapabilities.get(steve);
        System.out.println("Playback: " + data.getState() + ", disc " + data.getCurrentIndex() + ", " + data.getElapsedTicks() + " ticks");
        System.exit(0);
    }
}
