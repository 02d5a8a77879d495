/*
 * Attaches one JukeboxPlusData to its holder and exposes it only for the PERSONAL_JUKEBOX
 * capability, from any side. Both serialize overloads encode that data to NBT through CODEC, and
 * both deserialize overloads decode into it.
 */
package com.lorsaren.jukeboxplus.data;

import com.lorsaren.jukeboxplus.JukeboxPlusMod;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class JukeboxPlusDataProvider implements ICapabilitySerializable<Tag> {

    /**
     * Loading copies into this same instance, so the LazyOptional already handed out keeps
     * pointing at the current data.
     */
    private final JukeboxPlusData data = new JukeboxPlusData();
    private final LazyOptional<JukeboxPlusData> optional = LazyOptional.of(() -> data);

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Any other capability gets an empty optional.
        return JukeboxPlusCapabilities.PERSONAL_JUKEBOX.orEmpty(cap, optional);
    }

    public Tag serializeNBT(HolderLookup.Provider registries) {
        return writeTag();
    }

    public void deserializeNBT(HolderLookup.Provider registries, Tag nbt) {
        readTag(nbt);
    }

    public Tag serializeNBT() {
        return writeTag();
    }

    public void deserializeNBT(Tag nbt) {
        readTag(nbt);
    }

    /**
     * On an encode error the error is logged, and any partial result is returned, or else an empty
     * CompoundTag.
     */
    private Tag writeTag() {
        return JukeboxPlusData.CODEC.encodeStart(NbtOps.INSTANCE, data)
                .resultOrPartial(err -> JukeboxPlusMod.LOGGER.error("Sauvegarde JukeboxPlus impossible : {}", err))
                .orElseGet(CompoundTag::new);
    }

    /**
     * A failed parse is logged. A partial result is still copied in, and with no result the
     * existing data stays as it was.
     */
    private void readTag(Tag nbt) {
        JukeboxPlusData.CODEC.parse(NbtOps.INSTANCE, nbt)
                .resultOrPartial(err -> JukeboxPlusMod.LOGGER.error("Lecture JukeboxPlus impossible : {}", err))
                .ifPresent(data::copyFrom);
    }
}
