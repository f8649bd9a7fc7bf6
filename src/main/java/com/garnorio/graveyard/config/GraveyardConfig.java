package com.garnorio.graveyard.config;

import com.garnorio.graveyard.Graveyard;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

/**
 * The settings in {@code graveyard.json} (config directory): true/false flags by name, and
 * {@code "mobs": {"<id>": false}} to keep a managed mob away. Missing keys keep their defaults;
 * no file, or one that cannot be read, gives the defaults.
 */
public final class GraveyardConfig {
    public static final String FILE = "graveyard.json";

    private final JsonObject root;
    /** Names whose bad value was already reported since this file was loaded. */
    private final Set<String> warned = new HashSet<>();

    private GraveyardConfig(JsonObject root) {
        this.root = root;
    }

    /**
     * Never throws: a missing file, an I/O error, malformed JSON or a top level that is not an
     * object all give an empty root, so every setting keeps its default.
     */
    public static GraveyardConfig load(Path directory) {
        Path file = directory.resolve(FILE);
        if (!Files.isRegularFile(file)) {
            Graveyard.LOGGER.info("No {}, using the default settings", file);
            return new GraveyardConfig(new JsonObject());
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            // getAsJsonObject throws when the top level is not an object, such as an array, and
            // the catch below turns that into the defaults.
            return new GraveyardConfig(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (Exception e) {
            Graveyard.LOGGER.warn("Cannot read {}, using the default settings: {}", file, e.toString());
            return new GraveyardConfig(new JsonObject());
        }
    }

    /** A true/false setting, or {@code fallback} when the file doesn't set it (or sets something else). */
    public boolean flag(String name, boolean fallback) {
        return bool(root.get(name), name, fallback);
    }

    /** Whether Graveyard mobs appear only through structures, never on their own. */
    public boolean structuresOnly() {
        return flag("structuresOnly", false);
    }

    /** Whether the managed mob with this bare id (e.g. {@code raven}) may appear. */
    public boolean mobMayAppear(String id) {
        JsonElement mobs = root.get("mobs");
        // A missing or non-object "mobs" entry lets every mob appear. Inside it, only a literal
        // false keeps a mob away; any other value is reported as mobs.<id> and counts as true.
        return mobs == null || !mobs.isJsonObject() || bool(mobs.getAsJsonObject().get(id), "mobs." + id, true);
    }

    private boolean bool(JsonElement value, String name, boolean fallback) {
        if (value == null) {
            return fallback;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
            return value.getAsBoolean();
        }
        // Set.add is false for a name already in the set, so each bad name is logged once per
        // loaded file however often it is read.
        if (warned.add(name)) {
            Graveyard.LOGGER.warn("{} in {} is not true or false: {}", name, FILE, value);
        }
        return fallback;
    }
}
