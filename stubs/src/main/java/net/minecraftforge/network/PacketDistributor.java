// Stand-in for Forge's PacketDistributor, for building and testing without the game.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>();

    /** One player, or the server when the player is null. */
    public record PacketTarget(ServerPlayer player) {
    }

    private PacketDistributor() {
    }

    public PacketTarget with(T player) {
        return new PacketTarget((ServerPlayer) player);
    }

    public PacketTarget noArg() {
        return new PacketTarget(null);
    }
}
