/*
 * Takes over right-clicks on a vanilla jukebox. Both hands' events are cancelled. On the server,
 * the main-hand click records the jukebox's dimension and position on the player's data. It then
 * either stores the held disc in the player's own disc list or opens the jukebox menu.
 */
package com.lorsaren.jukeboxplus.event;

import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.menu.JukeboxPlusMenu;

import java.util.Optional;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class JukeboxInteractionHandler {

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!event.getLevel().getBlockState(event.getPos()).is(Blocks.JUKEBOX)) {
            return;
        }

        // The off-hand event is cancelled as well, so the default jukebox use cannot run through
        // it; only the main-hand event goes further.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            event.setCanceled(true);
            return;
        }

        // Cancelled before the client-side return so both client and server skip the default block
        // use.
        event.setCanceled(true);

        if (event.getLevel().isClientSide()) {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }

        JukeboxPlusData data = JukeboxPlusCapabilities.get(serverPlayer);
        // Stored on every click, even one that inserts a disc; the playback ticker uses this
        // position as the SALON anchor.
        data.setLastJukeboxPos(new GlobalPos(serverLevel.dimension(), event.getPos()));

        ItemStack held = serverPlayer.getItemInHand(InteractionHand.MAIN_HAND);
        if (!held.isEmpty()) {
            // Only a stack that resolves to a jukebox song counts as a disc; any other item, or an
            // empty hand, opens the menu.
            Optional<Holder<JukeboxSong>> jukeboxSong = JukeboxSong.fromStack(serverLevel.registryAccess(), held);
            if (jukeboxSong.isPresent()) {
                insertDiscFromHand(serverPlayer, data, held);
                return;
            }
        }

        MenuProvider provider = new SimpleMenuProvider(
                (containerId, inv, player) -> new JukeboxPlusMenu(containerId, inv),
                Component.translatable("menu.jukeboxplus.jukebox")
        );
        serverPlayer.openMenu(provider);
    }

    private static void insertDiscFromHand(ServerPlayer player, JukeboxPlusData data, ItemStack held) {
        // When containsSameDisc reports a match, nothing is taken from the hand and only the
        // message is sent.
        if (data.containsSameDisc(held)) {
            player.sendSystemMessage(Component.translatable("jukeboxplus.message.duplicate_title"));
            return;
        }

        // The copy is taken before shrinking, because shrinking a single disc first would leave an
        // empty stack to copy; a stack of 3 leaves 2 in hand and 1 stored.
        data.getDiscs().add(held.copyWithCount(1));
        held.shrink(1);

        player.sendSystemMessage(Component.translatable("jukeboxplus.message.disc_inserted"));
    }
}
