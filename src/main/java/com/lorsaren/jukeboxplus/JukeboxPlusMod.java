/*
 * Forge entry point that wires the whole mod when the loader constructs it. It registers the
 * common config spec, attaches menu types to the mod event bus, registers the packet channel, and
 * registers static handler classes on the game event bus. Client-only setup is added last, and
 * only when running on a client.
 */
package com.lorsaren.jukeboxplus;

import com.lorsaren.jukeboxplus.client.ClientSetup;
import com.lorsaren.jukeboxplus.command.ModCommands;
import com.lorsaren.jukeboxplus.config.JukeboxPlusConfig;
import com.lorsaren.jukeboxplus.event.CapabilityEventHandler;
import com.lorsaren.jukeboxplus.event.JukeboxInteractionHandler;
import com.lorsaren.jukeboxplus.event.JukeboxPlaybackTicker;
import com.lorsaren.jukeboxplus.event.RemoteAudioContinuityHandler;
import com.lorsaren.jukeboxplus.menu.ModMenuTypes;
import com.lorsaren.jukeboxplus.network.ModPackets;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(JukeboxPlusMod.MODID)
public class JukeboxPlusMod {

    public static final String MODID = "jukeboxplus";
    public static final Logger LOGGER = LogUtils.getLogger();

    public JukeboxPlusMod(FMLJavaModLoadingContext context) {
        // Mod-lifecycle listeners go on this bus, while gameplay handlers below go on
        // MinecraftForge.EVENT_BUS.
        IEventBus eventBus = context.getModEventBus();

        context.registerConfig(ModConfig.Type.COMMON, JukeboxPlusConfig.SPEC);

        ModMenuTypes.REGISTER.register(eventBus);

        ModPackets.register();

        // Passing a Class registers only its static @SubscribeEvent methods.
        MinecraftForge.EVENT_BUS.register(JukeboxInteractionHandler.class);
        MinecraftForge.EVENT_BUS.register(JukeboxPlaybackTicker.class);
        MinecraftForge.EVENT_BUS.register(RemoteAudioContinuityHandler.class);
        MinecraftForge.EVENT_BUS.register(ModCommands.class);
        MinecraftForge.EVENT_BUS.register(CapabilityEventHandler.class);

        // The dist check keeps client-only classes from being run on a dedicated server.
        if (FMLEnvironment.dist.isClient()) {
            ClientSetup.init(eventBus);
        }

        LOGGER.info("JukeboxPlus charge.");
    }
}
