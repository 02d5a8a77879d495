// Stand-in for Forge's NetworkProtocol, for building and testing without the game.
package net.minecraftforge.network;

import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;

public final class NetworkProtocol<B extends FriendlyByteBuf> {

    public static final NetworkProtocol<RegistryFriendlyByteBuf> PLAY = new NetworkProtocol<>(RegistryFriendlyByteBuf::new);

    final Function<HolderLookup.Provider, B> buffers;

    private NetworkProtocol(Function<HolderLookup.Provider, B> buffers) {
        this.buffers = buffers;
    }
}
