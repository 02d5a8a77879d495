/*
 * Collects every string and tooltip drawn by the jukebox screen and then by the remote HUD,
 * hovering each drawn text to bring out its tooltip. It checks three things: the expected labels
 * appear, no string looks like an untranslated key, and the textures drawn are exactly the mod's
 * two GUI images.
 */
package com.lorsaren.jukeboxplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorsaren.jukeboxplus.client.RemoteHudScreen;
import com.lorsaren.jukeboxplus.data.JukeboxPlusCapabilities;
import com.lorsaren.jukeboxplus.data.ListenMode;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class ResourcesTest {

    @TempDir
    static Path gameDir;

    /** Everything the open screen draws, tooltips included, hovering each drawn text in turn. */
    private static List<String> allText(TestGame game, Set<ResourceLocation> textures) {
        GuiGraphics first = game.render();
        // A fresh list, because the caller appends the HUD's text to the same one.
        List<String> seen = new ArrayList<>(first.strings());
        for (GuiGraphics.Text text : first.texts) {
            // Renders with the mouse one pixel inside the text's origin, so any tooltip for that
            // element is drawn.
            GuiGraphics hovered = game.mc.render(text.x() + 1, text.y() + 1);
            seen.addAll(hovered.tooltips);
            textures.addAll(hovered.textures);
        }
        return seen;
    }

    @Test
    void screensDrawNoRawTranslationKeyAndFindTheirTextures() {
        TestGame game = TestGame.start(gameDir);
        game.rightClickJukebox(new ItemStack(Items.MUSIC_DISC_CAT));
        // An unlocked remote in headphone mode makes the screens draw their headphone label and
        // texture, which are checked below.
        JukeboxPlusCapabilities.get(game.player).setRemoteUnlocked(true);
        JukeboxPlusCapabilities.get(game.player).setListenMode(ListenMode.CASQUE);
        game.openMenu();
        game.click("Play");
        Set<ResourceLocation> textures = new HashSet<>();
        List<String> text = allText(game, textures);

        game.mc.screen.onClose();
        game.tick(10);
        game.mc.pressKey(GLFW.GLFW_KEY_K);
        game.tick(1);
        assertInstanceOf(RemoteHudScreen.class, game.mc.screen);
        text.addAll(allText(game, textures));

        assertTrue(text.containsAll(List.of("JukeboxPlus", "Play", "Headphones", "Volume: 100%", "▶ C418 - cat")), text::toString);
        // The pattern matches dotted lower-case identifiers: "key.jukeboxplus.toggle_hud" would
        // match, while "Volume: 100%" would not.
        assertEquals(List.of(), text.stream().filter(s -> s.matches("[a-z0-9_]+(\\.[a-z0-9_]+)+")).toList());
        // Set equality fails on a missing texture as well as on an extra one; textures are
        // gathered from the hovered renders.
        assertEquals(Set.of("jukeboxplus:textures/gui/jukebox_plus.png", "jukeboxplus:textures/gui/headphone.png"),
                new HashSet<>(textures.stream().map(ResourceLocation::toString).toList()));
    }
}
