// Stand-in for GeckoLib's AnimationPoint.
package com.geckolib.animation.state;

import com.geckolib.cache.animation.Animation;
import java.util.function.DoubleUnaryOperator;
import org.jetbrains.annotations.Nullable;

public record AnimationPoint(Animation animation, double animTime, @Nullable DoubleUnaryOperator easing) {
	public enum Transform {
		SCALE,
		ROTATION,
		TRANSLATION
	}

	public enum Axis {
		X,
		Y,
		Z
	}
}
