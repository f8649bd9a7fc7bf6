// Stand-in for Minecraft's FloatTag.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
	public byte getId() {
		return 5;
	}

	public Number box() {
		return this.value;
	}
}
