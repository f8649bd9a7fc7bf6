// Stand-in for Minecraft's WalkAnimationState.
package net.minecraft.world.entity;

public class WalkAnimationState {
	private float speed;
	private float position;

	public void update(float newSpeed, float factor, float scale) {
		this.speed += (newSpeed - this.speed) * factor;
		this.position += this.speed * scale;
	}

	public float speed() { return this.speed; }

	public float position() { return this.position; }
}
