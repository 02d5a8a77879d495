/*
 * Registers one NeoForge data attachment, under the jukeboxplus namespace, that holds
 * JukeboxPlusData.
 */
package com.lorsaren.jukeboxplus.data;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {
    /**
     * Its entries are created only once this register is added to the mod event bus.
     */
    public static final DeferredRegister<AttachmentType<?>> REGISTER = DeferredRegister.create(
        NeoForgeRegistries.ATTACHMENT_TYPES,
        "jukeboxplus"
    );

    /**
     * Each holder starts with a new JukeboxPlusData, is saved through its codec, and is carried
     * over to the new player when the owner dies.
     */
    public static final Supplier<AttachmentType<JukeboxPlusData>> PERSONAL_JUKEBOX = REGISTER.register(
        "personal_jukebox",
        () -> AttachmentType.builder(JukeboxPlusData::new)
            .serialize(JukeboxPlusData.CODEC)
            .copyOnDeath()
            .build()
    );

    private ModAttachments() {
    }
}
