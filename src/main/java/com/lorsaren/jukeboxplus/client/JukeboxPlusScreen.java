package com.lorsaren.jukeboxplus.client;

import com.lorsaren.jukeboxplus.config.JukeboxPlusConfig;
import com.lorsaren.jukeboxplus.data.ListenMode;
import com.lorsaren.jukeboxplus.data.PlaybackState;
import com.lorsaren.jukeboxplus.menu.JukeboxPlusMenu;
import com.lorsaren.jukeboxplus.network.ModPackets;
import com.lorsaren.jukeboxplus.network.PlaybackAction;
import com.lorsaren.jukeboxplus.network.PlaybackActionPayload;
import com.lorsaren.jukeboxplus.network.RenameDiscPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraftforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Screen for a JukeboxPlusMenu. It draws the client-side disc list with a search filter and
 * playback controls. Every button only sends a PlaybackAction or a rename to the server. Labels
 * follow the menu's client state, which is re-read each tick.
 */
public class JukeboxPlusScreen extends AbstractContainerScreen<JukeboxPlusMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("jukeboxplus", "textures/gui/jukebox_plus.png");
    private static final int TEXTURE_WIDTH = 256;
    private static final int TEXTURE_HEIGHT = 380;

    // Icône casque affichée sur le bouton débloquer (16x16).
    private static final ResourceLocation HEADPHONE_ICON =
            ResourceLocation.fromNamespaceAndPath("jukeboxplus", "textures/gui/headphone.png");

    // Liste des mixtapes (coordonnées relatives à la fenêtre).
    private static final int LIST_X = 9;
    private static final int LIST_Y = 44;
    private static final int LIST_WIDTH = 184;
    private static final int ROW_HEIGHT = 12;
    private static final int VISIBLE_ROWS = 7;

    // Couleurs du texte de la liste.
    private static final int COLOR_PLAYING = 0x55FF55;
    private static final int COLOR_PAUSED = 0xFFD966;
    private static final int COLOR_NORMAL = 0xE0E0E0;

    // Volume : slider à droite du bouton débloquer, dans la rangée de la télécommande.
    private static final int VOLUME_SLIDER_WIDTH = 106;
    private static final int VOLUME_SLIDER_GAP = 8;

    /**
     * Position in the filtered list, not a disc index. Always between 0 and visible size minus
     * VISIBLE_ROWS; renderDiscList and mouseScrolled clamp it.
     */
    private int scrollOffset = 0;
    /**
     * Real index into menu.getClientDiscs(), or -1 when nothing is selected. It is sent as-is with
     * PLAY, DUPLICATE, EJECT, MOVE_UP, MOVE_DOWN and rename.
     */
    private int selectedIndex = -1;

    // Boutons gardés en référence pour mettre leur label à jour à chaque tick.
    private Button pauseButton;
    private Button shuffleButton;
    private Button modeButton;
    private Button remoteButton;

    // Champs de saisie : filtre de la liste, et nouveau nom de la mixtape sélectionnée.
    private EditBox searchBox;
    private EditBox renameBox;

    // Position du bouton télécommande, mémorisée pour l'overlay rendu après les widgets.
    private int remoteButtonX;
    private int remoteButtonY;

    // Zone de l'icône « en cours de lecture » (en haut à droite, à côté du champ de recherche).
    private int nowPlayingIconX;
    private int nowPlayingIconY;

    public JukeboxPlusScreen(JukeboxPlusMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Taille du cadre dessiné dans la texture jukebox_plus.png : sans ça, Minecraft
        // centre la fenêtre via imageHeight (166 par défaut) qui ne couvre que le haut.
        this.imageWidth = 204;
        this.imageHeight = 376;
        // Position du libellé « Inventaire » dans le cadre.
        this.inventoryLabelX = 8;
        this.inventoryLabelY = 278;
    }

    @Override
    protected void init() {
        super.init();

        // Rows are 22 px apart: a 16 px button plus a 6 px gap. The remote row holds 20 px widgets
        // and sits last.
        final int LEFT = leftPos + 8;
        final int PLAY_ROW_Y = topPos + 134;    // contrôles de lecture
        final int COLLECT_ROW_Y = topPos + 156; // gestion de la collection (dupliquer / jeter)
        final int ORDER_ROW_Y = topPos + 178;   // monter / descendre la mixtape sélectionnée
        final int RENAME_ROW_Y = topPos + 200;   // renommer la mixtape sélectionnée
        final int OPTIONS_ROW_Y = topPos + 222;  // shuffle / mode d'écoute
        final int REMOTE_ROW_Y = topPos + 244; // débloquer la télécommande / volume

        // Barre de recherche en haut : filtre la liste.
        searchBox = this.addRenderableWidget(new EditBox(font, leftPos + 34, topPos + 22, 134, 14,
                Component.translatable("jukeboxplus.search.placeholder")));
        searchBox.setHint(Component.translatable("jukeboxplus.search.placeholder"));
        searchBox.setMaxLength(32);
        searchBox.setResponder(s -> scrollOffset = 0); // un filtre change la liste : on remonte en haut

        // The icon slot starts 8 px right of the search box (34 + 134). It begins 2 px higher so
        // the 18x18 slot straddles the 14 px box.
        nowPlayingIconX = leftPos + 34 + 134 + 8;
        nowPlayingIconY = topPos + 22 - 2;

        // Contrôles de lecture : précédent, lecture, pause/reprise (vert en lecture,
        // rouge sinon), arrêt, suivant.
        addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.previous"),
                        b -> sendAction(PlaybackAction.PREVIOUS, -1))
                .bounds(LEFT, PLAY_ROW_Y, 36, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.play"),
                        b -> sendAction(PlaybackAction.PLAY, selectedIndex))
                .bounds(LEFT + 38, PLAY_ROW_Y, 36, 16).build());
        pauseButton = addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.pause"),
                        b -> sendAction(menu.getClientState() == PlaybackState.PLAYING
                                ? PlaybackAction.PAUSE : PlaybackAction.PLAY, -1))
                .bounds(LEFT + 76, PLAY_ROW_Y, 36, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.stop"),
                        b -> sendAction(PlaybackAction.STOP, -1))
                .bounds(LEFT + 114, PLAY_ROW_Y, 36, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.next"),
                        b -> sendAction(PlaybackAction.NEXT, -1))
                .bounds(LEFT + 152, PLAY_ROW_Y, 36, 16).build());

        // Rangée dupliquer / jeter : agit sur la mixtape sélectionnée.
        addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.duplicate"),
                        b -> sendAction(PlaybackAction.DUPLICATE, selectedIndex))
                .bounds(LEFT, COLLECT_ROW_Y, 91, 16)
                .tooltip(Tooltip.create(Component.translatable("jukeboxplus.button.duplicate.tooltip",
                        JukeboxPlusConfig.duplicateItemCount.get(),
                        new ItemStack(JukeboxPlusConfig.resolveDuplicateItem()).getHoverName())))
                .build());
        addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.eject"),
                        b -> sendAction(PlaybackAction.EJECT, selectedIndex))
                .bounds(LEFT + 96, COLLECT_ROW_Y, 91, 16)
                .tooltip(Tooltip.create(Component.translatable("jukeboxplus.button.eject.tooltip")))
                .build());

        // Réordonnancement : monte / descend la mixtape sélectionnée.
        addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.move_up"),
                        b -> sendAction(PlaybackAction.MOVE_UP, selectedIndex))
                .bounds(LEFT, ORDER_ROW_Y, 91, 16)
                .tooltip(Tooltip.create(Component.translatable("jukeboxplus.button.move_up.tooltip")))
                .build());
        addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.move_down"),
                        b -> sendAction(PlaybackAction.MOVE_DOWN, selectedIndex))
                .bounds(LEFT + 96, ORDER_ROW_Y, 91, 16)
                .tooltip(Tooltip.create(Component.translatable("jukeboxplus.button.move_down.tooltip")))
                .build());

        // Renommage : champ de saisie + confirmation.
        renameBox = addRenderableWidget(new EditBox(font, LEFT, RENAME_ROW_Y + 1, 134, 14,
                Component.translatable("jukeboxplus.rename.placeholder")));
        renameBox.setHint(Component.translatable("jukeboxplus.rename.placeholder"));
        renameBox.setMaxLength(50);
        addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.rename_confirm"),
                        b -> confirmRename())
                .bounds(LEFT + 142, RENAME_ROW_Y, 46, 16).build());

        // Shuffle On/Off et mode d'écoute Salon/Casque.
        shuffleButton = addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.shuffle_off"),
                        b -> sendAction(PlaybackAction.TOGGLE_SHUFFLE, -1))
                .bounds(LEFT, OPTIONS_ROW_Y, 92, 16)
                .tooltip(Tooltip.create(Component.translatable("jukeboxplus.button.shuffle.tooltip"))).build());
        modeButton = addRenderableWidget(Button.builder(Component.translatable("jukeboxplus.button.mode_salon"),
                        b -> sendAction(PlaybackAction.TOGGLE_MODE, -1))
                .bounds(LEFT + 97, OPTIONS_ROW_Y, 91, 16)
                .tooltip(Tooltip.create(Component.translatable("jukeboxplus.button.mode.tooltip"))).build());

        // Débloquer la télécommande. Libellé personnalisé dessiné par
        // renderUnlockButtonContent (icône casque + prix, ou ✓ si débloqué).
        remoteButtonX = LEFT;
        remoteButtonY = REMOTE_ROW_Y;
        // Empty message so vanilla button text does not overlap the custom icon and price.
        remoteButton = addRenderableWidget(Button.builder(Component.empty(),
                        b -> sendAction(PlaybackAction.UNLOCK_REMOTE, -1))
                .bounds(LEFT, REMOTE_ROW_Y, 70, 20)
                .tooltip(Tooltip.create(Component.translatable("jukeboxplus.button.remote.tooltip"))).build());

        // Volume, à droite du bouton débloquer, adossé à ClientSettings.
        addRenderableWidget(new VolumeSlider(LEFT + 70 + VOLUME_SLIDER_GAP, REMOTE_ROW_Y,
                VOLUME_SLIDER_WIDTH, 20));
    }

    /** Slider de volume (0-100) adossé à {@link ClientSettings#volume}. */
    private static class VolumeSlider extends AbstractSliderButton {
        /**
         * The slider works in 0..1, so volume 75 starts at 0.75.
         */
        VolumeSlider(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty(), ClientSettings.volume / 100.0);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // The label rounds the same way applyValue does, so 0.754 shows as 75 and stores 75.
            setMessage(Component.translatable("jukeboxplus.tooltip.volume",
                    (int) Math.round(this.value * 100)));
        }

        @Override
        protected void applyValue() {
            ClientSettings.setVolume((int) Math.round(this.value * 100));
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: widgets first, then the unlock overlay and the now-playing icon over
        // them, then tooltips last so they stay on top.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderUnlockButtonContent(guiGraphics);
        renderNowPlayingIcon(guiGraphics, mouseX, mouseY);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /** Affiche en haut à droite le disque en lecture, avec son nom en tooltip au survol. */
    private void renderNowPlayingIcon(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        PlaybackState state = menu.getClientState();
        if (state == PlaybackState.STOPPED) {
            return;
        }
        int index = menu.getClientCurrentIndex();
        List<ItemStack> discs = menu.getClientDiscs();
        // The synced index can point past the list when the discs change, so it is checked before
        // use.
        if (index < 0 || index >= discs.size()) {
            return;
        }
        ItemStack disc = discs.get(index);
        guiGraphics.renderItem(disc, nowPlayingIconX + 1, nowPlayingIconY + 1);
        // The hover box is the 18x18 slot; the item is drawn 1 px inside it.
        if (mouseX >= nowPlayingIconX && mouseX < nowPlayingIconX + 18
                && mouseY >= nowPlayingIconY && mouseY < nowPlayingIconY + 18) {
            guiGraphics.renderTooltip(font, discDisplayName(disc), mouseX, mouseY);
        }
    }

    /** Dessine le bouton de déblocage : icône casque + prix (items de config), ou ✓ si débloqué. */
    private void renderUnlockButtonContent(GuiGraphics guiGraphics) {
        // Centers the 16 px icon in the 20 px button. The text sits 4 px lower to line up with the
        // icon.
        int iconY = remoteButtonY + 2;
        int x = remoteButtonX + 6;
        guiGraphics.blit(HEADPHONE_ICON, x, iconY, 0, 0, 16, 16, 16, 16);
        x += 20;
        if (menu.isClientRemoteUnlocked()) {
            guiGraphics.drawString(font, "✓", x, iconY + 4, COLOR_PLAYING, false);
        } else {
            // For example, a count of 3 draws "x3", then the item 3 px after the text.
            String price = "x" + JukeboxPlusConfig.unlockItemCount.get();
            guiGraphics.drawString(font, price, x, iconY + 4, COLOR_NORMAL, false);
            guiGraphics.renderItem(new ItemStack(JukeboxPlusConfig.resolveUnlockItem()),
                    x + font.width(price) + 3, iconY);
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Pendant la saisie (recherche ou renommage), les touches vont au champ :
        // la touche d'inventaire y tape une lettre au lieu de fermer l'écran.
        EditBox typing = searchBox.canConsumeInput() ? searchBox : renameBox;
        // Escape always reaches super so the screen still closes while typing. Every other key is
        // swallowed even if the box ignores it.
        if (keyCode != GLFW.GLFW_KEY_ESCAPE && typing.canConsumeInput()) {
            typing.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void sendAction(PlaybackAction action, int index) {
        ModPackets.CHANNEL.send(new PlaybackActionPayload(action, index), PacketDistributor.SERVER.noArg());
    }

    /** Envoie le nom saisi au serveur et vide le champ. */
    private void confirmRename() {
        // Nothing is sent without a selection. An empty name is still sent, and the box is cleared
        // right after.
        if (selectedIndex < 0) {
            return;
        }
        ModPackets.CHANNEL.send(new RenameDiscPayload(selectedIndex, renameBox.getValue()),
                PacketDistributor.SERVER.noArg());
        renameBox.setValue("");
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Libellés des boutons toggles/état, mis à jour à chaque tick selon l'état du menu.
        PlaybackState state = menu.getClientState();
        // Pause inactive à l'arrêt.
        pauseButton.active = state != PlaybackState.STOPPED;
        pauseButton.setMessage(Component.translatable("jukeboxplus.button.pause").copy()
                .withStyle(state == PlaybackState.PLAYING ? ChatFormatting.GREEN : ChatFormatting.RED));
        shuffleButton.setMessage(Component.translatable(menu.isClientShuffle()
                ? "jukeboxplus.button.shuffle_on" : "jukeboxplus.button.shuffle_off"));
        modeButton.setMessage(Component.translatable(menu.getClientListenMode() == ListenMode.CASQUE
                ? "jukeboxplus.button.mode_casque" : "jukeboxplus.button.mode_salon"));
        remoteButton.active = !menu.isClientRemoteUnlocked();
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(TEXTURE, leftPos, topPos, 0, 0, this.imageWidth, this.imageHeight,
                TEXTURE_WIDTH, TEXTURE_HEIGHT);
        // The list is drawn in the background pass so widgets and labels render above it.
        renderDiscList(guiGraphics);
        renderStatusLine(guiGraphics);
    }

    /** Mode d'écoute en clair au-dessus de l'inventaire. */
    private void renderStatusLine(GuiGraphics guiGraphics) {
        String text = menu.getClientListenMode() == ListenMode.CASQUE
                ? Component.translatable("jukeboxplus.button.mode_casque").getString()
                : Component.translatable("jukeboxplus.button.mode_salon").getString();
        // y = 266 sits just above the inventory label at 278.
        guiGraphics.drawString(font, text, leftPos + 8, topPos + 266, 0x707070, false);
    }

    /**
     * Nom d'affichage d'un disque : son nom propre s'il a été renommé,
     * sinon le titre du morceau JukeboxSong, sinon le nom de l'item tel quel.
     */
    private Component discDisplayName(ItemStack disc) {
        // A custom name wins over the song title.
        if (disc.has(DataComponents.CUSTOM_NAME)) {
            return disc.getHoverName();
        }
        // The song lookup needs the level's registries, so it falls back to the item name without
        // a level.
        if (minecraft != null && minecraft.level != null) {
            Optional<Holder<JukeboxSong>> song =
                    JukeboxSong.fromStack(minecraft.level.registryAccess(), disc);
            if (song.isPresent()) {
                return song.get().value().description();
            }
        }
        return disc.getHoverName();
    }

    /** Mixtapes visibles selon le filtre de recherche : leur index réel dans la liste. */
    private List<Integer> computeVisibleIndices() {
        List<ItemStack> discs = menu.getClientDiscs();
        // searchBox is null before init. The query is trimmed and lowercased with ROOT, so
        // matching does not depend on the locale; an empty query keeps every disc.
        String query = searchBox != null ? searchBox.getValue().trim().toLowerCase(Locale.ROOT) : "";
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < discs.size(); i++) {
            // Matches the display name, so a renamed disc is found by its new name.
            if (query.isEmpty() || discDisplayName(discs.get(i)).getString().toLowerCase(Locale.ROOT).contains(query)) {
                result.add(i);
            }
        }
        return result;
    }

    private void renderDiscList(GuiGraphics guiGraphics) {
        List<ItemStack> discs = menu.getClientDiscs();
        List<Integer> visible = computeVisibleIndices();
        // Clears a selection left past the end after the list shrank. A selection hidden by the
        // filter is kept.
        if (selectedIndex >= discs.size()) {
            selectedIndex = -1;
        }

        // The empty message shows only when there are no discs at all. A filter with no match
        // leaves the list blank.
        if (discs.isEmpty()) {
            guiGraphics.drawString(font, Component.translatable("jukeboxplus.message.empty"),
                    leftPos + LIST_X + 2, topPos + LIST_Y + 2, 0xCCCCCC, false);
            return;
        }

        // Example: 10 matches and 7 rows give at most offset 3.
        int maxOffset = Math.max(0, visible.size() - VISIBLE_ROWS);
        if (scrollOffset > maxOffset) {
            scrollOffset = maxOffset;
        }

        int playingIndex = menu.getClientCurrentIndex();
        PlaybackState state = menu.getClientState();

        int maxTextWidth = LIST_WIDTH - 6;
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int listPos = scrollOffset + row;
            if (listPos >= visible.size()) {
                break;
            }
            int index = visible.get(listPos);
            int rowY = topPos + LIST_Y + row * ROW_HEIGHT;
            // The row box spans rowY - 1 to rowY + 11 (12 px); mouseClicked uses the same edges.
            int rowTop = rowY - 1;
            int rowBottom = rowY + ROW_HEIGHT - 1;
            int rowLeft = leftPos + LIST_X - 1;
            int rowRight = leftPos + LIST_X + LIST_WIDTH - 3;

            boolean isSelected = index == selectedIndex;
            // A stopped player highlights no row, even though its index is kept.
            boolean isPlayingRow = index == playingIndex && state != PlaybackState.STOPPED;

            // Fond gris de la ligne sélectionnée.
            if (isSelected) {
                guiGraphics.fill(rowLeft, rowTop, rowRight, rowBottom, 0x558B8B8B);
            }

            // Liserés haut et bas pour le disque en cours de lecture (ou en pause).
            if (isPlayingRow) {
                guiGraphics.fill(rowLeft, rowTop, rowRight, rowTop + 1, 0xAA55FF55);
                guiGraphics.fill(rowLeft, rowBottom - 1, rowRight, rowBottom, 0xAA55FF55);
            }

            ItemStack disc = discs.get(index);
            String text = discDisplayName(disc).getString();
            String prefix = isPlayingRow ? (state == PlaybackState.PLAYING ? "▶ " : "⏸ ") : "";
            // The budget is 184 - 6 = 178 px. The name is cut to leave room for the prefix and
            // "...".
            if (font.width(prefix + text) > maxTextWidth) {
                text = font.plainSubstrByWidth(text, maxTextWidth - font.width(prefix + "...")) + "...";
            }

            int color = COLOR_NORMAL;
            if (isPlayingRow) {
                color = state == PlaybackState.PLAYING ? COLOR_PLAYING : COLOR_PAUSED;
                if (state == PlaybackState.PLAYING) {
                    // pulse swings between 0.4 and 1.0 with a period of about 1.26 s (2π × 200
                    // ms). For example, 0x55FF55 at 0.4 gives r 34, g 102, b 34. The paused color
                    // stays steady.
                    float pulse = 0.7F + 0.3F * (float) Math.sin(System.currentTimeMillis() / 200.0D);
                    int r = (int) (((color >> 16) & 0xFF) * pulse);
                    int g = (int) (((color >> 8) & 0xFF) * pulse);
                    int b = (int) ((color & 0xFF) * pulse);
                    color = (r << 16) | (g << 8) | b;
                }
            }

            guiGraphics.drawString(font, prefix + text, leftPos + LIST_X + 2, rowY, color, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The hit test repeats renderDiscList's geometry, so a click maps through the filtered
        // list to a real index.
        List<Integer> visible = computeVisibleIndices();
        // Clic sur une ligne de la liste (désélectionne si re-clic). L'index réel
        // passe par la liste filtrée.
        if (mouseX >= leftPos + LIST_X - 1 && mouseX <= leftPos + LIST_X + LIST_WIDTH - 3
                && mouseY >= topPos + LIST_Y - 1 && mouseY <= topPos + LIST_Y + ROW_HEIGHT * VISIBLE_ROWS - 1) {
            // Example: 25 px below the top of the first row gives row 2.
            int row = (int) ((mouseY - (topPos + LIST_Y - 1)) / ROW_HEIGHT);
            int listPos = scrollOffset + row;
            if (listPos >= 0 && listPos < visible.size()) {
                int index = visible.get(listPos);
                // Clicking the selected row again clears the selection.
                selectedIndex = (selectedIndex == index) ? -1 : index;
                return true;
            }
        }
        // Clicks outside the rows fall through to the widgets.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        List<Integer> visible = computeVisibleIndices();
        int maxOffset = Math.max(0, visible.size() - VISIBLE_ROWS);
        // One row per wheel step whatever the delta. Scrolling up (positive) lowers the offset,
        // which stays within 0..maxOffset. The event is always consumed.
        scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        return true;
    }
}
