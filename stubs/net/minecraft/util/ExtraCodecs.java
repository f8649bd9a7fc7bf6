// Stand-in for Minecraft's ExtraCodecs.
package net.minecraft.util;

import com.mojang.serialization.*;

import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.*;

public final class ExtraCodecs {
	public static final Codec<Tag> NBT = new Codec<>() {
		public <T> DataResult<Tag> parse(DynamicOps<T> ops, T input) {
			return DataResult.success(ops.convertTo(NbtOps.INSTANCE, input));
		}

		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Tag value) {
			return DataResult.success(NbtOps.INSTANCE.convertTo(ops, value));
		}
	};

	public static <T> Codec<List<T>> nonEmptyList(Codec<List<T>> codec) {
		Function<List<T>, DataResult<List<T>>> check = list -> list.isEmpty() ? DataResult.error(() -> "List must have contents") : DataResult.success(list);
		return codec.flatXmap(check, check);
	}
}
