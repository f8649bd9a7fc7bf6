// Stand-in for Minecraft's PlayerAdvancements.
package net.minecraft.server;

import com.google.gson.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.resources.Identifier;

public class PlayerAdvancements {
	private final Path file;
	private final Map<AdvancementHolder, AdvancementProgress> progress = new LinkedHashMap<>();

	public PlayerAdvancements(ServerAdvancementManager manager, Path file) {
		this.file = file;
		if (Files.exists(file)) {
			try {
				JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
				json.entrySet().forEach(entry -> {
					AdvancementHolder holder = manager.get(Identifier.parse(entry.getKey()));
					if (holder != null) {
						entry.getValue().getAsJsonArray().forEach(name -> award(holder, name.getAsString()));
					}
				});
			} catch (IOException e) {
				throw new UncheckedIOException("Cannot read " + file, e);
			}
		}
	}

	/**
	 * Only records the criterion; Minecraft's award also grants the advancement's rewards and
	 * announces it once every requirement is met.
	 */
	public boolean award(AdvancementHolder holder, String criterion) {
		return getOrStartProgress(holder).grantProgress(criterion);
	}

	public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
		return this.progress.computeIfAbsent(holder, h -> new AdvancementProgress(h.requirements()));
	}

	public void save() {
		JsonObject json = new JsonObject();
		this.progress.forEach((holder, progress) -> {
			JsonArray done = new JsonArray();
			progress.getCompletedCriteria().forEach(done::add);
			json.add(holder.id().toString(), done);
		});
		try {
			Files.createDirectories(this.file.getParent());
			Files.writeString(this.file, json.toString());
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot save " + this.file, e);
		}
	}
}
