/*
 * Builds the mod's Forge config spec in three sections (headphone mode, disc duplication, audio
 * falloff) and turns the configured item ids into items, falling back to built-in items. Values
 * are read through get() at each call, so they reflect the loaded config file. They can be read
 * only after SPEC has been registered and loaded.
 */
package com.lorsaren.jukeboxplus.config;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

public final class JukeboxPlusConfig {

    /**
     * Built once in the static block below, after every value has been defined on the builder.
     */
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue headphoneModeFreeForEveryone;
    public static final ForgeConfigSpec.ConfigValue<String> unlockItem;
    public static final ForgeConfigSpec.IntValue unlockItemCount;
    public static final ForgeConfigSpec.ConfigValue<String> duplicateItem;
    public static final ForgeConfigSpec.IntValue duplicateItemCount;
    public static final ForgeConfigSpec.DoubleValue salonMaxDistance;
    public static final ForgeConfigSpec.DoubleValue salonReferenceDistance;
    public static final ForgeConfigSpec.DoubleValue salonRolloff;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Each push opens a named section and the matching pop closes it, so the keys defined
        // between them sit in that section and later sections do not nest inside it.
        builder.push("headphone mode");
        headphoneModeFreeForEveryone = builder
                .comment("If true, headphone mode is active for every player without needing to pay the unlock cost below.")
                .define("freeForEveryone", false);
        unlockItem = builder
                .comment("Item required to unlock headphone mode (full item id, e.g. minecraft:emerald_block). Ignored if freeForEveryone is true.")
                .define("unlockItem", "minecraft:emerald_block");
        // Accepted counts run from 1 to 64 inclusive, so a cost of zero items cannot be
        // configured.
        unlockItemCount = builder
                .comment("Amount of that item required.")
                .defineInRange("unlockItemCount", 1, 1, 64);
        builder.pop();

        builder.push("duplicate");
        duplicateItem = builder
                .comment("Item required to duplicate a disc (full item id, e.g. minecraft:emerald).")
                .define("duplicateItem", "minecraft:emerald");
        duplicateItemCount = builder
                .comment("Amount of that item required.")
                .defineInRange("duplicateItemCount", 1, 1, 64);
        builder.pop();

        builder.push("audio");
        // Both distances are in blocks within 1 to 512. Nothing here requires the reference
        // distance to stay below the max distance.
        salonMaxDistance = builder
                .comment("Distance in blocks beyond which a jukebox in Room mode is no longer audible.")
                .defineInRange("salonMaxDistance", 64.0, 1.0, 512.0);
        salonReferenceDistance = builder
                .comment("Distance in blocks below which the sound stays at full volume.")
                .defineInRange("salonReferenceDistance", 8.0, 1.0, 512.0);
        // The range includes 0.0.
        salonRolloff = builder
                .comment("How fast the sound fades out with distance (higher = faster falloff).")
                .defineInRange("salonRolloff", 1.0, 0.0, 10.0);
        builder.pop();

        SPEC = builder.build();
    }

    private JukeboxPlusConfig() {
    }

    /**
     * Uses the configured unlock id, or the emerald block when that id does not resolve.
     */
    public static Item resolveUnlockItem() {
        return resolveItem(unlockItem.get(), Items.EMERALD_BLOCK);
    }

    /**
     * Uses the configured duplicate id, or the emerald when that id does not resolve.
     */
    public static Item resolveDuplicateItem() {
        return resolveItem(duplicateItem.get(), Items.EMERALD);
    }

    /**
     * "minecraft:emerald" resolves to that item. A malformed id makes tryParse return null, and a
     * well-formed but unregistered id fails containsKey. Both give the fallback. The containsKey
     * check keeps an unknown id from resolving to whatever the registry returns for a missing key.
     */
    private static Item resolveItem(String id, Item fallback) {
        ResourceLocation loc = ResourceLocation.tryParse(id);
        Item item = loc != null && ForgeRegistries.ITEMS.containsKey(loc) ? ForgeRegistries.ITEMS.getValue(loc) : null;
        return item != null ? item : fallback;
    }
}
