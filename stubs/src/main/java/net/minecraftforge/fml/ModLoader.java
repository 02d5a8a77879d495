// Stand-in for Forge's mod loader, for building and testing without the game.
package net.minecraftforge.fml;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {

    private ModLoader() {
    }

    /** Constructs the @Mod class, then fires registration and, on a client, client setup and key mappings. */
    public static FMLJavaModLoadingContext load(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass + " is not a @Mod class");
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
}
