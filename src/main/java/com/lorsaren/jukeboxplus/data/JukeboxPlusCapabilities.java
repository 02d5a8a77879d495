/*
 * Holds the capability handle for per-player jukebox data. get() throws IllegalStateException
 * naming the player when the capability is absent, so callers never receive null.
 */
package com.lorsaren.jukeboxplus.data;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public final class JukeboxPlusCapabilities {

    public static final Capability<JukeboxPlusData> PERSONAL_JUKEBOX =
            CapabilityManager.get(new CapabilityToken<>() {
            });

    private JukeboxPlusCapabilities() {
    }

    public static JukeboxPlusData get(Player player) {
        return player.getCapability(PERSONAL_JUKEBOX)
                .orElseThrow(() -> new IllegalStateException("Capacité JukeboxPlus absente sur " + player.getName().getString()));
    }
}
