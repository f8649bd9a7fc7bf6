// Stand-in for Minecraft's IntArrayTag.
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
	private final int[] data;

	public IntArrayTag(int[] data) {
		this.data = data;
	}

	public int[] getAsIntArray() {
		return this.data;
	}

	public byte getId() {
		return 11;
	}

	public IntArrayTag copy() {
		return new IntArrayTag(this.data.clone());
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof IntArrayTag tag && Arrays.equals(tag.data, this.data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(this.data);
	}

	@Override
	public String toString() {
		// Gives [1, 2] rather than Minecraft's SNBT form [I;1,2].
		return Arrays.toString(this.data);
	}
}
