// Stand-in for Minecraft's SoundBufferLibrary, for building and testing without the game.
package net.minecraft.client.sounds;

import com.mojang.blaze3d.audio.SoundBuffer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SoundBufferLibrary {

    private static final ExecutorService DECODER = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Sound decoder");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Entries stay for this object's lifetime, failed decodes included. Minecraft's library also
     * has clear(), which releases the buffers and drops them.
     */
    private final Map<ResourceLocation, CompletableFuture<SoundBuffer>> cache = new ConcurrentHashMap<>();

    /** The whole decoded file, decoded once in the background (by content: any format javax.sound reads). */
    public CompletableFuture<SoundBuffer> getCompleteBuffer(ResourceLocation soundPath) {
        return cache.computeIfAbsent(soundPath, path -> CompletableFuture.supplyAsync(() -> decode(path), DECODER));
    }

    private static SoundBuffer decode(ResourceLocation path) {
        try (InputStream in = new BufferedInputStream(ResourceManager.open(path));
             AudioInputStream source = AudioSystem.getAudioInputStream(in)) {
            AudioFormat format = source.getFormat();
            AudioInputStream pcm = source;
            if (!format.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED) || format.getSampleSizeInBits() != 16
                    || format.isBigEndian()) {
                format = new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, false);
                pcm = AudioSystem.getAudioInputStream(format, source);
            }
            byte[] bytes = pcm.readAllBytes();
            ByteBuffer data = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
            data.put(bytes).flip();
            return new SoundBuffer(data, format);
        } catch (Exception e) {
            throw new CompletionException("Cannot decode sound " + path + ": " + e, e);
        }
    }
}
