// Stand-in for Minecraft's SoundType.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
	public static final SoundType WOOD = new SoundType("wood");
	public static final SoundType STONE = new SoundType("stone");
	public static final SoundType GRAVEL = new SoundType("gravel");
	public static final SoundType GRASS = new SoundType("grass");
	public static final SoundType BASALT = new SoundType("basalt");
	public static final SoundType BONE_BLOCK = new SoundType("bone_block");
	/**
	 * Minecraft's sound types also carry place, hit and fall sounds; only break and step exist
	 * here.
	 */
	private final SoundEvent breakSound;
	private final SoundEvent stepSound;

	private SoundType(String name) {
		this.breakSound = event(name, "break");
		this.stepSound = event(name, "step");
	}

	private static SoundEvent event(String name, String kind) {
		return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + "." + kind));
	}

	public float getVolume() {
		return 1.0F;
	}

	public float getPitch() {
		return 1.0F;
	}

	public SoundEvent getBreakSound() {
		return this.breakSound;
	}

	public SoundEvent getStepSound() {
		return this.stepSound;
	}
}
