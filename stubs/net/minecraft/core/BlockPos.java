// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos of(long packed) {
		return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
	}

	public long asLong() {
		return ((long) this.getX() & 0x3FFFFFFL) << 38 | ((long) this.getZ() & 0x3FFFFFFL) << 12 | (long) this.getY() & 0xFFFL;
	}

	public BlockPos offset(int x, int y, int z) {
		return new BlockPos(this.getX() + x, this.getY() + y, this.getZ() + z);
	}

	public BlockPos offset(Vec3i other) {
		return this.offset(other.getX(), other.getY(), other.getZ());
	}

	public BlockPos relative(Direction direction) {
		return this.offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
	}

	public BlockPos above() {
		return this.above(1);
	}

	public BlockPos above(int distance) {
		return this.offset(0, distance, 0);
	}

	public BlockPos below() {
		return this.below(1);
	}

	public BlockPos below(int distance) {
		return this.offset(0, -distance, 0);
	}

	public BlockPos immutable() {
		return this;
	}
}
