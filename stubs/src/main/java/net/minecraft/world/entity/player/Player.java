// Stand-in for Minecraft's Player, for building and testing without the game.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {

    private final String name;
    private final Inventory inventory = new Inventory(this);
    /** The open menu, null when only the player's own inventory is shown. */
    public AbstractContainerMenu containerMenu;
    /** Items the player threw on the ground. */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    protected Player(Level level, String name, UUID uuid) {
        super(level, uuid);
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        droppedItems.add(stack.copy());
        stack.setCount(0);
    }

    public void sendSystemMessage(Component message) {
    }

    public void displayClientMessage(Component message, boolean overlay) {
    }

    public abstract void closeContainer();
}
