// Stand-in for Minecraft's Language.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.Reader;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

public final class Language {
	private static Language instance;
	private final Map<String, String> entries = new HashMap<>();

	public static Language getInstance() {
		if (instance == null) {
			instance = new Language();
			instance.load();
		}
		return instance;
	}

	public String getOrDefault(String key) {
		return this.entries.getOrDefault(key, key);
	}

	private void load() {
		try {
			for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
				// Only asset folders on disk are scanned, so lang files packed in jars are
				// skipped, whereas Minecraft reads its bundled en_us file as a resource.
				if ("file".equals(root.getProtocol())) {
					try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
						for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
							try (Reader reader = Files.newBufferedReader(file)) {
								JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> this.entries.put(e.getKey(), e.getValue().getAsString()));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			this.entries.clear();
		}
	}
}
