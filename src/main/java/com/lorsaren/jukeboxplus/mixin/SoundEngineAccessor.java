/*
 * Mixin accessor that reads a SoundEngine's private sound buffer library, reached by casting the
 * engine to this interface.
 */
package com.lorsaren.jukeboxplus.mixin;

import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SoundEngine.class)
public interface SoundEngineAccessor {

    @Accessor("soundBuffers")
    SoundBufferLibrary jukeboxplus$getSoundBuffers();
}
