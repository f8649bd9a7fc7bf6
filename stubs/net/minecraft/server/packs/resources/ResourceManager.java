// Stand-in for Minecraft's ResourceManager.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

public class ResourceManager {
	private final ClassLoader classLoader;

	public ResourceManager(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	/**
	 * Scans only classpath assets folders; Minecraft lists files from the resource packs currently
	 * loaded.
	 */
	public Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter) {
		Map<Identifier, Resource> found = new LinkedHashMap<>();
		try {
			for (URL root : Collections.list(classLoader.getResources("assets"))) {
				Path assets = Path.of(root.toURI());
				try (Stream<Path> files = Files.walk(assets)) {
					files.filter(Files::isRegularFile).forEach(file -> {
						String[] parts = assets.relativize(file).toString().replace('\\', '/').split("/", 2);
						Identifier id = parts.length < 2 || !parts[1].startsWith(folder + "/") ? null : Identifier.tryParse(parts[0] + ":" + parts[1]);
						if (id != null && filter.test(id) && !found.containsKey(id)) {
							found.put(id, new Resource(file));
						}
					});
				}
			}
		} catch (IOException | java.net.URISyntaxException | java.nio.file.FileSystemNotFoundException e) {
			throw new UncheckedIOException(new IOException(e));
		}
		return found;
	}
}
