// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;
import net.minecraft.core.BlockPos;

public class RandomSource {
	private final Random random;

	protected RandomSource(long seed) {
		this.random = new Random(seed);
	}

	public static RandomSource create() {
		return new RandomSource(new Random().nextLong());
	}

	public static RandomSource create(long seed) {
		return new RandomSource(seed);
	}

	public Positional forkPositional() {
		long seed = this.nextLong();
		return pos -> new RandomSource(seed ^ Mth.getSeed(pos.getX(), pos.getY(), pos.getZ()));
	}

	public int nextInt(int bound) {
		return this.random.nextInt(bound);
	}

	public long nextLong() {
		return this.random.nextLong();
	}

	public boolean nextBoolean() {
		return this.random.nextBoolean();
	}

	public float nextFloat() {
		return this.random.nextFloat();
	}

	public double nextDouble() {
		return this.random.nextDouble();
	}

	public interface Positional {
		RandomSource at(BlockPos pos);
	}
}
