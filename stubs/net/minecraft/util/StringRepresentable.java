// Stand-in for Minecraft's StringRepresentable.
package net.minecraft.util;

import com.mojang.serialization.*;

import java.util.function.Supplier;

public interface StringRepresentable {
	String getSerializedName();

	static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
		return Codec.STRING.comapFlatMap(name -> {
			for (E value : values.get()) {
				if (value.getSerializedName().equals(name)) {
					return DataResult.success(value);
				}
			}
			return DataResult.error(() -> "Unknown element name: " + name);
		}, StringRepresentable::getSerializedName);
	}
}
