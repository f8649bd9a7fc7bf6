// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public final class MapColor {
	public static final MapColor NONE = new MapColor(0);
	public static final MapColor COLOR_BROWN = new MapColor(0x664C33);
	public static final MapColor COLOR_BLACK = new MapColor(0x191919);
	public final int col;

	private MapColor(int col) {
		this.col = col;
	}
}
