// Stand-in for GeckoLib's BoneSnapshot.
package com.geckolib.animation.state;

public class BoneSnapshot {
	private final String boneName;
	private final float[][] values = {{1, 1, 1}, {0, 0, 0}, {0, 0, 0}};

	public BoneSnapshot(String boneName) {
		this.boneName = boneName;
	}

	public float get(AnimationPoint.Transform transform, AnimationPoint.Axis axis) {
		return values[transform.ordinal()][axis.ordinal()];
	}

	public void set(AnimationPoint.Transform transform, AnimationPoint.Axis axis, float value) {
		values[transform.ordinal()][axis.ordinal()] = value;
	}

	public void setScale(float x, float y, float z) {
		values[0] = new float[] {x, y, z};
	}

	public void setRotation(float x, float y, float z) {
		values[1] = new float[] {x, y, z};
	}

	public void setTranslation(float x, float y, float z) {
		values[2] = new float[] {x, y, z};
	}
}
