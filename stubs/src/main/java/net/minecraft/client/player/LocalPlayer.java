// Stand-in for Minecraft's LocalPlayer, for building and testing without the game.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {

    /** The messages shown to the player, in chat or above the hotbar. */
    public final List<Component> displayedMessages = new ArrayList<>();

    public LocalPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        displayedMessages.add(message);
    }

    /** Closes the menu here and tells the server. */
    @Override
    public void closeContainer() {
        ServerPlayer serverPlayer = Minecraft.getInstance().getConnectedPlayer();
        serverPlayer.getServer().execute(serverPlayer::doCloseContainer);
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
        Minecraft.getInstance().setScreen(null);
    }
}
