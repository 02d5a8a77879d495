/*
 * Drags the jukebox screen's volume slider and checks both the label and the client properties
 * file. It then writes an out-of-range value and checks that it is read back clamped.
 */
package com.lorsaren.jukeboxplus.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorsaren.jukeboxplus.TestGame;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class ClientSettingsTest {
    @TempDir
    static Path gameDir;

    @Test // the volume slider writes the settings file; a restart reads it back (clamped to 0..100)
    void volumeIsSavedAndReadBack() throws Exception {
        TestGame game = TestGame.start(gameDir);
        game.openMenu();
        game.mc.screen.mouseClicked(257.4, 260, 0);
        // The drag moves the slider 39.2 pixels to the right of the press point, which takes the
        // label to 70%.
        game.mc.screen.mouseDragged(296.6, 260, 0, 39.2, 0);
        game.mc.screen.mouseReleased(296.6, 260, 0);
        assertTrue(game.render().strings().contains("Volume: 70%"));
        Path file = gameDir.resolve("config/jukeboxplus-client.properties");
        assertTrue(Files.readString(file).contains("jukeboxVolume=70"));
        // 150, with a trailing space, is above the top of the range, so after reloading the
        // reopened screen shows 100%.
        Files.writeString(file, "jukeboxVolume=150 \n");
        // load() rereads the file without restarting the client.
        ClientSettings.load();
        game.mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        game.openMenu();
        assertTrue(game.render().strings().contains("Volume: 100%"));
    }
}
