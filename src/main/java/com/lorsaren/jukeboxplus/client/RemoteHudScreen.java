/*
 * Draws a draggable, semi-transparent control panel and turns left clicks on it into playback
 * requests sent to the server, or into local volume changes. Each frame, render reads the shared
 * static fields of RemoteHudState and ClientSettings and lays out the disc icon, five buttons and
 * a volume bar from the same constants that mouseClicked uses to hit-test, so the two layouts must
 * be changed together. Dragging writes the panel origin back into RemoteHudState.hudX/hudY, so the
 * next frame and the next click both use the new spot. The fields dragging and draggingVolume
 * record which drag began on mouse-down; mouseDragged acts on it and mouseReleased clears it.
 */
package com.lorsaren.jukeboxplus.client;

import com.lorsaren.jukeboxplus.data.ListenMode;
import com.lorsaren.jukeboxplus.data.PlaybackState;
import com.lorsaren.jukeboxplus.network.ModPackets;
import com.lorsaren.jukeboxplus.network.PlaybackAction;
import com.lorsaren.jukeboxplus.network.RemoteControlPayload;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.JukeboxSong;
import net.minecraftforge.network.PacketDistributor;

/**
 * Transparent remote HUD screen.
 *
 * Buttons:
 *   <<   : previous track
 *   >    : play / pause toggle  (label updates to || when playing)
 *   []   : stop
 *   >>   : next track
 *   mode : toggle between headphone and room listening
 *
 * The disc icon shows the current disc; the bar below it sets the volume.
 * Drag the background to reposition.
 */
public class RemoteHudScreen extends Screen {

    /**
     * Layout in GUI pixels from the panel origin (x, y): buttons start at x+23 and step by 18
     * (x+23, x+41, x+59, x+77, x+95), so the mode button ends at x+111 inside the 114-wide panel;
     * buttons span y+4 to y+18 and the volume bar spans y+23 to y+29 inside the 32-high panel.
     */
    private static final int PADDING           = 3;
    private static final int ICON_SIZE         = 16;
    private static final int BUTTON_WIDTH      = 16;
    private static final int BUTTON_HEIGHT     = 14;
    private static final int BUTTON_GAP        = 2;
    private static final int ICON_GAP          = 4;
    private static final int VOLUME_BAR_HEIGHT = 6;
    private static final int VOLUME_GAP        = 4;
    private static final int PANEL_WIDTH       = 114;
    private static final int PANEL_HEIGHT      = 32;

    /**
     * Shown on the mode button in CASQUE mode; any other mode shows the jukebox item instead.
     */
    private static final ResourceLocation HEADPHONE_ICON =
            ResourceLocation.fromNamespaceAndPath("jukeboxplus", "textures/gui/headphone.png");
    private static final ItemStack JUKEBOX_ICON = new ItemStack(Items.JUKEBOX);

    /**
     * Only one of the two drag flags is set per press, since mouseClicked returns right after
     * setting either one.
     */
    private boolean dragging       = false;
    private int     dragOffsetX, dragOffsetY;
    private boolean draggingVolume = false;

    public RemoteHudScreen() {
        super(Component.empty());
    }

    /**
     * Returning false keeps the game running while the panel is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    /**
     * Left empty, so nothing but the panel's own fill is drawn behind the controls.
     */
    @Override public void renderBackground(GuiGraphics g, int mx, int my, float pt) {}

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = RemoteHudState.hudX;
        int y = RemoteHudState.hudY;

        // Background panel
        g.fill(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xAA000000);

        // Disc icon, hidden while stopped
        boolean showDisc = RemoteHudState.state != PlaybackState.STOPPED;
        // ItemStack.EMPTY when stopped or when no valid disc is selected, which hides both the
        // icon and its tooltip.
        ItemStack disc = showDisc ? RemoteHudState.currentDisc() : ItemStack.EMPTY;
        int iconX = x + PADDING;
        int iconY = y + PADDING;
        if (!disc.isEmpty()) {
            g.renderItem(disc, iconX, iconY);
        }

