// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import com.mojang.serialization.*;

import java.util.*;

import net.minecraft.util.ExtraCodecs;

public final class CompoundTag implements Tag {
	public static final Codec<CompoundTag> CODEC = ExtraCodecs.NBT.comapFlatMap(
		tag -> tag instanceof CompoundTag compound ? DataResult.success(compound) : DataResult.error(() -> "Not a compound tag: " + tag),
		tag -> tag);
	final Map<String, Tag> tags = new LinkedHashMap<>();

	public byte getId() {
		return 10;
	}

	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		this.tags.forEach((key, tag) -> copy.put(key, tag.copy()));
		return copy;
	}

	public Set<String> keySet() {
		return this.tags.keySet();
	}

	public int size() {
		return this.tags.size();
	}

	public boolean isEmpty() {
		return this.tags.isEmpty();
	}

	public boolean contains(String key) {
		return this.tags.containsKey(key);
	}

	public Tag get(String key) {
		return this.tags.get(key);
	}

	public Tag put(String key, Tag tag) {
		// Accepts a null tag, while Minecraft rejects a null value with an
		// IllegalArgumentException.
		return this.tags.put(key, tag);
	}

	public void putString(String key, String value) {
		put(key, new StringTag(value));
	}

	public void putByte(String key, byte value) {
		put(key, new ByteTag(value));
	}

	public void putInt(String key, int value) {
		put(key, new IntTag(value));
	}

	public void putFloat(String key, float value) {
		put(key, new FloatTag(value));
	}

	public void putDouble(String key, double value) {
		put(key, new DoubleTag(value));
	}

	private Optional<Number> number(String key) {
		return get(key) instanceof NumericTag tag ? Optional.of(tag.box()) : Optional.empty();
	}

	public Optional<String> getString(String key) {
		return get(key) instanceof StringTag tag ? Optional.of(tag.value()) : Optional.empty();
	}

	public Optional<CompoundTag> getCompound(String key) {
		return get(key) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty();
	}

	public Optional<ListTag> getList(String key) {
		return get(key) instanceof ListTag tag ? Optional.of(tag) : Optional.empty();
	}

	public Optional<int[]> getIntArray(String key) {
		return get(key) instanceof IntArrayTag tag ? Optional.of(tag.getAsIntArray()) : Optional.empty();
	}

	public byte getByteOr(String key, byte fallback) {
		return number(key).map(Number::byteValue).orElse(fallback);
	}

	public int getIntOr(String key, int fallback) {
		return number(key).map(Number::intValue).orElse(fallback);
	}

	public double getDoubleOr(String key, double fallback) {
		return number(key).map(Number::doubleValue).orElse(fallback);
	}

	public String getStringOr(String key, String fallback) {
		return getString(key).orElse(fallback);
	}

	public CompoundTag getCompoundOrEmpty(String key) {
		return getCompound(key).orElseGet(CompoundTag::new);
	}

	public ListTag getListOrEmpty(String key) {
		return getList(key).orElseGet(ListTag::new);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CompoundTag tag && tag.tags.equals(this.tags);
	}

	@Override
	public int hashCode() {
		return this.tags.hashCode();
	}

	@Override
	public String toString() {
		// Prints Java map text such as {a=IntTag[value=1]}, not Minecraft's SNBT form like {a:1}.
		return this.tags.toString();
	}
}
