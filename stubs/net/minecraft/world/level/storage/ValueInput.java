// Stand-in for Minecraft's ValueInput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.*;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;

public interface ValueInput {
	<T> Optional<T> read(String key, Codec<T> codec);

	Optional<ValueInput> child(String key);

	<T> Optional<TypedInputList<T>> list(String key, Codec<T> codec);

	HolderLookup.Provider lookup();

	default <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) {
		return list(key, codec).orElse(Stream::empty);
	}

	default boolean getBooleanOr(String key, boolean fallback) {
		return read(key, Codec.BOOL).orElse(fallback);
	}

	default Optional<Integer> getInt(String key) {
		return read(key, Codec.INT);
	}

	default int getIntOr(String key, int fallback) {
		return getInt(key).orElse(fallback);
	}

	default Optional<Long> getLong(String key) {
		return read(key, Codec.LONG);
	}

	default float getFloatOr(String key, float fallback) {
		return read(key, Codec.FLOAT).orElse(fallback);
	}

	default double getDoubleOr(String key, double fallback) {
		return read(key, Codec.DOUBLE).orElse(fallback);
	}

	default String getStringOr(String key, String fallback) {
		return read(key, Codec.STRING).orElse(fallback);
	}

	interface TypedInputList<T> extends Iterable<T> {
		Stream<T> stream();

		default Iterator<T> iterator() {
			return stream().iterator();
		}
	}
}
