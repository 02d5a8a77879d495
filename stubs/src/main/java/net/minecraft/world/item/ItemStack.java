// Stand-in for Minecraft's ItemStack, for building and testing without the game.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /**
     * Only id, count and custom_name are encoded; Minecraft's codec also writes the stack's
     * component changes, so any other component is lost here.
     */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(s -> ForgeRegistries.ITEMS.getKey(s.getItem())),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            Codec.STRING.optionalFieldOf("custom_name").forGetter(ItemStack::customName)
    ).apply(instance, ItemStack::create));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            // Only the count, item id and custom name go over the stream; Minecraft's stream codec
            // sends the whole component patch.
            buf.writeVarInt(stack.getCount());
            if (!stack.isEmpty()) {
                buf.writeResourceLocation(ForgeRegistries.ITEMS.getKey(stack.getItem()));
                buf.writeUtf(stack.customName().orElse(""));
            }
        }

        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            if (count <= 0) {
                return EMPTY;
            }
            ResourceLocation id = buf.readResourceLocation();
            String name = buf.readUtf();
            return create(id, count, name.isEmpty() ? Optional.empty() : Optional.of(name));
        }
    };

    private final Item item;
    private int count;
    /**
     * Holds only components set on this stack plus the item's jukebox_playable; unlike Minecraft,
     * the item's other default components are not seen through get or has.
     */
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        if (item != null && item.jukeboxPlayable() != null) {
            components.put(DataComponents.JUKEBOX_PLAYABLE, item.jukeboxPlayable());
        }
    }

    private static ItemStack create(ResourceLocation id, int count, Optional<String> customName) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id), count);
        customName.ifPresent(name -> stack.set(DataComponents.CUSTOM_NAME, Component.literal(name)));
        return stack;
    }

    private Optional<String> customName() {
        return Optional.ofNullable(get(DataComponents.CUSTOM_NAME)).map(Component::getString);
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public void remove(DataComponentType<?> type) {
        components.remove(type);
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.translatable(getItem().getDescriptionId());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + ForgeRegistries.ITEMS.getKey(getItem()) + customName().map(n -> " \"" + n + "\"").orElse("");
    }
}