        // Buttons sit one pixel lower than the disc icon.
        int btnY  = y + PADDING + 1;
        int prevX = iconX + ICON_SIZE + ICON_GAP;
        int ppX   = prevX + BUTTON_WIDTH + BUTTON_GAP;
        int stopX = ppX   + BUTTON_WIDTH + BUTTON_GAP;
        int nextX = stopX + BUTTON_WIDTH + BUTTON_GAP;
        int modeX = nextX + BUTTON_WIDTH + BUTTON_GAP;

        PlaybackState state = RemoteHudState.state;
        boolean playing = state == PlaybackState.PLAYING;
        boolean casque  = RemoteHudState.listenMode == ListenMode.CASQUE;

        drawButton(g, prevX, btnY, "<<", 0xFFE0E0E0, mouseX, mouseY);
        // The toggle shows "||" in green only in PLAYING; in paused or stopped states it shows
        // ">".
        drawButton(g, ppX, btnY, playing ? "||" : ">", playing ? 0xFF55FF55 : 0xFFE0E0E0, mouseX, mouseY);
        // The stop label is greyed out once playback is already stopped.
        drawButton(g, stopX, btnY, "[]", state == PlaybackState.STOPPED ? 0xFF777777 : 0xFFE0E0E0, mouseX, mouseY);
        drawButton(g, nextX, btnY, ">>", 0xFFE0E0E0, mouseX, mouseY);
        drawModeButton(g, modeX, btnY, casque, mouseX, mouseY);

        // Volume bar below the icon row
        int volX = x + PADDING;
        int volY = y + PADDING + ICON_SIZE + VOLUME_GAP;
        // 114 - 2*3 = 108 pixels, the full panel width minus the side padding.
        int volW = PANEL_WIDTH - 2 * PADDING;
        drawVolumeBar(g, volX, volY, volW);

