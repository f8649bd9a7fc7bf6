// Stand-in for Minecraft's DoubleTag.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
	public byte getId() {
		return 6;
	}

	public Number box() {
		return this.value;
	}
}
