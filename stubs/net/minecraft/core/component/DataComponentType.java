// Stand-in for Minecraft's DataComponentType.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

public final class DataComponentType<T> {
	private final Codec<T> codec;

	DataComponentType(Codec<T> codec) {
		this.codec = codec;
	}

	public Codec<T> codec() {
		return this.codec;
	}
}
