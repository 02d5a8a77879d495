// Stand-in for Minecraft's Options, for building and testing without the game.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.sounds.SoundSource;
import org.lwjgl.glfw.GLFW;

public class Options {

    /**
     * Starts empty here, whereas the game's keyMappings holds every key binding.
     */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
    private final Map<SoundSource, Float> soundVolumes = new EnumMap<>(SoundSource.class);

    public float getSoundSourceVolume(SoundSource source) {
        return soundVolumes.getOrDefault(source, 1.0F);
    }

    public void setSoundSourceVolume(SoundSource source, float volume) {
        soundVolumes.put(source, volume);
    }
}
