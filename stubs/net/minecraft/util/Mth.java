// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
	public static final float RAD_TO_DEG = (float) (180.0 / Math.PI);
	public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

	private Mth() {
	}

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}

	public static double atan2(double y, double x) {
		return Math.atan2(y, x);
	}

	public static int floor(double value) {
		return (int) Math.floor(value);
	}

	public static int ceil(double value) {
		return (int) Math.ceil(value);
	}

	public static int clamp(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}

	public static float clamp(float value, float min, float max) {
		return Math.min(Math.max(value, min), max);
	}

	public static float lerp(float delta, float start, float end) {
		return start + delta * (end - start);
	}

	public static int lerpInt(float delta, int start, int end) {
		return start + floor(delta * (end - start));
	}

	/**
	 * Mixes coordinates differently from Minecraft's Mth.getSeed, so seeds built from it do not
	 * match the game's.
	 */
	public static long getSeed(int x, int y, int z) {
		long seed = x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
		seed = (seed ^ seed >>> 29) * 0xBF58476D1CE4E5B9L;
		return seed ^ seed >>> 32;
	}
}
