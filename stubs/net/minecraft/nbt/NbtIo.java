// Stand-in for Minecraft's NbtIo.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;
import java.util.Map;
import java.util.zip.*;

public final class NbtIo {
	public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(path))))) {
			if (in.readByte() != 10) {
				throw new IOException("Root tag must be a named compound tag");
			}
			in.readUTF();
			return (CompoundTag) readTag((byte) 10, in, accounter.maxDepth);
		}
	}

	public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(path))))) {
			out.writeByte(10);
			out.writeUTF("");
			writeTag(tag, out);
		}
	}

	private static Tag readTag(byte type, DataInput in, int depth) throws IOException {
		// Tag ids 2, 7 and anything above 11 are rejected, while Minecraft's reader handles every
		// standard NBT type.
		if (depth < 0 || type < 1 || type > 11 || type == 2 || type == 7) {
			throw new IOException("Unsupported or too deep NBT tag " + type);
		}
		if (type == 9) {
			byte elementType = in.readByte();
			ListTag list = new ListTag();
			for (int i = in.readInt(); i > 0; i--) {
				Tag element = readTag(elementType, in, depth - 1);
				list.add(element instanceof CompoundTag c && c.size() == 1 && c.contains("") ? c.get("") : element);
			}
			return list;
		}
		if (type == 10) {
			CompoundTag compound = new CompoundTag();
			for (byte elementType = in.readByte(); elementType != 0; elementType = in.readByte()) {
				compound.put(in.readUTF(), readTag(elementType, in, depth - 1));
			}
			return compound;
		}
		if (type == 11) {
			int[] data = new int[in.readInt()];
			for (int i = 0; i < data.length; i++) {
				data[i] = in.readInt();
			}
			return new IntArrayTag(data);
		}
		return switch (type) {
			case 1 -> new ByteTag(in.readByte());
			case 3 -> new IntTag(in.readInt());
			case 4 -> new LongTag(in.readLong());
			case 5 -> new FloatTag(in.readFloat());
			case 6 -> new DoubleTag(in.readDouble());
			default -> new StringTag(in.readUTF());
		};
	}

	private static void writeTag(Tag tag, DataOutput out) throws IOException {
		if (tag instanceof CompoundTag compound) {
			for (Map.Entry<String, Tag> entry : compound.tags.entrySet()) {
				out.writeByte(entry.getValue().getId());
				out.writeUTF(entry.getKey());
				writeTag(entry.getValue(), out);
			}
			out.writeByte(0);
		} else if (tag instanceof ListTag list) {
			byte type = list.isEmpty() ? 0 : list.get(0).getId();
			boolean mixed = list.stream().anyMatch(element -> element.getId() != type);
			out.writeByte(mixed ? 10 : type);
			out.writeInt(list.size());
			for (Tag element : list) {
				CompoundTag wrapper = new CompoundTag();
				wrapper.put("", element);
				writeTag(mixed && !(element instanceof CompoundTag) ? wrapper : element, out);
			}
		} else if (tag instanceof IntArrayTag array) {
			out.writeInt(array.getAsIntArray().length);
			for (int value : array.getAsIntArray()) {
				out.writeInt(value);
			}
		} else if (tag instanceof StringTag string) {
			out.writeUTF(string.value());
		} else {
			Number value = ((NumericTag) tag).box();
			switch (tag.getId()) {
				case 1 -> out.writeByte(value.byteValue());
				case 3 -> out.writeInt(value.intValue());
				case 4 -> out.writeLong(value.longValue());
				case 5 -> out.writeFloat(value.floatValue());
				default -> out.writeDouble(value.doubleValue());
			}
		}
	}
}
