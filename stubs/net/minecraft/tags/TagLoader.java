// Stand-in for Minecraft's TagLoader.
package net.minecraft.tags;

import com.google.gson.*;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.resources.Identifier;

public final class TagLoader {
	private static final Map<TagKey<?>, Set<Identifier>> CACHE = new HashMap<>();

	private TagLoader() {
	}

	public static boolean contains(TagKey<?> tag, Identifier id) {
		return members(tag).contains(id);
	}

	public static synchronized Set<Identifier> members(TagKey<?> tag) {
		Set<Identifier> members = CACHE.get(tag);
		if (members == null) {
			CACHE.put(tag, Set.of());
			members = Collections.unmodifiableSet(load(tag));
			CACHE.put(tag, members);
		}
		return members;
	}

	/**
	 * Merges every classpath copy of the file and ignores the replace and required entry flags,
	 * which Minecraft honors.
	 */
	private static Set<Identifier> load(TagKey<?> tag) {
		String file = "data/" + tag.location().getNamespace() + "/tags/" + tag.registry().location().getPath()
			+ "/" + tag.location().getPath() + ".json";
		Set<Identifier> members = new LinkedHashSet<>();
		try {
			for (URL url : Collections.list(TagLoader.class.getClassLoader().getResources(file))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
						String entry = (value.isJsonObject() ? value.getAsJsonObject().get("id") : value).getAsString();
						if (entry.startsWith("#")) {
							members.addAll(members(TagKey.create(tag.registry(), Identifier.parse(entry.substring(1)))));
						} else {
							members.add(Identifier.parse(entry));
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(file, e);
		}
		return members;
	}
}
