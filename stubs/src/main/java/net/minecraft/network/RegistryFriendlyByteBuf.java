// Stand-in for Minecraft's RegistryFriendlyByteBuf, for building and testing without the game.
package net.minecraft.network;

import net.minecraft.core.HolderLookup;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {

    private final HolderLookup.Provider registries;

    public RegistryFriendlyByteBuf(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }
}
