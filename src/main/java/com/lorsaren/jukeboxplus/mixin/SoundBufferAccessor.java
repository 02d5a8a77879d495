/*
 * Mixin accessor exposing a SoundBuffer's private byte data and audio format, read by casting a
 * SoundBuffer to this interface.
 */
package com.lorsaren.jukeboxplus.mixin;

import com.mojang.blaze3d.audio.SoundBuffer;

import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SoundBuffer.class)
public interface SoundBufferAccessor {
    @Accessor("data")
    ByteBuffer jukeboxplus$getData();

    @Accessor("format")
    AudioFormat jukeboxplus$getFormat();
}
