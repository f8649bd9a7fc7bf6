// Stand-in for Minecraft's RegistryOps.
package net.minecraft.resources;

import com.mojang.serialization.*;

import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;

public final class RegistryOps<T> implements DynamicOps<T> {
	private final DynamicOps<T> delegate;

	private RegistryOps(DynamicOps<T> delegate) {
		this.delegate = delegate;
	}

	public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookup) {
		// The lookup argument is ignored; Minecraft's RegistryOps keeps it so codecs can resolve
		// registry entries and tags.
		return new RegistryOps<>(delegate instanceof RegistryOps<T> ops ? ops.delegate : delegate);
	}

	public T empty() {
		return this.delegate.empty();
	}

	public T createNumeric(Number value) {
		return this.delegate.createNumeric(value);
	}

	public T createString(String value) {
		return this.delegate.createString(value);
	}

	public T createBoolean(boolean value) {
		return this.delegate.createBoolean(value);
	}

	public T createList(Stream<T> values) {
		return this.delegate.createList(values);
	}

	public T createMap(Map<String, T> map) {
		return this.delegate.createMap(map);
	}

	public DataResult<Number> getNumberValue(T input) {
		return this.delegate.getNumberValue(input);
	}

	public DataResult<String> getStringValue(T input) {
		return this.delegate.getStringValue(input);
	}

	public DataResult<Boolean> getBooleanValue(T input) {
		return this.delegate.getBooleanValue(input);
	}

	public DataResult<Stream<T>> getStream(T input) {
		return this.delegate.getStream(input);
	}

	public DataResult<Map<String, T>> getMap(T input) {
		return this.delegate.getMap(input);
	}

	public <U> U convertTo(DynamicOps<U> out, T input) {
		return this.delegate.convertTo(out, input);
	}
}
