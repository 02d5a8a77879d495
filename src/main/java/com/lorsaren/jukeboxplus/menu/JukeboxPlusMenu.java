/*
 * Container behind the jukebox library screen: one disc insert slot plus the player's 36 inventory
 * slots, backed by the owner's JukeboxPlusData. On the server, each broadcastChanges first pulls a
 * newly placed disc from the insert slot into the library, then sends the whole library and
 * playback state to the owner as a SyncJukeboxPayload. On the client, applySync stores that
 * snapshot in the client fields for the screen to read. handleAction runs the button actions only
 * for a server player, editing the shared data and sending stop or pause/resume signals before the
 * state changes. Actions that cost items go through consumeConfigured, which checks the full
 * amount before taking any.
 */
package com.lorsaren.jukeboxplus.menu;

import com.lorsaren.jukeboxplus.config.JukeboxPlusConfig;
import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.JukeboxPlusData;
import com.lorsaren.jukeboxplus.data.ListenMode;
import com.lorsaren.jukeboxplus.data.PlaybackState;
import com.lorsaren.jukeboxplus.event.PauseResumeSignal;
import com.lorsaren.jukeboxplus.network.AudioSequence;
import com.lorsaren.jukeboxplus.network.ModPackets;
import com.lorsaren.jukeboxplus.network.PlaybackAction;
import com.lorsaren.jukeboxplus.network.RemoteAudioStopPayload;
import com.lorsaren.jukeboxplus.network.SyncJukeboxPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

public class JukeboxPlusMenu extends AbstractContainerMenu {
    private final Level level;
    private final HolderLookup.Provider registryAccess;
    private final Player owner;
    /** The owner's jukebox data. */
    private final JukeboxPlusData data;
    /** Single slot used to insert a disc into the library. */
    private final SimpleContainer insertContainer = new SimpleContainer(1);
    /** Last seen content of {@link #insertContainer}, so insertion fires only on change. */
    private ItemStack lastCheckedInsert = ItemStack.EMPTY;

    // Client-mirrored state, refreshed by SyncJukeboxPayload.
    private List<ItemStack> clientDiscs = new ArrayList<>();
    /**
     * -1 stands for no current disc, the same convention the server data uses for getCurrentIndex.
     */
    private int clientCurrentIndex = -1;
    private PlaybackState clientState = PlaybackState.STOPPED;
    private boolean clientShuffle = false;
    private ListenMode clientListenMode = ListenMode.SALON;
    private boolean clientRemoteUnlocked = false;

