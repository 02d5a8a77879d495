// Stand-in for Minecraft's ResourceManager, for building and testing without the game: the packs are the classpath.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class ResourceManager {

    private static Set<String> namespaces;

    private ResourceManager() {
    }

    /** Every namespace that has an {@code assets/<namespace>/} folder on the classpath. */
    public static synchronized Set<String> getNamespaces() {
        // The namespaces are found on the first call and kept for good, so later changes to the
        // packs are never seen, unlike Minecraft, where each resource reload rebuilds them.
        if (namespaces == null) {
            Set<String> found = new TreeSet<>();
            try {
                for (URL root : Collections.list(loader().getResources("assets"))) {
                    if (root.getProtocol().equals("jar")) {
                        try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                            jar.stream().map(e -> e.getName().split("/"))
                                    .filter(p -> p.length > 1 && p[0].equals("assets")).forEach(p -> found.add(p[1]));
                        }
                    } else {
                        try (Stream<Path> dirs = Files.list(Path.of(root.toURI()))) {
                            dirs.filter(Files::isDirectory).forEach(d -> found.add(d.getFileName().toString()));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot list the resource packs", e);
            }
            namespaces = found;
        }
        return namespaces;
    }

    /** Every copy of {@code assets/<namespace>/<path>} on the classpath. */
    public static List<URL> getResourceStack(ResourceLocation location) {
        try {
            return new ArrayList<>(Collections.list(loader().getResources(assetPath(location))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static InputStream open(ResourceLocation location) throws IOException {
        InputStream in = loader().getResourceAsStream(assetPath(location));
        if (in == null) {
            // A missing resource gives a plain IOException here, where Minecraft throws
            // FileNotFoundException.
            throw new IOException("Missing resource " + location);
        }
        return in;
    }

    private static String assetPath(ResourceLocation location) {
        return "assets/" + location.getNamespace() + "/" + location.getPath();
    }

    private static ClassLoader loader() {
        return ResourceManager.class.getClassLoader();
    }
}
