// Stand-in for Minecraft's LongTag.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
	public byte getId() {
		return 4;
	}

	public Number box() {
		return this.value;
	}
}
