// Stand-in for Minecraft's SoundEngine, for building and testing without the game.
package net.minecraft.client.sounds;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCCapabilities;

public class SoundEngine {

    private final SoundBufferLibrary soundBuffers = new SoundBufferLibrary();

    /** Opens the default OpenAL device and makes a context on it current. */
    public SoundEngine() {
        long device;
        try {
            device = ALC10.alcOpenDevice((ByteBuffer) null);
        } catch (LinkageError e) {
            throw new IllegalStateException("OpenAL is not available", e);
        }
        if (device == 0L) {
            throw new IllegalStateException("Cannot open the default OpenAL device");
        }
        ALCCapabilities capabilities = ALC.createCapabilities(device);
        long context = ALC10.alcCreateContext(device, (IntBuffer) null);
        if (context == 0L || !ALC10.alcMakeContextCurrent(context)) {
            ALC10.alcCloseDevice(device);
            throw new IllegalStateException("Cannot create an OpenAL context");
        }
        AL.createCapabilities(capabilities);
    }
}
