/*
 * Reads every .json resource under the chronicle resource directory, parses each into a Chapter
 * record and returns the list sorted for display. Each call does fresh resource I/O;
 * ChronicleScreen calls it once per screen instance. Parse errors are contained per file, so one
 * bad file drops only its own chapter.
 */
package com.garnorio.graveyard.chronicle.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garnorio.graveyard.Graveyard;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.GsonHelper;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/** Chronicle chapters loaded from resource JSON files, one per chapter, sorted
 *  by act, then order, then id. A file that fails to load is skipped with a
 *  log line. */
@OnlyIn(Dist.CLIENT)
public final class ChronicleChapters {

    private static final String DIRECTORY = "chronicle";

    /**
     * id comes from the file path rather than the JSON; pages holds paragraph strings that the
     * screen wraps into book pages.
     */
    public record Chapter(String id, int act, int order, String source, List<String> pages) {
        /** Translation key of the chapter title. */
        public String titleKey() {
            return "chronicle.graveyard.page." + id + ".title";
        }
    }

    private ChronicleChapters() {}

    public static List<Chapter> load() {
        List<Chapter> chapters = new ArrayList<>();
        Map<Identifier, Resource> resources = Minecraft.getInstance().getResourceManager()
                .listResources(DIRECTORY, id -> id.getPath().endsWith(".json"));
        resources.forEach((id, resource) -> {
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                String path = id.getPath();
                // Example: "chronicle/first_grave.json" drops the 10-character "chronicle/" and
                // the 5-character ".json", giving "first_grave". The namespace is not part of the
                // id, and a nested path keeps its slash.
                String chapterId = path.substring(DIRECTORY.length() + 1, path.length() - ".json".length());
                List<String> pages = new ArrayList<>();
                // "pages" is required: if it is missing or not an array, or holds a non-string
                // element, the call throws and the whole file is skipped by the catch below.
                JsonArray array = GsonHelper.getAsJsonArray(json, "pages");
                for (JsonElement element : array) {
                    pages.add(element.getAsString());
                }
                chapters.add(new Chapter(
                        chapterId,
                        GsonHelper.getAsInt(json, "act", 1),
                        GsonHelper.getAsInt(json, "order", 0),
                        GsonHelper.getAsString(json, "source", ""),
                        pages));
            } catch (Exception e) {
                // Only the exception message is logged, without a stack trace, and loading
                // continues with the next file.
                Graveyard.LOGGER.error("Skipping chronicle chapter {}: {}", id, e.getMessage());
            }
        });
        // Example: (act 2, order 0, "b"), (1, 5, "c") and (1, 5, "a") sort to a, c, b. The id
        // tie-break makes the order independent of the resource map's iteration order.
        chapters.sort(Comparator.comparingInt(Chapter::act)
                .thenComparingInt(Chapter::order)
                .thenComparing(Chapter::id));
        return chapters;
    }
}
