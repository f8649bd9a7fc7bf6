// Stand-in for Minecraft's Tag.
package net.minecraft.nbt;

import java.util.Optional;

public interface Tag {
	byte getId();

	default Tag copy() {
		return this;
	}

	default Optional<String> asString() {
		return Optional.empty();
	}
}
