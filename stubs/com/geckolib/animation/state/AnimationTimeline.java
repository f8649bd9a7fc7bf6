// Stand-in for GeckoLib's AnimationTimeline.
package com.geckolib.animation.state;

import com.geckolib.animation.object.LoopType;
import com.geckolib.cache.animation.Animation;
import java.util.function.DoubleUnaryOperator;
import org.jetbrains.annotations.Nullable;

public record AnimationTimeline(Stage[] stages) {
	public double totalTime() {
		return stages[stages.length - 1].endTime();
	}

	public double lastAnimationEndTime() {
		for (int i = stages.length - 1; i >= 0; i--) {
			if (!stages[i].isTransition()) {
				return stages[i].endTime();
			}
		}
		return 0;
	}

	public Stage getStage(double time) {
		for (Stage stage : stages) {
			if (time < stage.endTime()) {
				return stage;
			}
		}
		return stages[stages.length - 1];
	}

	public AnimationPoint createAnimationPoint(double time, @Nullable AnimationPoint previous, @Nullable DoubleUnaryOperator easing) {
		Stage stage = getStage(time);
		if (!stage.isTransition()) {
			return new AnimationPoint(stage.animation(), Math.max(0, Math.min(time - stage.startTime(), stage.animation().length())), easing);
		}
		for (int i = 0; i < stages.length - 1; i++) {
			if (stages[i] == stage) {
				return new AnimationPoint(stages[i + 1].animation(), 0, easing);
			}
		}
		return previous != null ? previous : new AnimationPoint(stage.animation(), stage.animation().length(), easing);
	}

	public record Stage(double startTime, double endTime, boolean isTransition, Animation animation, @Nullable LoopType loopType) {
	}
}