        // Called last so the tooltip draws over the panel and buttons.
        renderHoverTooltip(g, mouseX, mouseY, iconX, iconY, disc, prevX, ppX, stopX, nextX, modeX,
                btnY, volX, volY, volW);
    }

    private void drawVolumeBar(GuiGraphics g, int bx, int by, int w) {
        g.fill(bx, by, bx + w, by + VOLUME_BAR_HEIGHT, 0x99222222);
        // Volume is read as a 0-100 percentage, e.g. 50 fills round(108 * 0.5) = 54 pixels; at 0
        // no green fill is drawn.
        int filled = Math.round(w * (ClientSettings.volume / 100.0F));
        if (filled > 0) {
            g.fill(bx, by, bx + filled, by + VOLUME_BAR_HEIGHT, 0xFF55FF55);
        }
    }

    private void drawButton(GuiGraphics g, int bx, int by, String label, int color, int mouseX, int mouseY) {
        boolean hovered = isInside(mouseX, mouseY, bx, by, BUTTON_WIDTH, BUTTON_HEIGHT);
        g.fill(bx, by, bx + BUTTON_WIDTH, by + BUTTON_HEIGHT, hovered ? 0xCC444444 : 0x99222222);
        // Centres the label horizontally, using integer division, so an odd leftover width puts
        // the extra pixel on the right.
        int textX = bx + (BUTTON_WIDTH - font.width(label)) / 2;
        g.drawString(font, label, textX, by + 3, color, false);
    }

    private void drawModeButton(GuiGraphics g, int bx, int by, boolean casque, int mouseX, int mouseY) {
        boolean hovered = isInside(mouseX, mouseY, bx, by, BUTTON_WIDTH, BUTTON_HEIGHT);
        g.fill(bx, by, bx + BUTTON_WIDTH, by + BUTTON_HEIGHT, hovered ? 0xCC444444 : 0x99222222);
        // The 16-pixel icon is one pixel taller than the 14-pixel button, so it is lifted by one
        // pixel.
        int iconY = by - 1;
        if (casque) {
            // Draws the whole 16x16 texture at its native size, with no scaling or offset.
            g.blit(HEADPHONE_ICON, bx, iconY, 0.0F, 0.0F, 16, 16, 16, 16);
        } else {
            g.renderItem(JUKEBOX_ICON, bx, iconY);
        }
    }

    private void renderHoverTooltip(GuiGraphics g, int mouseX, int mouseY, int iconX, int iconY,
                                    ItemStack disc, int prevX, int ppX, int stopX, int nextX, int modeX,
                                    int btnY, int volX, int volY, int volW) {
        // At most one tooltip is shown; the volume bar is checked first, then the disc, then the
        // buttons from left to right.
        if (isInside(mouseX, mouseY, volX, volY, volW, VOLUME_BAR_HEIGHT)) {
            g.renderTooltip(font,
                    Component.translatable("jukeboxplus.tooltip.volume", ClientSettings.volume), mouseX, mouseY);
        } else if (!disc.isEmpty() && isInside(mouseX, mouseY, iconX, iconY, ICON_SIZE, ICON_SIZE)) {
            g.renderTooltip(font, discDisplayName(disc), mouseX, mouseY);
        } else if (isInside(mouseX, mouseY, prevX, btnY, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            g.renderTooltip(font, Component.translatable("jukeboxplus.button.previous"), mouseX, mouseY);
        } else if (isInside(mouseX, mouseY, ppX, btnY, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            Component label = RemoteHudState.state == PlaybackState.PLAYING
                    ? Component.translatable("jukeboxplus.button.pause")
                    : Component.translatable("jukeboxplus.button.play");
            g.renderTooltip(font, label, mouseX, mouseY);
        } else if (isInside(mouseX, mouseY, stopX, btnY, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            g.renderTooltip(font, Component.translatable("jukeboxplus.button.stop"), mouseX, mouseY);
        } else if (isInside(mouseX, mouseY, nextX, btnY, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            g.renderTooltip(font, Component.translatable("jukeboxplus.button.next"), mouseX, mouseY);
        } else if (isInside(mouseX, mouseY, modeX, btnY, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            Component label = RemoteHudState.listenMode == ListenMode.CASQUE
                    ? Component.translatable("jukeboxplus.button.mode_casque")
                    : Component.translatable("jukeboxplus.button.mode_salon");
            g.renderTooltip(font, label, mouseX, mouseY);
        }
    }

    /**
     * Half-open test: the left and top edges are inside, while bx + w and by + h are outside.
     */
    private boolean isInside(int px, int py, int bx, int by, int w, int h) {
        return px >= bx && px < bx + w
                && py >= by && py < by + h;
    }

    // Custom name first, then the song description, then the item name
    private Component discDisplayName(ItemStack disc) {
        if (disc.has(DataComponents.CUSTOM_NAME)) {
            return disc.getHoverName();
        }
        // The song lookup needs the level's registries, so without a loaded level it falls back to
        // the plain item name.
        if (minecraft != null && minecraft.level != null) {
            Optional<Holder<JukeboxSong>> song = JukeboxSong.fromStack(minecraft.level.registryAccess(), disc);
            if (song.isPresent()) {
                return song.get().value().description();
            }
        }
        return disc.getHoverName();
    }

    // -------------------------------------------------------------------------
    // Input
    // -------------------------------------------------------------------------

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The key that opened the HUD also closes it; other keys, such as Escape, go to the
        // default Screen handling.
        if (ModKeyMappings.TOGGLE_HUD.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button drives the panel; any other button gets the default handling.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);

        // Fractional mouse coordinates are truncated so the same integer hit-test as in render
        // applies.
        int mx    = (int) mouseX;
        int my    = (int) mouseY;
        int x     = RemoteHudState.hudX;
        int y     = RemoteHudState.hudY;
        int btnY  = y + PADDING + 1;
        // Mirrors the positions computed in render, where iconX is x + PADDING.
        int prevX = x + PADDING + ICON_SIZE + ICON_GAP;
        int ppX   = prevX + BUTTON_WIDTH + BUTTON_GAP;
        int stopX = ppX   + BUTTON_WIDTH + BUTTON_GAP;
        int nextX = stopX + BUTTON_WIDTH + BUTTON_GAP;
        int modeX = nextX + BUTTON_WIDTH + BUTTON_GAP;

        if (isInside(mx, my, prevX, btnY, BUTTON_WIDTH, BUTTON_HEIGHT)) { sendAction(PlaybackAction.PREVIOUS); return true; }
        if (isInside(mx, my, ppX, btnY, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            // The request is chosen from the last synced state, so a click made before a new sync
            // arrives sends the request for the old state.
            sendAction(RemoteHudState.state == PlaybackState.PLAYING ? PlaybackAction.PAUSE : PlaybackAction.PLAY);
            return true;
        }
        if (isInside(mx, my, stopX, btnY, BUTTON_WIDTH, BUTTON_HEIGHT)) { sendAction(PlaybackAction.STOP); return true; }
        if (isInside(mx, my, nextX, btnY, BUTTON_WIDTH, BUTTON_HEIGHT)) { sendAction(PlaybackAction.NEXT); return true; }
        if (isInside(mx, my, modeX, btnY, BUTTON_WIDTH, BUTTON_HEIGHT)) { sendAction(PlaybackAction.TOGGLE_MODE); return true; }

        // Volume bar
        int volX = x + PADDING;
        int volY = y + PADDING + ICON_SIZE + VOLUME_GAP;
        int volW = PANEL_WIDTH - 2 * PADDING;
        // A press on the bar sets the volume at once and then starts a volume drag; buttons are
        // tested before this and panel dragging after it.
        if (isInside(mx, my, volX, volY, volW, VOLUME_BAR_HEIGHT)) {
            draggingVolume = true;
            updateVolumeFromMouse(mouseX);
            return true;
        }

        // Drag the panel
        if (isInside(mx, my, x, y, PANEL_WIDTH, PANEL_HEIGHT)) {
            // Any left press inside the panel that misses the buttons and the bar, including on
            // the disc icon, starts moving the panel. The offset keeps the grab point under the
            // cursor.
            dragging    = true;
            dragOffsetX = mx - x;
            dragOffsetY = my - y;
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) {
        if (draggingVolume) {
            updateVolumeFromMouse(mouseX);
            return true;
        }
        if (dragging) {
            // Clamps the panel on screen: e.g. on a 320-wide screen hudX stays within 0..206, and
            // if the screen is narrower than the panel, max pins it to 0.
            RemoteHudState.hudX = Math.max(0, Math.min((int) mouseX - dragOffsetX, this.width  - PANEL_WIDTH));
            RemoteHudState.hudY = Math.max(0, Math.min((int) mouseY - dragOffsetY, this.height - PANEL_HEIGHT));
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any left release ends both kinds of drag; releases of other buttons pass through.
        if (button == 0 && (dragging || draggingVolume)) {
            dragging       = false;
            draggingVolume = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private void updateVolumeFromMouse(double mouseX) {
        int volX = RemoteHudState.hudX + PADDING;
        int volW = PANEL_WIDTH - 2 * PADDING;
        // Maps the cursor onto the bar: 54 pixels past volX gives 54/108 = 0.5, stored as 50;
        // positions past either end clamp to 0 or 100.
        double ratio = (mouseX - volX) / volW;
        ratio = Math.max(0.0, Math.min(1.0, ratio));
        ClientSettings.setVolume((int) Math.round(ratio * 100.0));
    }

    private void sendAction(PlaybackAction action) {
        // Sends only the requested action; the HUD shows the result only once the server syncs
        // RemoteHudState again.
        ModPackets.CHANNEL.send(new RemoteControlPayload(action), PacketDistributor.SERVER.noArg());
    }
}
