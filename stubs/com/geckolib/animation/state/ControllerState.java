// Stand-in for GeckoLib's ControllerState.
package com.geckolib.animation.state;

import com.geckolib.renderer.base.GeoRenderState;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;
import org.jetbrains.annotations.Nullable;

public record ControllerState(AnimationPoint animationPoint, @Nullable AnimationPoint prevAnimationPoint, double transitionTime,
							  int transitionTicks, boolean additive, @Nullable DoubleUnaryOperator easingOverride,
							  GeoRenderState renderState, Map<String, Double> queryValues) {
}
