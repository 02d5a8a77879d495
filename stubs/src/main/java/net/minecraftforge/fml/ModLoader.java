// Stand-in for Forge's mod loader, for building and testing without the game.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Posts a single RegisterEvent for all registries, while Forge posts one per registry.
 */
public final class ModLoader {

    private ModLoader() {
    }

    /** Constructs the @Mod class, then fires registration and, on a client, client setup and key mappings. */
    public static FMLJavaModLoadingContext load(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass + " is not a @Mod class");
        }
        if (!declared(mod.value())) {
            throw new IllegalStateException("No META-INF/mods.toml declares the mod " + mod.value());
        }
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(mod.value(), new EventBus());
        try {
            modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + mod.value(), e);
        }
        context.getModEventBus().post(new RegisterEvent());
        if (FMLEnvironment.dist.isClient()) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            context.getModEventBus().post(setup);
            setup.runEnqueuedWork();
            context.getModEventBus().post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
        }
        return context;
    }

    private static boolean declared(String modId) {
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    // Finds the mod only by the exact text modId="id" with no spaces around the
                    // equals sign, though TOML allows them.
                    if (new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("modId=\"" + modId + "\"")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
