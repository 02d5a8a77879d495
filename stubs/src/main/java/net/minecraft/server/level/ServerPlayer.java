// Stand-in for Minecraft's ServerPlayer, for building and testing without the game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {

    private final MinecraftServer server;
    public final Connection connection = new Connection();
    /** The chat lines this player was sent. */
    public final List<Component> messages = new ArrayList<>();
    private int permissionLevel;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }

    /** Opens the menu on the server, then on the client through the menu's type and the registered screen. */
    public OptionalInt openMenu(MenuProvider provider) {
        // Null here means no menu is open. Minecraft keeps the inventory menu in containerMenu and
        // closes any other menu.
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        // A null menu is not checked here; Minecraft returns an empty OptionalInt for it.
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        containerMenu = menu;
        Component title = provider.getDisplayName();
        connection.receive(null, () -> MenuScreens.create(menu.getType(), Minecraft.getInstance(), id, title));
        return OptionalInt.of(id);
    }

    @Override
    public void closeContainer() {
        doCloseContainer();
        connection.receive(null, () -> Minecraft.getInstance().player.clientSideCloseContainer());
    }

    /** Closes the open menu on the server side only, as when the client asked for it. */
    public void doCloseContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }

    /** A right-click on a block, as the server receives it. */
    public void useItemOn(InteractionHand hand, BlockPos pos) {
        // Only the Forge event is posted. The item and block use that Minecraft runs after it does
        // not happen here.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, pos));
    }

    public void changeDimension(ServerLevel destination) {
        ResourceKey<Level> from = level.dimension();
        level = destination;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, destination.dimension()));
    }
}
