// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.*;
import net.minecraft.tags.*;

public class Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		return register(registry, ResourceKey.create(registry.key, id), value);
	}

	public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		registerForHolder(registry, key.location(), value);
		return value;
	}

	public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
		// There is no frozen-registry check here, unlike Minecraft, which throws once registries
		// are frozen.
		if (registry.byId.containsKey(id) || registry.byValue.containsKey(value)) {
			throw new IllegalStateException("Duplicate registration in " + registry.key.location() + ": " + id);
		}
		Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(registry.key, id), value);
		registry.byId.put(id, holder);
		registry.byValue.put(value, holder);
		return holder;
	}

	public ResourceKey<? extends Registry<T>> key() {
		return this.key;
	}

	public Optional<Holder.Reference<T>> get(Identifier id) {
		return Optional.ofNullable(this.byId.get(id));
	}

	public Optional<T> getOptional(Identifier id) {
		return this.get(id).map(Holder.Reference::value);
	}

	public T getValue(Identifier id) {
		return this.getOptional(id).orElse(null);
	}

	public Optional<ResourceKey<T>> getResourceKey(T value) {
		return Optional.ofNullable(this.byValue.get(value)).map(Holder.Reference::key);
	}

	public Identifier getKey(T value) {
		return this.getResourceKey(value).map(ResourceKey::location).orElse(null);
	}

	public boolean containsKey(Identifier id) {
		return this.byId.containsKey(id);
	}

	public Set<Identifier> keySet() {
		return this.byId.keySet();
	}

	public Stream<T> stream() {
		return this.byId.values().stream().map(Holder.Reference::value);
	}

	public Holder<T> wrapAsHolder(T value) {
		Holder<T> holder = this.byValue.get(value);
		return holder != null ? holder : Holder.direct(value);
	}

	public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
		return TagLoader.members(tag).stream().map(this.byId::get).filter(Objects::nonNull).<Holder<T>>map(h -> h).toList();
	}

	public Codec<T> byNameCodec() {
		return Identifier.CODEC.comapFlatMap(id -> this.getOptional(id).map(DataResult::success)
			.orElseGet(() -> DataResult.error(() -> "Unknown " + this.key.location() + " entry: " + id)), this::getKey);
	}
}
