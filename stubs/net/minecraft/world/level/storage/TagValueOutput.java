// Stand-in for Minecraft's TagValueOutput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.*;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.*;

public final class TagValueOutput implements ValueOutput {
	private final DynamicOps<Tag> ops;
	private final CompoundTag output;

	private TagValueOutput(DynamicOps<Tag> ops, CompoundTag output) {
		this.ops = ops;
		this.output = output;
	}

	public static TagValueOutput createWithoutContext() {
		return new TagValueOutput(NbtOps.INSTANCE, new CompoundTag());
	}

	public static TagValueOutput createWithContext(HolderLookup.Provider lookup) {
		return new TagValueOutput(lookup.createSerializationContext(NbtOps.INSTANCE), new CompoundTag());
	}

	public CompoundTag buildResult() {
		return this.output;
	}

	public <T> void store(String key, Codec<T> codec, T value) {
		// A value that fails to encode is dropped without notice here, unlike Minecraft, which
		// reports it to a ProblemReporter.
		codec.encodeStart(this.ops, value).result().ifPresent(tag -> this.output.put(key, tag));
	}

	public ValueOutput child(String key) {
		CompoundTag child = new CompoundTag();
		this.output.put(key, child);
		return new TagValueOutput(this.ops, child);
	}

	public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
		ListTag list = new ListTag();
		this.output.put(key, list);
		return value -> codec.encodeStart(this.ops, value).result().ifPresent(list::add);
	}
}
