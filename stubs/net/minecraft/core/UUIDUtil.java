// Stand-in for Minecraft's UUIDUtil.
package net.minecraft.core;

import com.mojang.serialization.*;

import java.util.*;

public final class UUIDUtil {
	public static final Codec<UUID> CODEC = Codec.INT.listOf().comapFlatMap(
		ints -> ints.size() == 4 ? DataResult.success(new UUID((long) ints.get(0) << 32 | ints.get(1) & 0xFFFFFFFFL,
			(long) ints.get(2) << 32 | ints.get(3) & 0xFFFFFFFFL)) : DataResult.error(() -> "Could not read UUID array: " + ints),
		id -> List.of((int) (id.getMostSignificantBits() >> 32), (int) id.getMostSignificantBits(),
			(int) (id.getLeastSignificantBits() >> 32), (int) id.getLeastSignificantBits()));

	private UUIDUtil() {
	}
}