    /** Single constructor used by both sides through the menu type. */
    public JukeboxPlusMenu(int windowId, Inventory inventory) {
        // The same constructor runs on both sides as the menu type's factory. Server-only work is
        // gated below by checking whether the owner is a ServerPlayer.
        super(ModMenuTypes.JUKEBOX_PLUS_MENU.get(), windowId);
        this.owner = inventory.player;
        this.level = inventory.player.level();
        this.registryAccess = level.registryAccess();
        this.data = JukeboxPlusCapabilities.get(owner);

        // Insert slot: only accepts items with JukeboxSong data. Duplicate titles
        // are rejected server-side when the disc is absorbed.
        this.addSlot(new Slot(insertContainer, 0, 9, 20) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // This only limits what the slot accepts; tryAbsorbInsertedDisc checks the song
                // data again on the server before adding the disc.
                return JukeboxSong.fromStack(registryAccess, stack).isPresent();
            }
        });

        // Player inventory (3 rows of 9) and hotbar.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Menu slot 0 is the insert slot. Menu slots 1–27 map to inventory slots 9–35 (the
                // main grid) and menu slots 28–36 to hotbar slots 0–8. quickMoveStack depends on
                // this order.
                this.addSlot(new Slot(inventory, col + row * 9 + 9, 9 + col * 18, 290 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(inventory, col, 9 + col * 18, 352));
        }

        if (owner instanceof ServerPlayer serverPlayer) {
            // An initial snapshot, so the client has data before the first broadcastChanges.
            syncToPlayer(serverPlayer);
        }
    }

    // --- Client-side mirror ------------------------------------------------

    public List<ItemStack> getClientDiscs() { return clientDiscs; }
    public int getClientCurrentIndex() { return clientCurrentIndex; }
    public PlaybackState getClientState() { return clientState; }
    public boolean isClientShuffle() { return clientShuffle; }
    public ListenMode getClientListenMode() { return clientListenMode; }
    public boolean isClientRemoteUnlocked() { return clientRemoteUnlocked; }

    /**
     * Called on the client with a received snapshot. The list is copied but the stacks in it are
     * shared with the argument.
     */
    public void applySync(List<ItemStack> discs, int currentIndex, PlaybackState state,
                          boolean shuffle, ListenMode listenMode, boolean remoteUnlocked) {
        this.clientDiscs = new ArrayList<>(discs);
        this.clientCurrentIndex = currentIndex;
        this.clientState = state;
        this.clientShuffle = shuffle;
        this.clientListenMode = listenMode;
        this.clientRemoteUnlocked = remoteUnlocked;
    }

    // --- Server-side sync --------------------------------------------------

    @Override
    public void broadcastChanges() {
        // The inserted disc is absorbed before syncing, so the snapshot sent next already includes
        // it. The full payload goes out on every call, whether or not anything changed.
        super.broadcastChanges();
        if (owner instanceof ServerPlayer serverPlayer) {
            tryAbsorbInsertedDisc();
            syncToPlayer(serverPlayer);
        }
    }

    /** Moves a disc from the insert slot into the library, rejecting duplicate titles. */
    private void tryAbsorbInsertedDisc() {
        ItemStack toInsert = insertContainer.getItem(0);
        // Comparing with the last seen stack makes the checks and the duplicate message run once
        // per change rather than on every broadcast. A rejected disc stays in the slot and is not
        // checked again until the slot's content changes.
        if (ItemStack.matches(toInsert, lastCheckedInsert)) return;
        // A copy is stored, so a later in-place change to the slot's stack still counts as a
        // change.
        lastCheckedInsert = toInsert.copy();
        if (toInsert.isEmpty()) return;
        if (JukeboxSong.fromStack(registryAccess, toInsert).isEmpty()) {
            return; // not a real disc: reject (should not happen, slot filters it)
        }
        if (data.containsSameDisc(toInsert)) {
            owner.sendSystemMessage(Component.translatable("jukeboxplus.message.duplicate_title"));
            return;
        }
        // A copy goes into the library and the slot is emptied. Resetting lastCheckedInsert to
        // EMPTY makes the now-empty slot count as already seen.
        data.getDiscs().add(toInsert.copy());
        insertContainer.setItem(0, ItemStack.EMPTY);
        lastCheckedInsert = ItemStack.EMPTY;
    }

    /** Renames a stored disc. An empty name removes the custom name. */
    public void handleRename(int index, String rawName) {
        // Out-of-range indices are ignored. A null or whitespace-only name becomes empty and
        // clears the custom name. The stored stack is edited in place, so the library list shows
        // the new name directly.
        if (index < 0 || index >= data.getDiscs().size()) return;
        String name = rawName == null ? "" : rawName.trim();
        ItemStack disc = data.getDiscs().get(index);
        if (name.isEmpty()) {
            disc.remove(DataComponents.CUSTOM_NAME);
        } else {
            disc.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        }
    }

    // --- Actions -----------------------------------------------------------

    /** Tells the client to stop the current sound, if one is playing or paused. */
    private void stopCurrentSoundIfPlaying(ServerPlayer player) {
        if (data.getState() == PlaybackState.PLAYING || data.getState() == PlaybackState.PAUSED) {
            ModPackets.CHANNEL.send(
                    new RemoteAudioStopPayload(AudioSequence.next()),
                    PacketDistributor.PLAYER.with(player));
        }
    }

    /**
     * index is the clicked disc row; actions that do not use it ignore it. Nothing happens unless
     * the owner is a server player.
     */
    public void handleAction(PlaybackAction action, int index) {
        if (!(owner instanceof ServerPlayer player)) return;

        switch (action) {
            case PLAY -> {
                boolean hasTarget = index >= 0 && index < data.getDiscs().size();
                int previous = data.getCurrentIndex();
                // PLAY on a row other than the current one starts a new sound. PLAY on the current
                // row, or with an out-of-range index such as -1, can only resume or continue.
                boolean startsNewSound = hasTarget && index != previous;
                // Resume of the paused sound: resume it in place rather than
                // replaying it.
                boolean resuming = !startsNewSound && data.getState() == PlaybackState.PAUSED
                        && previous != -1;
                // Example: disc 2 is paused. PLAY with index 2 or -1 sends the resume signal and
                // keeps the ticks. PLAY with index 4 sends a stop, selects 4 and resets the ticks
                // to 0.
                if (resuming) {
                    PauseResumeSignal.send(player, data, true);
                } else if (startsNewSound) {
                    stopCurrentSoundIfPlaying(player);
                }
                if (hasTarget) {
                    data.setCurrentIndex(index);
                } else if (previous == -1 && !data.getDiscs().isEmpty()) {
                    data.setCurrentIndex(0);
                    startsNewSound = true;
                }
                if (data.getCurrentIndex() != -1) {
                    data.setState(PlaybackState.PLAYING);
                    // Elapsed ticks reset only for a new sound, so a resume carries on from where
                    // it was paused.
                    if (startsNewSound) data.setElapsedTicks(0);
                }
            }
            case PAUSE -> {
                if (data.getState() == PlaybackState.PLAYING) {
                    PauseResumeSignal.send(player, data, false);
                    data.setState(PlaybackState.PAUSED);
                }
            }
            case STOP -> {
                stopCurrentSoundIfPlaying(player);
                data.setState(PlaybackState.STOPPED);
                data.setElapsedTicks(0);
            }
            case NEXT -> advance(player, 1);
            case PREVIOUS -> advance(player, -1);
            case DUPLICATE -> duplicateDisc(player, index);
            case EJECT -> ejectDisc(player, index);
            // reorder ignores a move past either end, so MOVE_UP on the first row and MOVE_DOWN on
            // the last row do nothing.
            case MOVE_UP -> reorder(index, index - 1);
            case MOVE_DOWN -> reorder(index, index + 1);
            // Only the flag flips; the current disc keeps playing and the next advance uses the
            // new setting.
            case TOGGLE_SHUFFLE -> data.setShuffle(!data.isShuffle());
            case TOGGLE_MODE -> toggleListenMode(player);
            case UNLOCK_REMOTE -> unlockRemoteListening(player);
            default -> { }
        }
    }

    /** Switches between speaker and casque listening. Going to casque requires the
     *  one-time remote unlock. A playing or paused sound is stopped before switching. */
    private void toggleListenMode(ServerPlayer player) {
        if (data.getListenMode() == ListenMode.SALON) {
            // While locked, the player is told the configured item count and item name, and the
            // mode and sound are left untouched. Going back from casque to salon has no such
            // check.
            if (!data.isRemoteUnlocked()) {
                player.sendSystemMessage(Component.translatable(
                        "jukeboxplus.message.casque_locked",
                        JukeboxPlusConfig.unlockItemCount.get(),
                        new ItemStack(JukeboxPlusConfig.resolveUnlockItem()).getHoverName()));
                return;
            }
            stopCurrentSoundIfPlaying(player);
            data.setListenMode(ListenMode.CASQUE);
        } else {
            stopCurrentSoundIfPlaying(player);
            data.setListenMode(ListenMode.SALON);
        }
    }

    /** One-time remote unlock: consumes the configured items. */
    private void unlockRemoteListening(ServerPlayer player) {
        // Already unlocked: nothing is consumed again and no message is sent.
        if (data.isRemoteUnlocked()) return;
        if (consumeConfigured(player,
                JukeboxPlusConfig.resolveUnlockItem(),
                JukeboxPlusConfig.unlockItemCount.get())) {
            data.setRemoteUnlocked(true);
            player.sendSystemMessage(Component.translatable("jukeboxplus.message.remote_unlocked"));
        } else {
            player.sendSystemMessage(Component.translatable(
                    "jukeboxplus.message.no_emerald_block",
                    JukeboxPlusConfig.unlockItemCount.get(),
                    new ItemStack(JukeboxPlusConfig.resolveUnlockItem()).getHoverName()));
        }
    }

    /** Consumes {@code count} items of {@code item} from {@code player}'s
     *  inventory. Returns {@code false} if not enough were found. */
    private boolean consumeConfigured(ServerPlayer player, Item item, int count) {
        // Two passes. The first counts matching items across the whole inventory, so nothing is
        // taken when the total is short. The second shrinks stacks in slot order until the count
        // is met. Example: count 5 with stacks of 3 and 4 takes all 3 from the first and 2 from
        // the second. A count of 0 returns true and takes nothing.
        Inventory inv = player.getInventory();
        int available = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(item)) available += inv.getItem(i).getCount();
        }
        if (available < count) return false;

        int remaining = count;
        for (int i = 0; i < inv.getContainerSize() && remaining > 0; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(item)) {
                int take = Math.min(remaining, stack.getCount());
                // shrink changes the inventory's own stack in place, so no set call is needed.
                stack.shrink(take);
                remaining -= take;
            }
        }
        return true;
    }

    private void advance(ServerPlayer player, int direction) {
        List<ItemStack> discs = data.getDiscs();
        if (discs.isEmpty()) return;
        stopCurrentSoundIfPlaying(player);
        int next;
        // When shuffle applies, direction is ignored and the current disc is never picked again.
        if (data.isShuffle() && discs.size() > 1) {
            next = JukeboxPlusData.pickRandomExcluding(discs.size(), data.getCurrentIndex());
        } else {
            int current = data.getCurrentIndex();
            next = current == -1
                    ? 0 : Math.floorMod(current + direction, discs.size());
        }
        data.setCurrentIndex(next);
        data.setState(PlaybackState.PLAYING);
        data.setElapsedTicks(0);
    }

    /**
     * The cost is taken first. Only on success does the player get a copy of the stored disc; the
     * library itself is unchanged. An out-of-range index returns before anything is consumed.
     */
    private void duplicateDisc(ServerPlayer player, int index) {
        List<ItemStack> discs = data.getDiscs();
        if (index < 0 || index >= discs.size()) return;

        // Duplication consumes the configured items from the player.
        if (!consumeConfigured(player,
                JukeboxPlusConfig.resolveDuplicateItem(),
                JukeboxPlusConfig.duplicateItemCount.get())) {
            player.sendSystemMessage(Component.translatable(
                    "jukeboxplus.message.no_emerald",
                    JukeboxPlusConfig.duplicateItemCount.get(),
                    new ItemStack(JukeboxPlusConfig.resolveDuplicateItem()).getHoverName()));
            return;
        }
        // A copy is given so the library keeps its own stack.
        giveOrDrop(player, discs.get(index).copy());
    }

    private void ejectDisc(ServerPlayer player, int index) {
        List<ItemStack> discs = data.getDiscs();
        if (index < 0 || index >= discs.size()) return;
        // Only ejecting the current disc stops the sound; ejecting any other disc leaves playback
        // running.
        if (index == data.getCurrentIndex()) {
            // Ejecting the current disc stops its sound.
            stopCurrentSoundIfPlaying(player);
        }
        ItemStack removed = discs.remove(index);
        // Called after the list removal with the removed disc's old index.
        data.onDiscRemoved(index);
        giveOrDrop(player, removed);
    }

    private void reorder(int from, int to) {
        List<ItemStack> discs = data.getDiscs();
        // Both ends must be valid indices, otherwise nothing moves.
        if (from < 0 || from >= discs.size() || to < 0 || to >= discs.size()) return;
        ItemStack moved = discs.remove(from);
        discs.add(to, moved);

        // Keep the current-index pointer on the same disc after the move.
        int current = data.getCurrentIndex();
        if (current == from) {
            data.setCurrentIndex(to);
        } else if (from < current && to >= current) {
            data.setCurrentIndex(current - 1);
        } else if (from > current && to <= current) {
            data.setCurrentIndex(current + 1);
        }
    }

    private void giveOrDrop(ServerPlayer player, ItemStack stack) {
        // If the inventory cannot take the stack, it is dropped at the player instead of being
        // lost.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    private void syncToPlayer(ServerPlayer player) {
        // The list is copied for the payload but the stacks are not. Every playback field goes
        // along, so the client mirror is replaced as a whole.
        ModPackets.CHANNEL.send(
                new SyncJukeboxPayload(new ArrayList<>(data.getDiscs()), data.getCurrentIndex(),
                        data.getState(), data.isShuffle(), data.getListenMode(), data.isRemoteUnlocked()),
                PacketDistributor.PLAYER.with(player));
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Return any disc still sitting in the insert slot.
        if (!level.isClientSide()) {
            // The leftover disc is returned to the player, and this is done only on the server.
            this.clearContainer(player, insertContainer);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Only the owning player may keep this menu open, and only while alive.
        return player == owner && player.isAlive();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(slotIndex);
        if (slot == null || !slot.hasItem()) return result;

        ItemStack stack = slot.getItem();
        // result is taken before the move. Returning it non-empty tells the caller to repeat the
        // move, while EMPTY stops it.
        result = stack.copy();

        // Slot 0 = disc insert slot.
        if (slotIndex == 0) {
            // Disc insert -> player inventory.
            if (!this.moveItemStackTo(stack, 1, 37, true)) return ItemStack.EMPTY;
        } else if (!this.moveItemStackTo(stack, 0, 1, false)) {
            // Insert slot refused it: move between main inventory and hotbar.
            if (slotIndex < 28) {
                // Any slot other than the insert slot first tries the insert slot, which only
                // accepts discs. If that fails, main-grid items (menu 1–27) go to the hotbar
                // (28–36) and hotbar items go to the main grid. From the insert slot, the reverse
                // flag fills menu slots 1–36 from the end, so hotbar first.
                if (!this.moveItemStackTo(stack, 28, 37, false)) return ItemStack.EMPTY;   // main -> hotbar
            } else if (!this.moveItemStackTo(stack, 1, 28, false)) {
                return ItemStack.EMPTY;                                                    // hotbar -> main
            }
        }

        // An emptied source slot is cleared; a partly moved stack is marked changed so it syncs.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return result;
    }
}
