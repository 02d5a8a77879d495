package com.lorsaren.jukeboxplus.event;

import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.JukeboxPlusDataProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Attache le jukebox personnel a chaque joueur (serveur et client) et le
 * conserve quand le joueur est recree (mort, retour de l'End).
 */
public class CapabilityEventHandler {

    private static final ResourceLocation PERSONAL_JUKEBOX =
            ResourceLocation.fromNamespaceAndPath("jukeboxplus", "personal_jukebox");

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(PERSONAL_JUKEBOX, new JukeboxPlusDataProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // L'ancien joueur a deja ete retire : on reactive ses capacites le
        // temps de recopier ses donnees.
        event.getOriginal().reviveCaps();
        JukeboxPlusCapabilities.get(event.getEntity()).copyFrom(JukeboxPlusCapabilities.get(event.getOriginal()));
        event.getOriginal().invalidateCaps();
    }
}
