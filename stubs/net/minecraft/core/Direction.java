// Stand-in for Minecraft's Direction.
package net.minecraft.core;

import java.util.*;
import net.minecraft.util.*;

public enum Direction implements StringRepresentable {
	DOWN(0, -1, 0, -1),
	UP(0, 1, 0, -1),
	NORTH(0, 0, -1, 2),
	SOUTH(0, 0, 1, 0),
	WEST(-1, 0, 0, 1),
	EAST(1, 0, 0, 3);

	private final int stepX;
	private final int stepY;
	private final int stepZ;
	private final int data2d;

	Direction(int stepX, int stepY, int stepZ, int data2d) {
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
		this.data2d = data2d;
	}

	public static Direction from2DDataValue(int value) {
		// Negative values wrap with floorMod here, so -1 gives EAST, where Minecraft takes the
		// absolute remainder and gives WEST.
		return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.floorMod(value, 4)];
	}

	public static Direction getRandom(RandomSource random) {
		return values()[random.nextInt(6)];
	}

	public int get2DDataValue() {
		return this.data2d;
	}

	public int getStepX() {
		return this.stepX;
	}

	public int getStepY() {
		return this.stepY;
	}

	public int getStepZ() {
		return this.stepZ;
	}

	public Axis getAxis() {
		return this.stepX != 0 ? Axis.X : this.stepY != 0 ? Axis.Y : Axis.Z;
	}

	public Direction getOpposite() {
		return values()[this.ordinal() ^ 1];
	}

	public Direction getClockWise() {
		// UP and DOWN return themselves here, unlike Minecraft, which throws for them.
		return this.data2d < 0 ? this : from2DDataValue(this.data2d + 1);
	}

	@Override
	public String getSerializedName() {
		return this.name().toLowerCase(Locale.ROOT);
	}

	public enum Axis implements StringRepresentable {
		X,
		Y,
		Z;

		public boolean isHorizontal() {
			return this != Y;
		}

		@Override
		public String getSerializedName() {
			return this.name().toLowerCase(Locale.ROOT);
		}
	}

	public enum Plane implements Iterable<Direction> {
		HORIZONTAL;

		private final List<Direction> faces = List.of(NORTH, EAST, SOUTH, WEST);

		public Direction getRandomDirection(RandomSource random) {
			return this.faces.get(random.nextInt(4));
		}

		@Override
		public Iterator<Direction> iterator() {
			return this.faces.iterator();
		}
	}
}
