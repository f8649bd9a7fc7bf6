// Stand-in for Minecraft's VoxelShape.
package net.minecraft.world.phys.shapes;

/**
 * Holds only an empty flag, with none of the box geometry that Minecraft's VoxelShape keeps.
 */
public final class VoxelShape {
	private final boolean empty;

	VoxelShape(boolean empty) {
		this.empty = empty;
	}

	public boolean isEmpty() {
		return this.empty;
	}
}
