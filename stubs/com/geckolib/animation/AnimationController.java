// Stand-in for GeckoLib's AnimationController.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.object.*;
import com.geckolib.animation.state.*;
import com.geckolib.cache.animation.Animation;
import com.geckolib.loading.math.MolangQueries;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import java.util.*;
import java.util.function.DoubleUnaryOperator;
import org.jetbrains.annotations.Nullable;

public class AnimationController<T extends GeoAnimatable> {
	protected final String name;
	protected final AnimationStateHandler<T> stateHandler;
	protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
	protected int transitionTicks;
	protected double animationSpeed = 1;
	@Nullable
	protected DoubleUnaryOperator easingOverride;
	protected PlayState playState = PlayState.CONTINUE;
	@Nullable
	protected RawAnimation currentRawAnimation;
	@Nullable
	protected AnimationTimeline timeline;
	protected double timelineTime = -1;
	protected double triggeredAnimTime = -1;
	@Nullable
	protected AnimationPoint animationPoint;
	@Nullable
	protected AnimationPoint transitionFromPoint;
	protected boolean receivesTriggeredAnimations;
	private boolean needsReload;
	@Nullable
	private RawAnimation pendingTrigger;
	private int timelineTransitionTicks;
	private double lastAge = -1;

	public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
		this.name = name;
		this.transitionTicks = transitionTicks;
		this.stateHandler = stateHandler;
	}

	public String getName() {
		return name;
	}

	public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
		triggerableAnimations.put(animName, animation);
		return this;
	}

	public AnimationController<T> receiveTriggeredAnimations() {
		receivesTriggeredAnimations = true;
		return this;
	}

	public boolean tryTriggerAnimation(String animName, Iterable<AnimationController<T>> others) {
		pendingTrigger = triggerableAnimations.get(animName);
		for (AnimationController<T> other : others) {
			if (pendingTrigger == null && receivesTriggeredAnimations) {
				pendingTrigger = other.triggerableAnimations.get(animName);
			}
		}
		return pendingTrigger != null;
	}

	/**
	 * A null animation is ignored in this stub; GeckoLib stops the controller instead.
	 */
	public void setAnimation(@Nullable RawAnimation animation) {
		if (animation != null && !animation.equals(currentRawAnimation)) {
			currentRawAnimation = animation;
			triggeredAnimTime = -1;
			needsReload = true;
		}
	}

	public void setTransitionTicks(int ticks) {
		transitionTicks = ticks;
	}

	public void setAnimationSpeed(double speed) {
		animationSpeed = speed;
	}

	public PlayState getPlayState() {
		return playState;
	}

	@Nullable
	public RawAnimation getCurrentRawAnimation() {
		return currentRawAnimation;
	}

	@Nullable
	public AnimationPoint getCurrentAnimationPoint() {
		return animationPoint;
	}

	public boolean hasAnimationFinished() {
		return timeline != null && (timelineTime < 0 || timelineTime >= timeline.totalTime());
	}

	public boolean isAnimatingBones() {
		return animationPoint != null && timelineTime >= 0;
	}

	public void reset() {
		currentRawAnimation = null;
		timeline = null;
		timelineTime = triggeredAnimTime = -1;
		animationPoint = transitionFromPoint = null;
		needsReload = false;
	}

	@Nullable
	public ControllerState extractControllerState(T animatable, GeoRenderState renderState, AnimatableManager<T> manager,
												  MolangQueries.Actor<T> actor, GeoModel<T> geoModel) {
		if (!checkControllerState(animatable, renderState, manager, geoModel) || timeline == null) {
			return null;
		}
		AnimationTimeline.Stage stage = timeline.getStage(timelineTime);
		boolean transition = stage.isTransition();
		return new ControllerState(animationPoint, transitionFromPoint, transition ? timelineTime - stage.startTime() : -1,
			transition ? (int) Math.round((stage.endTime() - stage.startTime()) * 20) : timelineTransitionTicks,
			false, easingOverride, actor.renderState(), Map.of(MolangQueries.ANIM_TIME, animationPoint.animTime()));
	}

	protected boolean checkControllerState(T animatable, GeoRenderState renderState, AnimatableManager<T> manager, GeoModel<T> geoModel) {
		double age = renderState.getAnimatableAge();
		double advanced = lastAge < 0 ? 0 : Math.max(0, age - lastAge) / 20 * animationSpeed;
		lastAge = age;
		if (pendingTrigger != null) {
			currentRawAnimation = pendingTrigger;
			pendingTrigger = null;
			reload(animatable, geoModel);
			triggeredAnimTime = advanced = 0;
		}
		playState = stateHandler.handle(new AnimationTest<>(animatable, renderState, this));
		if (needsReload) {
			reload(animatable, geoModel);
		} else if (timeline != null && timelineTime >= 0 && advanced > 0) {
			double previous = timelineTime;
			timelineTime += advanced;
			triggeredAnimTime += triggeredAnimTime >= 0 ? advanced : 0;
			progressExistingAnimation(animatable, renderState, previous, advanced);
		}
		return isAnimatingBones();
	}

	protected void progressExistingAnimation(T animatable, GeoRenderState renderState, double prevTimelineTime, double timeAdvanced) {
		AnimationTimeline.Stage last = timeline.stages()[timeline.stages().length - 1];
		if (playState == PlayState.STOP || timelineTime >= last.endTime() && last.loopType() == LoopType.PLAY_ONCE && triggeredAnimTime < 0) {
			timelineTime = playState == PlayState.STOP ? timelineTime : -1;
			animationPoint = null;
			return;
		}
		if (timelineTime >= last.endTime()) {
			timelineTime = last.loopType() == LoopType.LOOP
				? last.startTime() + (timelineTime - last.startTime()) % (last.endTime() - last.startTime()) : last.endTime();
		}
		animationPoint = timeline.createAnimationPoint(timelineTime, animationPoint, easingOverride);
	}

	private void reload(T animatable, GeoModel<T> geoModel) {
		needsReload = false;
		transitionFromPoint = animationPoint;
		timelineTransitionTicks = animationPoint != null ? Math.max(0, transitionTicks) : 0;
		List<AnimationTimeline.Stage> stages = new ArrayList<>();
		double time = timelineTransitionTicks / 20.0;
		for (RawAnimation.Stage raw : currentRawAnimation == null ? List.<RawAnimation.Stage>of() : currentRawAnimation.getAnimationStages()) {
			Animation animation = geoModel.getAnimation(animatable, raw.animationName());
			if (stages.isEmpty() && time > 0) {
				stages.add(new AnimationTimeline.Stage(0, time, true, animation, null));
			}
			stages.add(new AnimationTimeline.Stage(time, time + animation.length(), false, animation, raw.loopType()));
			time += animation.length();
		}
		timeline = stages.isEmpty() ? null : new AnimationTimeline(stages.toArray(new AnimationTimeline.Stage[0]));
		timelineTime = timeline == null ? -1 : 0;
		animationPoint = timeline == null ? null : timeline.createAnimationPoint(0, animationPoint, easingOverride);
	}

	@FunctionalInterface
	public interface AnimationStateHandler<A extends GeoAnimatable> {
		PlayState handle(AnimationTest<A> test);
	}
}
