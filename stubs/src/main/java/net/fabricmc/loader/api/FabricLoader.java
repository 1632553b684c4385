// Stand-in for Fabric Loader: the game directory is the working directory; mods are the fabric.mod.json files on the classpath.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Loader.INSTANCE;
    }

    Path getConfigDir();

    /** Makes the classes that every mod names for an entrypoint, in classpath order. */
    <T> List<T> getEntrypoints(String key, Class<T> type);

    final class Loader implements FabricLoader {
        private static final Loader INSTANCE = new Loader();

        @Override
        public Path getConfigDir() {
            return Path.of("config").toAbsolutePath();
        }

        @Override
        public <T> List<T> getEntrypoints(String key, Class<T> type) {
            List<T> found = new ArrayList<>();
            try {
                Enumeration<URL> mods = Loader.class.getClassLoader().getResources("fabric.mod.json");
                while (mods.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                        if (entrypoints == null || !entrypoints.has(key)) continue;
                        for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                            // Each entry is read as a bare class name and built through its
                            // no-argument constructor; Fabric Loader also accepts object entries
                            // with an adapter and value, and field or method references written
                            // with ::, which this stub does not.
                            found.add(type.cast(Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()));
                        }
                    }
                }
            } catch (IOException | ReflectiveOperationException exception) {
                throw new IllegalStateException("Could not load the '" + key + "' entrypoints", exception);
            }
            return found;
        }
    }
}
