// Stand-in for Minecraft's Entity, for building and testing without the game: position, capabilities, saving.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {

    private final UUID uuid;
    protected Level level;
    private double x;
    private double y;
    private double z;
    private boolean removed;
    private boolean capsValid = true;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = event.getCapabilities();
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public HolderLookup.Provider registryAccess() {
        return level.registryAccess();
    }

    public MinecraftServer getServer() {
        return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Only the three coordinates are stored; unlike Minecraft, no bounding box or block and chunk
     * position is updated.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void setRemoved() {
        removed = true;
        invalidateCaps();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (capsValid) {
            for (ICapabilityProvider provider : capabilities.values()) {
                LazyOptional<T> found = provider.getCapability(cap, side);
                if (found.isPresent()) {
                    return found;
                }
            }
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        capsValid = false;
    }

    public void reviveCaps() {
        capsValid = true;
    }

    /** Writes every serializable capability under its key in "ForgeCaps". */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only the Forge capabilities are written; Minecraft's saveWithoutId also writes position,
        // motion, rotation and the UUID.
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) {
                caps.put(key.toString(), serializable.serializeNBT(registryAccess()));
            }
        });
        tag.put("ForgeCaps", caps);
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void load(CompoundTag tag) {
        // Only capability data is read back; position and UUID in the tag are ignored, unlike
        // Minecraft's load.
        if (tag.get("ForgeCaps") instanceof CompoundTag caps) {
            capabilities.forEach((key, provider) -> {
                if (provider instanceof INBTSerializable<?> serializable && caps.contains(key.toString())) {
                    ((INBTSerializable<Tag>) serializable).deserializeNBT(registryAccess(), caps.get(key.toString()));
                }
            });
        }
    }
}
