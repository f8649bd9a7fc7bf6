// Stand-in for Minecraft's NbtOps.
package net.minecraft.nbt;

import com.mojang.serialization.*;

import java.util.*;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

	/**
	 * Gives an empty compound, whereas Minecraft's NbtOps returns the end tag.
	 */
	public Tag empty() {
		return new CompoundTag();
	}

	public Tag createNumeric(Number value) {
		return value instanceof Byte b ? new ByteTag(b) : value instanceof Integer i ? new IntTag(i) : value instanceof Long l ? new LongTag(l)
			: value instanceof Float f ? new FloatTag(f) : new DoubleTag(value.doubleValue());
	}

	public Tag createString(String value) {
		return new StringTag(value);
	}

	public Tag createBoolean(boolean value) {
		return new ByteTag((byte) (value ? 1 : 0));
	}

	public Tag createList(Stream<Tag> values) {
		List<Tag> tags = values.toList();
		// Only all-int lists become an int array here; Minecraft's ops also pack all-byte and
		// all-long lists into byte and long arrays.
		if (!tags.isEmpty() && tags.stream().allMatch(tag -> tag instanceof IntTag)) {
			return new IntArrayTag(tags.stream().mapToInt(tag -> ((IntTag) tag).value()).toArray());
		}
		ListTag list = new ListTag();
		list.addAll(tags);
		return list;
	}

	public Tag createMap(Map<String, Tag> map) {
		CompoundTag compound = new CompoundTag();
		compound.tags.putAll(map);
		return compound;
	}

	public DataResult<Number> getNumberValue(Tag input) {
		return input instanceof NumericTag tag ? DataResult.success(tag.box()) : DataResult.error(() -> "Not a number: " + input);
	}

	public DataResult<String> getStringValue(Tag input) {
		return input instanceof StringTag tag ? DataResult.success(tag.value()) : DataResult.error(() -> "Not a string: " + input);
	}

	public DataResult<Boolean> getBooleanValue(Tag input) {
		return getNumberValue(input).map(number -> number.byteValue() != 0);
	}

	public DataResult<Stream<Tag>> getStream(Tag input) {
		return input instanceof ListTag list ? DataResult.success(list.stream())
			: input instanceof IntArrayTag array ? DataResult.success(Arrays.stream(array.getAsIntArray()).mapToObj(IntTag::new))
			: DataResult.error(() -> "Not a list: " + input);
	}

	public DataResult<Map<String, Tag>> getMap(Tag input) {
		return input instanceof CompoundTag tag ? DataResult.success(Collections.unmodifiableMap(tag.tags)) : DataResult.error(() -> "Not a compound: " + input);
	}

	@SuppressWarnings("unchecked")
	public <U> U convertTo(DynamicOps<U> out, Tag input) {
		return out.empty() instanceof Tag ? (U) input : DynamicOps.super.convertTo(out, input);
	}
}
