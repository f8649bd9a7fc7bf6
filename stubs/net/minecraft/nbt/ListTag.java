// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.*;

/**
 * Prints through AbstractList's toString, not as Minecraft's SNBT text.
 */
public final class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();

	public Tag get(int index) {
		return this.list.get(index);
	}

	public int size() {
		return this.list.size();
	}

	public Tag set(int index, Tag tag) {
		return this.list.set(index, tag);
	}

	public void add(int index, Tag tag) {
		this.list.add(index, tag);
	}

	public Tag remove(int index) {
		return this.list.remove(index);
	}

	public byte getId() {
		return 9;
	}

	public ListTag copy() {
		ListTag copy = new ListTag();
		this.list.forEach(tag -> copy.add(tag.copy()));
		return copy;
	}
}
