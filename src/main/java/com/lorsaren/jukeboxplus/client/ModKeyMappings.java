/*
 * Declares the mod's five key bindings as shared static constants and hands them to Forge through
 * a registration event. Each binding uses the UNIVERSAL conflict context, so it is not limited to
 * a particular screen context, and each is filed under one shared category. The defaults are K for
 * the HUD, then comma, O, period and L for the remote actions.
 */
package com.lorsaren.jukeboxplus.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

/**
 * Touches du mod : HUD et bloc télécommande (précédent, lecture-pause,
 * suivant, stop), actives partout (UNIVERSAL).
 */
public final class ModKeyMappings {

    /**
     * Translation key shared by all five mappings, so they are grouped together in the controls
     * list.
     */
    private static final String CATEGORY = "key.categories.jukeboxplus";

    /** Affiche / masque le HUD. */
    public static final KeyMapping TOGGLE_HUD = new KeyMapping("key.jukeboxplus.toggle_hud",
            KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, CATEGORY);

    /** Télécommande : précédent. */
    public static final KeyMapping REMOTE_PREVIOUS = new KeyMapping("key.jukeboxplus.remote_previous",
            KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_COMMA, CATEGORY);
    /** Lecture / pause depuis la télécommande. */
    public static final KeyMapping REMOTE_PLAY_PAUSE = new KeyMapping("key.jukeboxplus.remote_play_pause",
            KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_O, CATEGORY);
    /** Suivant. */
    public static final KeyMapping REMOTE_NEXT = new KeyMapping("key.jukeboxplus.remote_next",
            KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_PERIOD, CATEGORY);
    /** Stop. */
    public static final KeyMapping REMOTE_STOP = new KeyMapping("key.jukeboxplus.remote_stop",
            KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_L, CATEGORY);

    /**
     * Private constructor: the class only holds static constants and a static method.
     */
    private ModKeyMappings() {
    }

    /**
     * Passes each of the five mappings to the registration event, so a binding left out of this
     * list never reaches the event.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_HUD);
        event.register(REMOTE_PREVIOUS);
        event.register(REMOTE_PLAY_PAUSE);
        event.register(REMOTE_NEXT);
        event.register(REMOTE_STOP);
    }

}
