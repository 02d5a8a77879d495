// Stand-in for Minecraft's ResourceKey, for building and testing without the game.
package net.minecraft.resources;

import com.mojang.serialization.Codec;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {

    public static <T> ResourceKey<T> create(ResourceLocation registry, ResourceLocation location) {
        return new ResourceKey<>(registry, location);
    }

    public static <T> Codec<ResourceKey<T>> codec(ResourceLocation registry) {
        return ResourceLocation.CODEC.xmap(location -> create(registry, location), ResourceKey::location);
    }
}
