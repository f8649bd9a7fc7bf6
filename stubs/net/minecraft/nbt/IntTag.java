// Stand-in for Minecraft's IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
	public byte getId() {
		return 3;
	}

	public Number box() {
		return this.value;
	}
}
