package com.garnorio.graveyard.entities.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationPoint;
import com.geckolib.animation.state.AnimationTimeline;
import com.geckolib.animation.state.ControllerState;
import com.geckolib.loading.math.MolangQueries;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.ToDoubleFunction;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * Animation controller factory built on GeckoLib's {@code AnimationController}.
 *
 * <p>Extras over the stock controller:
 * <ul>
 *   <li>Client-side render tracking per entity ({@link #isRendered}).</li>
 *   <li>A side {@link Listener} notified of keyframe-zero events and used for sound routing.</li>
 *   <li>{@linkplain #restart(AnimationController) Restart} of a controller on its next evaluation.</li>
 *   <li>A return transition out of STOP delivered via {@link BoneReturn}.</li>
 *   <li>An optional start offset applied the first time a named animation starts.</li>
 * </ul>
 */
public final class AnimationClock {

    /** Ticks since the last controller evaluation during which an entity still counts as rendered. */
    private static final int RENDER_GRACE_TICKS = 2;
    /**
     * Converts ticks to seconds for timeline times; for example, a transitionTicks of 10 gives a
     * 0.5 s reset stage.
     */
    private static final double TICKS_PER_SECOND = 20.0d;
    /** Below this a rewind is treated as float noise rather than a loop/return. */
    private static final double LOOP_EPSILON = 1.0e-6d;

    /**
     * Last tick an entity's controller was evaluated on the client. Weak-keyed so
     * removed entities drop out of the map without manual cleanup.
     */
    private static final Map<Entity, Integer> LAST_FRAME = new WeakHashMap<>();

    /** The active side's hooks (null until the side registers one). */
    private static @Nullable Listener listener;

    private AnimationClock() {}

    public static void setListener(@Nullable final Listener value) {
        listener = value;
    }

    public static boolean isRendered(final Entity entity) {
        final var frame = LAST_FRAME.get(entity);
        // An entity never evaluated has no entry and is not rendered. With a grace of 2, an
        // evaluation at tick 100 counts until tick 102.
        return frame != null && entity.tickCount - frame <= RENDER_GRACE_TICKS;
    }

    /** Forwards {@code sound} to the listener's tracked playback, if a listener is set. */
    public static void playTracked(final Entity entity, final @Nullable SoundEvent sound) {
        // Null sounds are passed on here, unlike playDetached, which drops them.
        if (listener != null) listener.playTracked(entity, sound);
    }

    /** Forwards a non-null {@code sound} to the listener's detached playback, if a listener is set. */
    public static void playDetached(final Entity entity, final @Nullable SoundEvent sound) {
        if (listener != null && sound != null) listener.playDetached(entity, sound);
    }

    /**
     * Restarts a controller created by this class on its next evaluation; any other
     * controller is left alone.
     */
    public static void restart(final AnimationController<?> controller) {
        // Only controllers built by this class can be restarted.
        if (controller instanceof ClockController<?> clock) clock.restart();
    }

    /** Side hooks for keyframe-zero events and sound playback. */
    public interface Listener {
        void keyframeZero(Entity entity, String animation, double offset);

        void playTracked(Entity entity, @Nullable SoundEvent sound);

        void playDetached(Entity entity, @Nullable SoundEvent sound);
    }

    /** Optional callback for animatables that want to know when an animation (re)starts. */
    interface KeyframeZeroSink {
        void keyframeZero(String animation, double offset);
    }

    /** Creates a controller without a start offset. */
    public static <T extends GeoAnimatable> AnimationController<T> controller(
        final String name, final int transitionTicks,
        final AnimationController.AnimationStateHandler<T> animationHandler) {
        return new ClockController<>(name, transitionTicks, animationHandler, null, null);
    }

    /**
     * Creates a controller that, the first time {@code offsetAnimation} starts, jumps
     * forward by the number of ticks returned from {@code startOffset}.
     */
    public static <T extends GeoAnimatable> AnimationController<T> controller(
        final String name, final int transitionTicks,
        final AnimationController.AnimationStateHandler<T> animationHandler,
        final @Nullable String offsetAnimation, final @Nullable ToDoubleFunction<T> startOffset) {
        return new ClockController<>(name, transitionTicks, animationHandler,
            offsetAnimation, startOffset);
    }

    private static final class ClockController<T extends GeoAnimatable>
        extends AnimationController<T> {
        private final @Nullable String offsetAnimation;
        private final @Nullable ToDoubleFunction<T> startOffset;
        private @Nullable String lastStarted;
        private @Nullable AnimationTimeline.Stage runningStage;
        private double lastAnimationTime;
        private @Nullable AnimationPoint returnFrom;
        private double returnStartAge;
        /** The transition length to put back once a finished clip has restarted without one; -1 when none. */
        private int resumedTransitionTicks = -1;

        ClockController(
            final String name, final int transitionTicks,
            final AnimationController.AnimationStateHandler<T> animationHandler,
            final @Nullable String offsetAnimation,
            final @Nullable ToDoubleFunction<T> startOffset) {
            super(name, transitionTicks, guard(animationHandler));
            this.offsetAnimation = offsetAnimation;
            this.startOffset = startOffset;
            // The guard lets triggered clips keep running without the handler replacing them.
            receiveTriggeredAnimations();
        }

        /**
         * Wraps the handler: while a triggered clip is running the handler is skipped,
         * and when the handler picks the same animation again right after a STOP, the
         * animation is re-applied via {@link #resumeAfterStop}.
         */
        private static <T extends GeoAnimatable> AnimationController.AnimationStateHandler<T>
            guard(final AnimationController.AnimationStateHandler<T> animationHandler) {
            return test -> {
                final var controller = test.controller();
                if (controller instanceof ClockController<T> clock
                    && clock.isRunningTriggeredClip()) {
                    // CONTINUE keeps the triggered clip playing while the handler is skipped.
                    return PlayState.CONTINUE;
                }
                // Read before the handler runs, because the handler may set a different animation.
                final var stopped = controller.getPlayState() == PlayState.STOP;
                final var previous = controller.getCurrentRawAnimation();
                final var state = animationHandler.handle(test);
                // The animation is only resumed when the handler keeps the same animation and
                // leaves STOP.
                if (stopped && state != PlayState.STOP && previous != null
                    && previous.equals(controller.getCurrentRawAnimation())
                    && controller instanceof ClockController<T> clock) {
                    clock.resumeAfterStop(previous);
                }
                return state;
            };
        }

        /** Forces a re-evaluation of the handler, restarting its clip. */
        void restart() {
            currentRawAnimation = null;
        }

        /** Re-applies {@code animation}; a finished clip restarts without a transition. */
        void resumeAfterStop(final RawAnimation animation) {
            // A timeline that has run out is marked -2 in progressExistingAnimation, so it counts
            // as finished here.
            final var finished = timelineTime <= 0.0d;
            // Cleared first so that setAnimation doesn't see the animation as already set.
            currentRawAnimation = null;
            setAnimation(animation);
            if (finished) {
                // The zero transition lasts one evaluation; checkControllerState restores the
                // saved length after its super call.
                resumedTransitionTicks = transitionTicks;
                setTransitionTicks(0);
            }
        }

        boolean isRunningTriggeredClip() {
            if (triggeredAnimTime < 0.0d) return false;
            // Because && binds tighter than ||, the clip counts as running before any point
            // exists, or while timelineTime is in [0, lastAnimationEndTime).
            return animationPoint == null || timeline != null && timelineTime >= 0.0d
                && timelineTime < timeline.lastAnimationEndTime();
        }

        @Override
        protected boolean checkControllerState(
            final T animatable, final GeoRenderState renderState,
            final AnimatableManager<T> manager, final GeoModel<T> geoModel) {
            // Captured before super, which may change both the play state and the point.
            final var wasStopped = playState == PlayState.STOP;
            final var pointBeforeStop = animationPoint;
            super.checkControllerState(animatable, renderState, manager, geoModel);
            if (resumedTransitionTicks >= 0) {
                setTransitionTicks(resumedTransitionTicks);
                resumedTransitionTicks = -1;
            }
            // On entering STOP keep the last point and append a reset stage to the timeline.
            if (!wasStopped && playState == PlayState.STOP) {
                // Clearing the transition source and restoring the old point holds the last pose,
                // and the reset stage then eases it back.
                transitionFromPoint = null;
                animationPoint = pointBeforeStop;
                appendResetStage();
            }
            // An animation (re)starts when the timeline enters a new stage, or when the
            // position within the same stage rewinds (loop).
            final var stage = currentAnimationStage();
            var fresh = false;
            var offset = 0.0d;
            if (stage != null && stage != runningStage) {
                fresh = true;
                offset = applyStartOffset(animatable, stage);
            } else if (stage != null && animationPoint.animTime() + LOOP_EPSILON < lastAnimationTime) {
                fresh = true;
            }
            // Recorded on every evaluation so a stage change or a rewind fires only once.
            runningStage = stage;
            lastAnimationTime = stage == null ? 0.0d : animationPoint.animTime();
            // The sink is called on both sides, while the listener is called only on the client.
            // Here fresh implies a non-null stage.
            if (fresh && animatable instanceof KeyframeZeroSink sink) {
                sink.keyframeZero(stage.animation().name(), offset);
            }
            if (animatable instanceof Entity entity && entity.level().isClientSide()) {
                // Read by isRendered.
                LAST_FRAME.put(entity, entity.tickCount);
                if (fresh && listener != null) {
                    listener.keyframeZero(entity, stage.animation().name(), offset);
                }
            }
            return isAnimatingBones();
        }

        @Override
        protected void progressExistingAnimation(
            final T animatable, final GeoRenderState renderState,
            final double prevTimelineTime, final double timeAdvanced) {
            // While stopped, hold the current point instead of progressing; once the
            // timeline has run out, mark it as finished.
            if (playState == PlayState.STOP && !(timeAdvanced <= 0.0d)
                && animationPoint != null && timeline != null) {
                transitionFromPoint = null;
                // The negative marker makes currentAnimationStage return null and makes
                // resumeAfterStop treat the clip as finished.
                if (timelineTime >= timeline.totalTime()) timelineTime = -2.0d;
                return;
            }
            super.progressExistingAnimation(animatable, renderState, prevTimelineTime, timeAdvanced);
        }

        @Override
        public @Nullable ControllerState extractControllerState(
            final T animatable, final GeoRenderState renderState,
            final AnimatableManager<T> manager, final MolangQueries.Actor<T> actor,
            final GeoModel<T> geoModel) {
            var state = super.extractControllerState(animatable, renderState, manager, actor, geoModel);
            // An instant transition gets this controller's transition length instead.
            if (state != null && state.transitionTicks() == 0 && state.transitionTime() >= 0.0d) {
                state = new ControllerState(state.animationPoint(), null, state.transitionTime(),
                    transitionTicks, state.additive(), state.easingOverride(), renderState, state.queryValues());
            }
            // Returning from a previous point with no transition: record the departure
            // age and hand a short return blend to BoneReturn.
            if (state == null || state.prevAnimationPoint() == null
                || state.transitionTime() >= 0.0d || state.transitionTicks() != 0) {
                returnFrom = null;
                return state;
            }
            final var from = state.prevAnimationPoint();
            final var age = renderState.getAnimatableAge();
            // This is a reference comparison: each new departure point restarts the elapsed time.
            if (from != returnFrom) {
                returnFrom = from;
                returnStartAge = age;
            }
            // Age is in ticks. For example, a start of 100 and an age of 104 give 0.2 s, so the
            // blend is added. An age of 105 gives 0.25 s, so it stops.
            final var elapsed = (age - returnStartAge) / TICKS_PER_SECOND;
            if (elapsed < 0.25d) {
                BoneReturn.add(renderState, new ControllerState(from, null, elapsed,
                    BoneReturn.TICKS, state.additive(), state.easingOverride(), renderState, state.queryValues()));
            }
            return state;
        }

        /**
         * Appends a transition stage of {@code transitionTicks} after the last stage of
         * the timeline, unless the last stage already is a transition.
         */
        private void appendResetStage() {
            // No reset is appended without a timeline or with a zero transition length.
            if (timeline == null || transitionTicks <= 0) return;
            final var stages = timeline.stages();
            final var outgoing = stages[stages.length - 1];
            // Repeated STOP entries don't stack reset stages.
            if (outgoing.isTransition()) return;

            // For example, an outgoing stage ending at 3.0 s with 10 transition ticks gives a
            // reset from 3.0 to 3.5 s.
            final var reset = new AnimationTimeline.Stage(outgoing.endTime(),
                outgoing.endTime() + (transitionTicks / TICKS_PER_SECOND), true,
                outgoing.animation(), null);
            // The existing stages array is copied, not mutated.
            final var next = Arrays.copyOf(stages, stages.length + 1);
            next[stages.length] = reset;
            timeline = new AnimationTimeline(next);
        }

        /** The non-transition stage the timeline is currently inside, or null. */
        private @Nullable AnimationTimeline.Stage currentAnimationStage() {
            if (timeline == null || animationPoint == null || timelineTime < 0.0d) return null;
            final var stage = timeline.getStage(timelineTime);
            // Transition stages count as no stage, so a transition never fires keyframe-zero.
            return stage.isTransition() ? null : stage;
        }

        private double applyStartOffset(final T animatable, final AnimationTimeline.Stage stage) {
            final var animation = stage.animation().name();
            // Only called on a stage change. The offset applies when the previous stage had a
            // different animation name, so A, then B, then A again offsets A again.
            final var newlyStarted = !animation.equals(lastStarted);
            lastStarted = animation;
            if (newlyStarted && startOffset != null && animation.equals(offsetAnimation)) {
                // Negative offsets clamp to 0. For example, 30 ticks is 1.5 s past the stage
                // start, capped at the stage end.
                final var offset = Math.max(0.0d, startOffset.applyAsDouble(animatable));
                // Jump ahead within the stage, never past its end.
                if (offset > 0.0d) {
                    timelineTime = Math.min(stage.startTime() + (offset / TICKS_PER_SECOND), stage.endTime());
                    // The point is rebuilt so the jump shows on this evaluation. The returned
                    // offset is the unclamped tick value.
                    animationPoint = timeline.createAnimationPoint(timelineTime, animationPoint, easingOverride);
                }
                return offset;
            }
            return 0.0d;
        }
    }
}
