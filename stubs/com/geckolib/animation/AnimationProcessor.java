// Stand-in for GeckoLib's AnimationProcessor.
package com.geckolib.animation;

import com.geckolib.animation.state.*;
import java.util.function.DoubleUnaryOperator;
import org.jetbrains.annotations.Nullable;

public final class AnimationProcessor {
	private AnimationProcessor() {
	}

	public static float findAnimationPointValue(BoneSnapshot snapshot, ControllerState state, AnimationPoint point, @Nullable AnimationPoint target,
												int boneIndex, AnimationPoint.Transform transform, AnimationPoint.Axis axis,
												@Nullable DoubleUnaryOperator easing) {
		// Ignores point, target and boneIndex. GeckoLib samples the animation's keyframes instead.
		float from = transform == AnimationPoint.Transform.SCALE ? 1 : 0;
		if (state.transitionTime() < 0 || state.transitionTicks() <= 0) {
			return from;
		}
		double progress = Math.min(1, state.transitionTime() * 20 / state.transitionTicks());
		progress = easing != null ? easing.applyAsDouble(progress) : progress;
		return (float) (from + (snapshot.get(transform, axis) - from) * progress);
	}
}
