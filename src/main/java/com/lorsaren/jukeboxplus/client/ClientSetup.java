/*
 * Client-only wiring, called from the mod constructor. It hooks client setup and key-mapping
 * registration onto the mod bus, and registers the input and disconnect handlers on the game bus.
 */
package com.lorsaren.jukeboxplus.client;

import com.lorsaren.jukeboxplus.menu.ModMenuTypes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ClientSetup {

    private ClientSetup() {
    }

    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(ClientSetup::clientSetup);
        modEventBus.addListener(ModKeyMappings::register);
        MinecraftForge.EVENT_BUS.register(ClientInputHandler.class);
        MinecraftForge.EVENT_BUS.register(ClientDisconnectHandler.class);
    }

    private static void clientSetup(FMLClientSetupEvent event) {
        // Reapplique le volume musique sauvegarde le plus tot possible (il est
        // lu a chaque calcul du gain de lecture).
        ClientSettings.load();
        // enqueueWork defers the screen registration to the main thread, so that opening the
        // JukeboxPlus menu builds a JukeboxPlusScreen.
        event.enqueueWork(() -> MenuScreens.register(
                ModMenuTypes.JUKEBOX_PLUS_MENU.get(),
                (menu, inventory, title) -> new JukeboxPlusScreen(menu, inventory, title)
        ));
    }
}
