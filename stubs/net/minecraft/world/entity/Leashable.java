// Stand-in for Minecraft's Leashable.
package net.minecraft.world.entity;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;
import org.jetbrains.annotations.Nullable;

/**
 * Only a getter and a setter for leash data; Minecraft's interface also has default methods for
 * attaching, dropping and ticking leashes, and its data can hold the live holder entity.
 */
public interface Leashable {
	@Nullable
	LeashData getLeashData();

	void setLeashData(@Nullable LeashData leashData);

	final class LeashData {
		private static final Codec<LeashData> BY_UUID = UUIDUtil.CODEC.fieldOf("UUID").codec()
			.xmap(LeashData::new, data -> data.uuid);
		private static final Codec<LeashData> BY_POS = Codec.INT.listOf().comapFlatMap(
			xyz -> xyz.size() == 3 ? DataResult.success(new LeashData(new BlockPos(xyz.get(0), xyz.get(1), xyz.get(2))))
				: DataResult.error(() -> "Not a leash position: " + xyz),
			data -> List.of(data.pos.getX(), data.pos.getY(), data.pos.getZ()));
		public static final Codec<LeashData> CODEC = new Codec<>() {
			public <T> DataResult<LeashData> parse(DynamicOps<T> ops, T input) {
				DataResult<LeashData> byUuid = BY_UUID.parse(ops, input);
				return byUuid.isSuccess() ? byUuid : BY_POS.parse(ops, input);
			}

			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, LeashData data) {
				return data.uuid != null ? BY_UUID.encodeStart(ops, data) : BY_POS.encodeStart(ops, data);
			}
		};

		@Nullable
		private final UUID uuid;
		@Nullable
		private final BlockPos pos;

		public LeashData(UUID uuid) {
			this.uuid = uuid;
			this.pos = null;
		}

		public LeashData(BlockPos pos) {
			this.uuid = null;
			this.pos = pos;
		}

		@Nullable
		public UUID holderId() {
			return this.uuid;
		}

		@Nullable
		public BlockPos knotPos() {
			return this.pos;
		}
	}
}
