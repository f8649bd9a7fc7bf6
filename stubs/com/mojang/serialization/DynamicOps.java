// Stand-in for DataFixerUpper's DynamicOps.
package com.mojang.serialization;

import java.util.*;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	T createNumeric(Number value);

	T createString(String value);

	T createBoolean(boolean value);

	T createList(Stream<T> values);

	T createMap(Map<String, T> map);

	DataResult<Number> getNumberValue(T input);

	DataResult<String> getStringValue(T input);

	DataResult<Boolean> getBooleanValue(T input);

	DataResult<Stream<T>> getStream(T input);

	DataResult<Map<String, T>> getMap(T input);

	/**
	 * Shared default here; DataFixerUpper leaves convertTo to each ops class.
	 */
	default <U> U convertTo(DynamicOps<U> out, T input) {
		if (getMap(input).isSuccess()) {
			Map<String, U> map = new LinkedHashMap<>();
			getMap(input).getOrThrow().forEach((key, value) -> map.put(key, convertTo(out, value)));
			return out.createMap(map);
		}
		if (getStream(input).isSuccess()) {
			return out.createList(getStream(input).getOrThrow().map(value -> convertTo(out, value)));
		}
		return getStringValue(input).map(out::createString).result()
			.or(() -> getNumberValue(input).map(out::createNumeric).result())
			.or(() -> getBooleanValue(input).map(out::createBoolean).result()).orElseGet(out::empty);
	}
}
