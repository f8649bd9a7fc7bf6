// Stand-in for Minecraft's FriendlyByteBuf.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private ByteBuffer readable;

	public FriendlyByteBuf writeBoolean(boolean value) {
		written.write(value ? 1 : 0);
		return this;
	}

	public boolean readBoolean() {
		return reader().get() != 0;
	}

	public FriendlyByteBuf writeInt(int value) {
		written.writeBytes(ByteBuffer.allocate(4).putInt(value).array());
		return this;
	}

	public int readInt() {
		return reader().getInt();
	}

	public FriendlyByteBuf writeUtf(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// Prefixes a four-byte int length, not Minecraft's VarInt.
		writeInt(bytes.length);
		written.writeBytes(bytes);
		return this;
	}

	public String readUtf() {
		byte[] bytes = new byte[readInt()];
		reader().get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private ByteBuffer reader() {
		if (readable == null) {
			// Snapshots only once, so writes made after the first read stay unreadable, unlike
			// Minecraft's buffer.
			readable = ByteBuffer.wrap(written.toByteArray());
		}
		return readable;
	}
}
