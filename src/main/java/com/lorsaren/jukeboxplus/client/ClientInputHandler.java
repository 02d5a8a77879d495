package com.lorsaren.jukeboxplus.client;

import com.lorsaren.jukeboxplus.config.JukeboxPlusConfig;
import com.lorsaren.jukeboxplus.network.ModPackets;
import com.lorsaren.jukeboxplus.network.PlaybackAction;
import com.lorsaren.jukeboxplus.network.RemoteControlPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public class ClientInputHandler {

    /** Etat de pause observe au tick precedent, pour detecter les transitions. */
    private static boolean wasInPauseFlow = false;

    /**
     * Both START and END fire each tick; working on END only keeps key handling to once per tick.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // On n'agit qu'une fois par tick client (en fin de phase END).
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Reverifie la suspension du jeu : gel/reprise ou coupure/retour du
        // volume audio selon l'ouverture d'un ecran de pause.
        updatePauseFlowState();

        // Touche "Ouvrir le casque" : on rattrape les presses multiples
        // (spam de la touche -> on ouvre quand meme l'ecran une seule fois).
        while (ModKeyMappings.TOGGLE_HUD.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();

            // Securite : on ne force pas l'ouverture si une autre Screen
            // (inventaire, chat, autre mod...) est deja ouverte. On ne veut
            // pas ecraser ce que le joueur est en train de faire.
            if (mc.screen != null) {
                // continue rather than break: the remaining queued presses are still consumed and
                // dropped, so they don't open the HUD once the other screen closes.
                continue;
            }

            if (RemoteHudState.remoteUnlocked) {
                // setScreen makes mc.screen non-null at once, so any further presses in this same
                // loop hit the check above and are dropped.
                mc.setScreen(new RemoteHudScreen());
            } else if (mc.player != null) {
                // Casque verrouille : feedback discret, comme pour la borne.
                // Le palier et l'objet sont ceux du CONFIG, pas de la recipe.
                mc.player.displayClientMessage(Component.translatable(
                        "jukeboxplus.message.casque_locked",
                        JukeboxPlusConfig.unlockItemCount.get(),
                        new ItemStack(JukeboxPlusConfig.resolveUnlockItem()).getHoverName()), true);
            }
        }

        // ==================================================================
        // PILOTAGE AU CLAVIER — court-circuite entierement l'ecran
        //
        // Ces 4 touches permettent de controler la lecture meme quand
        // l'ecran n'est PAS ouvert. Elles envoient le meme payload
        // RemoteControlPayload que les boutons du HUD.
        // ==================================================================
        while (ModKeyMappings.REMOTE_PREVIOUS.consumeClick()) {
            ModPackets.CHANNEL.send(new RemoteControlPayload(PlaybackAction.PREVIOUS), PacketDistributor.SERVER.noArg());
        }
        // Every press in one tick sends the same action: playing only changes when the server's
        // reply arrives.
        while (ModKeyMappings.REMOTE_PLAY_PAUSE.consumeClick()) {
            // Toggle : si ca joue, on demande PAUSE, sinon PLAY.
            ModPackets.CHANNEL.send(new RemoteControlPayload(
                    RemoteHudState.playing ? PlaybackAction.PAUSE : PlaybackAction.PLAY),
                    PacketDistributor.SERVER.noArg());
        }
        while (ModKeyMappings.REMOTE_STOP.consumeClick()) {
            ModPackets.CHANNEL.send(new RemoteControlPayload(PlaybackAction.STOP), PacketDistributor.SERVER.noArg());
        }
        while (ModKeyMappings.REMOTE_NEXT.consumeClick()) {
            ModPackets.CHANNEL.send(new RemoteControlPayload(PlaybackAction.NEXT), PacketDistributor.SERVER.noArg());
        }

        // Tick audio custom : applique le volume courant et coupe le son
        // des bornes salon hors de portee.
        CustomAudioPlayer.tick();
    }

    /**
     * Observe l'ouverture/la fermeture d'un ecran de pause pour (re)synchroniser
     * l'etat audio avec l'etat de suspension du jeu.
     *
     * <ul>
     *   <li>Jeu peut se figer (solo non publie) : on PAUSE reellement la source
     *       OpenAL. Elle se fige la ou elle en est et reprend a la fermeture.</li>
     *   <li>Jeu ne peut pas se figer (multi ou solo publie) : on BAISSE juste
     *       le volume a 0 sans arreter la source. On reactive simplement le
     *       volume a la fermeture du menu.</li>
     * </ul>
     */
    private static void updatePauseFlowState() {
        Minecraft mc = Minecraft.getInstance();
        // Only screens that report isPauseScreen count; an inventory or chat screen leaves
        // playback untouched.
        boolean inPauseFlow = mc.screen != null && mc.screen.isPauseScreen();

        // Menu toujours ouvert : on reapplique (un appel en double est ignore), ce qui
        // coupe aussi une piste lancee apres son ouverture.
        if (inPauseFlow == wasInPauseFlow && !inPauseFlow) {
            return;
        }
        wasInPauseFlow = inPauseFlow;

        if (inPauseFlow) {
            // The game only truly freezes when the integrated server is not opened to LAN.
            boolean trueFreeze = mc.hasSingleplayerServer()
                    && !mc.getSingleplayerServer().isPublished();
            CustomAudioPlayer.onGamePauseScreenOpened(trueFreeze);
        } else {
            // Menu ferme : on reprend la source ou on reactive le volume.
            CustomAudioPlayer.onGamePauseScreenClosed();
        }
    }
}
