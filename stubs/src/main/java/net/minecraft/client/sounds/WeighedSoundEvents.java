// Stand-in for Minecraft's WeighedSoundEvents, for building and testing without the game.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.util.RandomSource;

public class WeighedSoundEvents {

    private final List<Sound> list = new ArrayList<>();

    public void addSound(Sound sound) {
        list.add(sound);
    }

    private int getWeight() {
        return list.stream().mapToInt(Sound::getWeight).sum();
    }

    /** Picks one of the sounds, each with a chance proportional to its weight. */
    public Sound getSound(RandomSource random) {
        int total = getWeight();
        if (total <= 0) {
            throw new IllegalStateException("No weighted sound to pick from");
        }
        int roll = random.nextInt(total);
        for (Sound sound : list) {
            roll -= sound.getWeight();
            if (roll < 0) {
                return sound;
            }
        }
        throw new IllegalStateException("Unreachable");
    }
}
