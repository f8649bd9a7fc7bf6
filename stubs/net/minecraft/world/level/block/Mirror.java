// Stand-in for Minecraft's Mirror.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
	NONE,
	LEFT_RIGHT,
	FRONT_BACK;

	public Direction mirror(Direction direction) {
		boolean flips = this == LEFT_RIGHT && direction.getAxis() == Direction.Axis.Z
			|| this == FRONT_BACK && direction.getAxis() == Direction.Axis.X;
		return flips ? direction.getOpposite() : direction;
	}
}
