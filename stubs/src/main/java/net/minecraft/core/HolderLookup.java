// Stand-in for Minecraft's HolderLookup, for building and testing without the game.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {

    /** The game's registries: every registered holder, by key. */
    final class Provider {
        private final Map<ResourceKey<?>, Holder.Reference<?>> holders = new HashMap<>();

        public <T> Holder.Reference<T> register(ResourceKey<T> key, T value) {
            Holder.Reference<T> holder = new Holder.Reference<>(key, value);
            holders.put(key, holder);
            return holder;
        }

        @SuppressWarnings("unchecked")
        public <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
            return Optional.ofNullable((Holder.Reference<T>) holders.get(key));
        }
    }
}
