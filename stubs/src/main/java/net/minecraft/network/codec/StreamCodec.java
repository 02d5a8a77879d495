// Stand-in for Minecraft's StreamCodec, for building and testing without the game.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {

    void encode(B buf, V value);

    V decode(B buf);
}
