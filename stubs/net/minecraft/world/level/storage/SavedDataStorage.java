// Stand-in for Minecraft's SavedDataStorage.
package net.minecraft.world.level.storage;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.*;
import org.jetbrains.annotations.Nullable;

public class SavedDataStorage {
	private static final int DATA_VERSION = 4556;
	private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();
	private final Path dataFolder;

	public SavedDataStorage(Path dataFolder) {
		this.dataFolder = dataFolder;
	}

	private Path file(SavedDataType<?> type) {
		return this.dataFolder.resolve(type.id().getPath() + ".dat");
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T extends SavedData> T get(SavedDataType<T> type) {
		T data = (T) this.cache.get(type);
		if (data == null && Files.exists(file(type))) {
			try {
				// The data tag is parsed as stored and DataVersion is not read, unlike Minecraft's
				// storage, which first upgrades older data with the type's data fixer.
				Tag tag = NbtIo.readCompressed(file(type), NbtAccounter.unlimitedHeap()).get("data");
				data = tag == null ? null : type.codec().parse(NbtOps.INSTANCE, tag).result().orElse(null);
			} catch (IOException e) {
				throw new UncheckedIOException("Cannot read saved data " + type.id(), e);
			}
			if (data != null) {
				this.cache.put(type, data);
			}
		}
		return data;
	}

	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		T data = get(type);
		if (data == null) {
			data = type.constructor().get();
			set(type, data);
		}
		return data;
	}

	public <T extends SavedData> void set(SavedDataType<T> type, T data) {
		this.cache.put(type, data);
	}

	@SuppressWarnings("unchecked")
	public void saveAll() {
		this.cache.forEach((type, data) -> {
			if (data.isDirty()) {
				CompoundTag root = new CompoundTag();
				root.put("data", ((SavedDataType<SavedData>) type).codec().encodeStart(NbtOps.INSTANCE, data).getOrThrow());
				root.putInt("DataVersion", DATA_VERSION);
				try {
					Files.createDirectories(this.dataFolder);
					NbtIo.writeCompressed(root, file(type));
				} catch (IOException e) {
					throw new UncheckedIOException("Cannot save saved data " + type.id(), e);
				}
				data.setDirty(false);
			}
		});
	}
}
