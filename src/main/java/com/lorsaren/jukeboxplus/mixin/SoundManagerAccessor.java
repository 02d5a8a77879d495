/*
 * Mixin accessor that reads a SoundManager's private SoundEngine, the object SoundEngineAccessor
 * then opens further.
 */
package com.lorsaren.jukeboxplus.mixin;

import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SoundManager.class)
public interface SoundManagerAccessor {
    @Accessor("soundEngine")
    SoundEngine jukeboxplus$getSoundEngine();
}
