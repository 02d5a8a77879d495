// Stand-in for Forge's ModConfig, for building and testing without the game.
package net.minecraftforge.fml.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String modId) {

    public enum Type {
        COMMON, CLIENT, SERVER
    }

    /** The file the game keeps it in, under config/. */
    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }
}
