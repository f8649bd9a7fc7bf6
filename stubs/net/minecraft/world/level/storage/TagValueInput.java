// Stand-in for Minecraft's TagValueInput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.*;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.*;

public final class TagValueInput implements ValueInput {
	private final HolderLookup.Provider lookup;
	private final DynamicOps<Tag> ops;
	private final CompoundTag input;

	private TagValueInput(HolderLookup.Provider lookup, DynamicOps<Tag> ops, CompoundTag input) {
		this.lookup = lookup;
		this.ops = ops;
		this.input = input;
	}

	public static ValueInput create(HolderLookup.Provider lookup, CompoundTag input) {
		return new TagValueInput(lookup, lookup.createSerializationContext(NbtOps.INSTANCE), input);
	}

	/**
	 * A value that fails to parse just gives empty here, unlike Minecraft, which also reports it
	 * to a ProblemReporter.
	 */
	public <T> Optional<T> read(String key, Codec<T> codec) {
		return Optional.ofNullable(this.input.get(key)).flatMap(tag -> codec.parse(this.ops, tag).result());
	}

	public Optional<ValueInput> child(String key) {
		return this.input.getCompound(key).map(tag -> new TagValueInput(this.lookup, this.ops, tag));
	}

	public <T> Optional<TypedInputList<T>> list(String key, Codec<T> codec) {
		return this.input.getList(key).map(list -> () -> list.stream().flatMap(tag -> codec.parse(this.ops, tag).result().stream()));
	}

	public HolderLookup.Provider lookup() {
		return this.lookup;
	}
}
