// Stand-in for DataFixerUpper's Codec.
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

public interface Codec<A> {
	Codec<String> STRING = Codec.<String>primitive(DynamicOps::getStringValue, DynamicOps::createString);
	Codec<Boolean> BOOL = Codec.<Boolean>primitive(DynamicOps::getBooleanValue, DynamicOps::createBoolean);
	Codec<Byte> BYTE = numeric(Number::byteValue);
	Codec<Integer> INT = numeric(Number::intValue);
	Codec<Long> LONG = numeric(Number::longValue);
	Codec<Float> FLOAT = numeric(Number::floatValue);
	Codec<Double> DOUBLE = numeric(Number::doubleValue);

	<T> DataResult<A> parse(DynamicOps<T> ops, T input);

	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <A> Codec<A> primitive(BiFunction<DynamicOps, Object, DataResult<A>> read, BiFunction<DynamicOps, A, Object> write) {
		return new Codec<>() {
			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
				return read.apply(ops, input);
			}

			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
				return DataResult.success((T) write.apply(ops, value));
			}
		};
	}

	@SuppressWarnings("unchecked")
	private static <N extends Number> Codec<N> numeric(Function<Number, N> cast) {
		return Codec.<N>primitive((ops, input) -> ops.getNumberValue(input).map(cast), DynamicOps::createNumeric);
	}

	static Codec<Integer> intRange(int min, int max) {
		return INT.flatXmap(range(min, max), range(min, max));
	}

	static Codec<Float> floatRange(float min, float max) {
		return FLOAT.flatXmap(range(min, max), range(min, max));
	}

	private static <N extends Comparable<N>> Function<N, DataResult<N>> range(N min, N max) {
		return value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0 ? DataResult.success(value)
			: DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
		return new Codec<>() {
			public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(map -> {
					DataResult<Map<K, V>> result = DataResult.success(new LinkedHashMap<>());
					// An entry whose key or value fails without a partial result loses the map
					// built so far and every later entry, unlike DataFixerUpper's map codec, which
					// returns the good entries as a partial result.
					for (Map.Entry<String, T> entry : map.entrySet()) {
						result = result.flatMap(out -> keys.parse(ops, ops.createString(entry.getKey())).flatMap(key ->
							values.parse(ops, entry.getValue()).map(value -> put(out, key, value))));
					}
					return result;
				});
			}

			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> map) {
				DataResult<Map<String, T>> result = DataResult.success(new LinkedHashMap<>());
				for (Map.Entry<K, V> entry : map.entrySet()) {
					result = result.flatMap(out -> keys.encodeStart(ops, entry.getKey()).flatMap(ops::getStringValue).flatMap(key ->
						values.encodeStart(ops, entry.getValue()).map(value -> put(out, key, value))));
				}
				return result.map(ops::createMap);
			}
		};
	}

	private static <K, V> Map<K, V> put(Map<K, V> map, K key, V value) {
		map.put(key, value);
		return map;
	}

	default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
								  Function<? super S, ? extends DataResult<? extends A>> from) {
		Codec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
				return self.parse(ops, input).flatMap(value -> to.apply(value).map(s -> (S) s));
			}

			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
				return from.apply(value).flatMap(a -> self.encodeStart(ops, a));
			}
		};
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		return flatXmap(to, s -> DataResult.success(from.apply(s)));
	}

	default Codec<List<A>> listOf() {
		Codec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(stream -> {
					List<A> out = new ArrayList<>();
					List<String> errors = new ArrayList<>();
					for (T element : (Iterable<T>) stream::iterator) {
						self.parse(ops, element).resultOrPartial(errors::add).ifPresent(out::add);
					}
					return errors.isEmpty() ? DataResult.success(out) : DataResult.error(() -> String.join("; ", errors), out);
				});
			}

			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> list) {
				List<T> out = new ArrayList<>();
				for (A element : list) {
					DataResult<T> value = self.encodeStart(ops, element);
					if (value.isError()) {
						return value;
					}
					out.add(value.getOrThrow());
				}
				return DataResult.success(ops.createList(out.stream()));
			}
		};
	}

	default MapCodec<A> fieldOf(String name) {
		return optionalFieldOf(name).flatXmap(
			value -> value.<DataResult<A>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No key " + name + " in MapLike")),
			value -> DataResult.success(Optional.of(value)));
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
				T value = input.get(name);
				return value == null ? DataResult.success(Optional.empty()) : self.parse(ops, value).map(Optional::of);
			}

			public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> prefix) {
				return value.isEmpty() ? DataResult.success(prefix) : self.encodeStart(ops, value.get()).map(encoded -> put(prefix, name, encoded));
			}
		};
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue),
			value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
	}
}
