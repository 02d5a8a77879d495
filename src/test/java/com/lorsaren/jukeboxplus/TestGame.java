package com.lorsaren.jukeboxplus;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** Starts the stand-in game with the mod loaded, and plays the host's part for the tests. */
public final class TestGame {

    /**
     * The same position is used in every dimension that gets a jukebox.
     */
    public static final BlockPos JUKEBOX = new BlockPos(0, 64, 0);
    /**
     * The counter keeps player names unique across tests that share one client.
     */
    private static final AtomicInteger PLAYERS = new AtomicInteger();

    public final Minecraft mc;
    public final MinecraftServer server;
    public final ServerPlayer player;

    private TestGame(Minecraft mc, ServerPlayer player) {
        this.mc = mc;
        this.server = player.getServer();
        this.player = player;
    }

    /** A new single-player world with a jukebox at JUKEBOX in each dimension, joined by a new player. */
    public static TestGame start(Path gameDir) {
        // The client is started once and reused afterwards, so only the first test's gameDir is
        // used.
        Minecraft mc = Minecraft.getInstance() != null ? Minecraft.getInstance() : Minecraft.start(gameDir, JukeboxPlusMod.class);
        ServerPlayer player = mc.startSingleplayer("Player" + PLAYERS.incrementAndGet());
        // Only the Overworld and the Nether get a jukebox.
        for (var dimension : List.of(Level.OVERWORLD, Level.NETHER)) {
            player.getServer().getLevel(dimension).setBlockAndUpdate(JUKEBOX, Blocks.JUKEBOX.defaultBlockState());
        }
        return new TestGame(mc, player);
    }

    public ServerPlayer join(String name) {
        return server.getPlayerList().join(name + PLAYERS.incrementAndGet());
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            mc.tick();
        }
    }

    /** Ticks until the condition holds (audio is decoded off the main thread). */
    public void tickUntil(BooleanSupplier condition) throws InterruptedException {
        // This waits at most 200 ticks with 10 ms sleeps and returns quietly on timeout, so
        // callers must assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            tick(1);
            Thread.sleep(10);
        }
    }

    /** The local player right-clicks the jukebox holding that stack. */
    public void rightClickJukebox(ItemStack held) {
        // The stack replaces whatever is in the selected hotbar slot.
        player.getInventory().setItem(player.getInventory().selected, held);
        mc.useItemOn(InteractionHand.MAIN_HAND, JUKEBOX);
        tick(2);
    }

    /** Opens the jukebox screen with an empty hand. */
    public void openMenu() {
        rightClickJukebox(ItemStack.EMPTY);
    }

    public GuiGraphics render() {
        return mc.render(0, 0);
    }

    /** Clicks the button drawn with that label (the last drawn, on top: "Room mode" is also the status line). */
    public void click(String label) {
        // reduce keeps the last match, so a button wins over a status line with the same text.
        GuiGraphics.Text text = render().texts.stream().filter(t -> t.text().equals(label)).reduce((a, b) -> b)
                .orElseThrow(() -> new AssertionError("No " + label + " on screen"));
        mc.screen.mouseClicked(text.x() + 1, text.y() + 1, 0);
        mc.screen.mouseReleased(text.x() + 1, text.y() + 1, 0);
        tick(2);
    }

    public static List<String> chat(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).toList();
    }

    /** Clicks the list row drawn with that disc name (selects it, or unselects it if it was selected). */
    public void select(String name) {
        // Matching on the ending lets a row with a "▶ " or "⏸ " prefix match. The first row wins
        // when several share the ending.
        GuiGraphics.Text row = render().texts.stream().filter(t -> t.text().endsWith(name)).findFirst().orElseThrow();
        mc.screen.mouseClicked(row.x() + 1, row.y() + 1, 0);
    }

    /** Clicks the unlock button (it has no label). */
    public void clickUnlock() {
        // The coordinates are fixed, so moving the button in the screen layout breaks this.
        mc.screen.mouseClicked(147, 257, 0);
        mc.screen.mouseReleased(147, 257, 0);
        tick(2);
    }

    public static int count(ServerPlayer player, Item item) {
        int n = 0;
        // Only slots 0 to 35 are counted: hotbar and main inventory, not armour or offhand.
        for (int i = 0; i < 36; i++) {
            n += player.getInventory().getItem(i).is(item) ? player.getInventory().getItem(i).getCount() : 0;
        }
        return n;
    }
}
