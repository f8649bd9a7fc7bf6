// Stand-in for Minecraft's NbtAccounter.
package net.minecraft.nbt;

public final class NbtAccounter {
	/**
	 * Tracks depth only, with no byte quota.
	 */
	final int maxDepth;

	private NbtAccounter(int maxDepth) {
		this.maxDepth = maxDepth;
	}

	public static NbtAccounter unlimitedHeap() {
		return new NbtAccounter(512);
	}
}
