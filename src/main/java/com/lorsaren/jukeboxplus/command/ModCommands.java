/*
 * Registers an operator-only /jukeboxplus command tree that reads or changes one player's personal
 * jukebox data through the capability. Each subcommand acts on the sender unless a player argument
 * is given. "list" prints the target's disc queue and marks the current entry. "link" and "delink"
 * set the remote-unlock flag, then send the target a full sync packet so their client matches the
 * server.
 */
package com.lorsaren.jukeboxplus.command;

import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.network.ModPackets;
import com.lorsaren.jukeboxplus.network.SyncJukeboxPayload;
import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public class ModCommands {

    /**
     * The forms without an argument use getPlayerOrException, so a non-player source such as the
     * server console must name a player or the command fails.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The permission level 2 check on the root literal covers every subcommand below it.
        dispatcher.register(Commands.literal("jukeboxplus")
                .requires(source -> source.hasPermission(2))

                .then(Commands.literal("list")
                        .executes(ctx -> listDiscs(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                        .then(Commands.argument("joueur", EntityArgument.player())
                                .executes(ctx -> listDiscs(ctx.getSource(), EntityArgument.getPlayer(ctx, "joueur")))))

                .then(Commands.literal("link")
                        .executes(ctx -> setRemoteUnlocked(ctx.getSource(), ctx.getSource().getPlayerOrException(), true))
                        .then(Commands.argument("joueur", EntityArgument.player())
                                .executes(ctx -> setRemoteUnlocked(ctx.getSource(), EntityArgument.getPlayer(ctx, "joueur"), true))))

                .then(Commands.literal("delink")
                        .executes(ctx -> setRemoteUnlocked(ctx.getSource(), ctx.getSource().getPlayerOrException(), false))
                        .then(Commands.argument("joueur", EntityArgument.player())
                                .executes(ctx -> setRemoteUnlocked(ctx.getSource(), EntityArgument.getPlayer(ctx, "joueur"), false))))
        );
    }

    /**
     * The result is the number of discs listed, so an empty queue yields 0 after the translated
     * empty message and three discs yield 3.
     */
    private static int listDiscs(CommandSourceStack source, ServerPlayer target) {
        JukeboxPlusData data = JukeboxPlusCapabilities.get(target);
        if (data.getDiscs().isEmpty()) {
            source.sendSuccess(() -> Component.translatable("jukeboxplus.message.empty"), false);
            return 0;
        }
        int total = data.getDiscs().size();
        source.sendSuccess(() -> Component.literal("Jukebox de " + target.getName().getString() + " - " + total + " disque(s) :"), false);
        for (int i = 0; i < total; i++) {
            // A fresh copy of i is needed because the feedback lambda may only capture effectively
            // final locals.
            int index = i;
            // With currentIndex 1 and three discs this prints "   0. ", "-> 1. " and "   2. ". An
            // index of -1 marks no line.
            boolean current = index == data.getCurrentIndex();
            var name = discDisplayName(target, data.getDiscs().get(index));
            source.sendSuccess(() -> Component.literal((current ? "-> " : "   ") + index + ". ").append(name), false);
        }
        return total;
    }

    /**
     * Only the stored flag changes, but the sync sends isRemoteUnlocked(), so with freeForEveryone
     * on, delink still reports the effective state as unlocked to the client. The true argument
     * lets the feedback also reach other operators' logs.
     */
    private static int setRemoteUnlocked(CommandSourceStack source, ServerPlayer target, boolean unlocked) {
        JukeboxPlusData data = JukeboxPlusCapabilities.get(target);
        data.setRemoteUnlocked(unlocked);
        syncToPlayer(target, data);
        source.sendSuccess(() -> Component.literal(unlocked
                ? "Mode Casque debloque pour " + target.getName().getString()
                : "Mode Casque retire pour " + target.getName().getString()), true);
        return 1;
    }

    /**
     * The disc list is copied into a new ArrayList so the payload holds a snapshot, not the live
     * list. Elapsed ticks and the last jukebox position are not sent.
     */
    private static void syncToPlayer(ServerPlayer target, JukeboxPlusData data) {
        ModPackets.CHANNEL.send(new SyncJukeboxPayload(new ArrayList<>(data.getDiscs()), data.getCurrentIndex(),
                data.getState(), data.isShuffle(), data.getListenMode(), data.isRemoteUnlocked()),
                PacketDistributor.PLAYER.with(target));
    }

    /**
     * Precedence is a custom stack name first, then the song description from the jukebox song
     * registry, then the item's default hover name.
     */
    private static Component discDisplayName(ServerPlayer owner, ItemStack disc) {
        if (disc.has(DataComponents.CUSTOM_NAME)) {
            return disc.getHoverName();
        }
        Optional<Holder<JukeboxSong>> song = JukeboxSong.fromStack(owner.registryAccess(), disc);
        if (song.isPresent()) {
            return song.get().value().description();
        }
        return disc.getHoverName();
    }
}
