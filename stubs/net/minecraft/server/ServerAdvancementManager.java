// Stand-in for Minecraft's ServerAdvancementManager.
package net.minecraft.server;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public class ServerAdvancementManager {
	private final Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();

	/**
	 * Reads advancement JSON from classpath data folders once, here; Minecraft loads advancements
	 * from the data packs on each reload.
	 */
	public ServerAdvancementManager() {
		try {
			for (URL root : Collections.list(ServerAdvancementManager.class.getClassLoader().getResources("data"))) {
				Path data = Path.of(root.toURI());
				try (Stream<Path> files = Files.walk(data)) {
					for (Path file : (Iterable<Path>) files::iterator) {
						String[] parts = data.relativize(file).toString().replace('\\', '/').split("/", 3);
						if (parts.length == 3 && parts[1].equals("advancement") && parts[2].endsWith(".json")) {
							Identifier id = Identifier.fromNamespaceAndPath(parts[0], parts[2].substring(0, parts[2].length() - 5));
							this.advancements.put(id, read(id, JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
						}
					}
				}
			}
		} catch (IOException | URISyntaxException e) {
			throw new UncheckedIOException(new IOException("Cannot load advancements", e));
		}
	}

	/**
	 * Keeps only trigger ids and requirements; Minecraft also parses parent, display, rewards and
	 * trigger conditions.
	 */
	private static AdvancementHolder read(Identifier id, JsonObject json) {
		Map<String, Identifier> criteria = new LinkedHashMap<>();
		json.getAsJsonObject("criteria").entrySet().forEach(entry -> criteria.put(entry.getKey(),
			Identifier.parse(entry.getValue().getAsJsonObject().get("trigger").getAsString())));
		List<List<String>> requirements = new ArrayList<>();
		if (json.has("requirements")) {
			json.getAsJsonArray("requirements").forEach(group -> {
				List<String> names = new ArrayList<>();
				group.getAsJsonArray().forEach(name -> names.add(name.getAsString()));
				requirements.add(names);
			});
		} else {
			criteria.keySet().forEach(name -> requirements.add(List.of(name)));
		}
		return new AdvancementHolder(id, criteria, requirements);
	}

	@Nullable
	public AdvancementHolder get(Identifier id) {
		return this.advancements.get(id);
	}

	public Collection<AdvancementHolder> getAllAdvancements() {
		return this.advancements.values();
	}
}
