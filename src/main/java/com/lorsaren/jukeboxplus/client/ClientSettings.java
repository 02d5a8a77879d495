package com.lorsaren.jukeboxplus.client;

import com.lorsaren.jukeboxplus.JukeboxPlusMod;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Reglages client de JukeboxPlus (volume musique), persistes dans
 * {@code config/jukeboxplus-client.properties}.
 *
 * <p>Le volume est un reglage personnel : on le reapplique au demarrage, et on
 * le sauvegarde a chaque modification, dans un simple fichier {@link Properties}.
 */
public final class ClientSettings {

    /**
     * Resolved once at class load, from the Forge config directory.
     */
    private static final Path FILE =
            FMLPaths.CONFIGDIR.get().resolve("jukeboxplus-client.properties");
    private static final String KEY_VOLUME = "jukeboxVolume";

    /** Volume musique courant, de 0 (muet) a 100 (plein volume). */
    public static int volume = 100;

    private ClientSettings() {
    }

    /** Charge le volume sauvegarde. A appeler une fois, au demarrage du client. */
    public static void load() {
        // No file yet: volume keeps its default of 100.
        if (!Files.exists(FILE)) {
            return;
        }
        Properties props = new Properties();
        try (BufferedReader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
            props.load(reader);
            // A missing key falls back to "100". Out-of-range values are clamped, e.g. 250 -> 100
            // and -5 -> 0.
            volume = clamp(Integer.parseInt(
                    props.getProperty(KEY_VOLUME, "100").trim()));
        } catch (IOException | NumberFormatException e) {
            // Fichier illisible ou valeur invalide : on garde la valeur par
            // defaut plutot que de bloquer le demarrage pour un simple reglage.
            JukeboxPlusMod.LOGGER.warn(
                    "Lecture des reglages JukeboxPlus impossible, valeurs par defaut gardees : {}",
                    e.toString());
        }
    }

    /** Modifie le volume et le persiste immediatement. */
    public static void setVolume(int newVolume) {
        int clamped = clamp(newVolume);
        // Unchanged value: no disk write, so repeated calls with the same volume cost nothing.
        if (clamped == volume) {
            return;
        }
        volume = clamped;
        save();
    }

    private static void save() {
        Properties props = new Properties();
        props.setProperty(KEY_VOLUME, Integer.toString(volume));
        try {
            // Creates the config directory if needed. A failure is only logged, and the in-memory
            // volume stays in effect.
            Files.createDirectories(FILE.getParent());
            // The writer truncates the file, so the whole file is rewritten with this single key.
            try (BufferedWriter writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                props.store(writer, "Reglages client JukeboxPlus");
            }
        } catch (IOException e) {
            JukeboxPlusMod.LOGGER.warn(
                    "Sauvegarde des reglages JukeboxPlus impossible : {}", e.toString());
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
