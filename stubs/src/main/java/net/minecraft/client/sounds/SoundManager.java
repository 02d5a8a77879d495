// Stand-in for Minecraft's SoundManager, for building and testing without the game.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SoundManager {

    private final SoundEngine soundEngine;
    private final Map<ResourceLocation, WeighedSoundEvents> registry = new HashMap<>();

    /** Opens the sound device and reads the {@code sounds.json} of every namespace. */
    public SoundManager() {
        soundEngine = new SoundEngine();
        for (String namespace : ResourceManager.getNamespaces()) {
            for (URL url : ResourceManager.getResourceStack(ResourceLocation.fromNamespaceAndPath(namespace, "sounds.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    read(namespace, JsonParser.parseReader(reader).getAsJsonObject());
                } catch (Exception e) {
                    System.err.println("Invalid " + url + ": " + e);
                }
            }
        }
    }

    private void read(String namespace, JsonObject json) {
        for (Map.Entry<String, JsonElement> event : json.entrySet()) {
            ResourceLocation location = ResourceLocation.fromNamespaceAndPath(namespace, event.getKey());
            JsonObject definition = event.getValue().getAsJsonObject();
            if (definition.has("replace") && definition.get("replace").getAsBoolean()) {
                registry.remove(location);
            }
            if (!definition.has("sounds")) {
                continue;
            }
            for (JsonElement entry : definition.getAsJsonArray("sounds")) {
                JsonObject sound = entry.isJsonObject() ? entry.getAsJsonObject() : null;
                // Only name and weight are read. Volume, pitch, stream and type are ignored, so an
                // entry of type event, which Minecraft resolves to another sound event, is taken
                // here as a file name.
                String name = sound == null ? entry.getAsString() : sound.get("name").getAsString();
                int weight = sound != null && sound.has("weight") ? sound.get("weight").getAsInt() : 1;
                ResourceLocation file = name.contains(":") ? ResourceLocation.parse(name)
                        : ResourceLocation.fromNamespaceAndPath(namespace, name);
                registry.computeIfAbsent(location, l -> new WeighedSoundEvents()).addSound(new Sound(file, weight));
            }
        }
    }

    /** The sound event registered under {@code location}, or null. */
    public WeighedSoundEvents getSoundEvent(ResourceLocation location) {
        return registry.get(location);
    }
}
