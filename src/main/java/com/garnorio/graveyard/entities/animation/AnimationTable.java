package com.garnorio.graveyard.entities.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.jetbrains.annotations.Nullable;

/**
 * An animation controller as a table: the first matching condition wins, with a fallback below it.
 *
 * <p>{@link #stopWhen} is the {@code return PlayState.STOP} case. {@link #startAt} lets the given
 * animation start at an offset instead of at zero.
 */
public final class AnimationTable<T extends GeoAnimatable> {
    /** The default blend, in ticks, once an animation already has a current point. */
    public static final int TRANSITION_TICKS = 5;

    /** Minimum walk animation speed that counts as moving in {@link #isMoving}. */
    private static final float MOVEMENT_THRESHOLD = 0.05F;

    /**
     * Entries are tested in the order they were added.
     */
    private final List<Entry<T>> entries = new ArrayList<>();
    @Nullable
    private RawAnimation fallback;
    @Nullable
    private IntSupplier transitionTicks;
    @Nullable
    private String offsetAnimation;
    @Nullable
    private ToDoubleFunction<T> startOffset;
    @Nullable
    private ToDoubleFunction<T> speed;

    private AnimationTable() {
    }

    public static <T extends GeoAnimatable> AnimationTable<T> create() {
        return new AnimationTable<>();
    }

    /** When the animation plays, the first condition (in order) that holds plays. */
    public AnimationTable<T> when(Predicate<AnimationTest<T>> condition, RawAnimation animation) {
        entries.add(new Entry<>(condition, animation));
        return this;
    }

    /** When the animation plays, the first condition (in order) that holds plays. */
    public AnimationTable<T> when(BooleanSupplier condition, RawAnimation animation) {
        return when(state -> condition.getAsBoolean(), animation);
    }

    /** Stops the controller when the condition holds, instead of holding a frame. */
    public AnimationTable<T> stopWhen(BooleanSupplier condition) {
        // A null animation marks an entry that stops the controller.
        entries.add(new Entry<>(state -> condition.getAsBoolean(), null));
        return this;
    }

    public AnimationTable<T> otherwise(RawAnimation animation) {
        this.fallback = animation;
        return this;
    }

    /**
     * Plays of {@code animation} start at the offset the function gives for the animatable
     * instead of at zero.
     */
    public AnimationTable<T> startAt(RawAnimation animation, ToDoubleFunction<T> offset) {
        // Only the first stage's name is matched, and only one animation per table can have an
        // offset, since a later call replaces this one. An animation with no stages throws.
        this.offsetAnimation = animation.getAnimationStages().get(0).animationName();
        this.startOffset = offset;
        return this;
    }

    /** Animation speed, evaluated for the animatable on every controller tick. */
    public AnimationTable<T> speed(ToDoubleFunction<T> speed) {
        this.speed = speed;
        return this;
    }

    /** Blend ticks into the chosen animation, overriding the value given to {@link #build}. */
    public AnimationTable<T> transitionTicks(IntSupplier ticks) {
        this.transitionTicks = ticks;
        return this;
    }

    public AnimationController<T> build(String name) {
        return build(name, TRANSITION_TICKS);
    }

    /**
     * @param transitionTicks the blend when {@link #transitionTicks(IntSupplier)} was not set — a
     *                        controller with no current point has nothing to blend out of, whatever this says
     */
    public AnimationController<T> build(String name, int transitionTicks) {
        return AnimationClock.controller(name, transitionTicks, state -> {
            // A forced preview overrides everything, including speed, blend and the table's
            // conditions.
            RawAnimation preview = AnimationPreview.frame(state, this::animationNames);
            if (preview != null) {
                state.controller().setAnimation(preview);
                return PlayState.CONTINUE;
            }

            if (speed != null) {
                state.controller().setAnimationSpeed(speed.applyAsDouble(state.animatable()));
            }

            // Before any animation has played there is nothing to blend out of.
            int blend = this.transitionTicks != null ? this.transitionTicks.getAsInt() : transitionTicks;
            // A controller with no current point gets 0 whatever the configured blend.
            state.controller().setTransitionTicks(state.controller().getCurrentAnimationPoint() == null ? 0 : blend);

            for (Entry<T> entry : entries) {
                if (entry.condition.test(state)) {
                    if (entry.animation == null) {
                        return PlayState.STOP;
                    }
                    state.controller().setAnimation(entry.animation);
                    return PlayState.CONTINUE;
                }
            }
            // With no fallback, a tick where no condition holds stops the controller.
            if (fallback == null) {
                return PlayState.STOP;
            }
            state.controller().setAnimation(fallback);
            return PlayState.CONTINUE;
        }, offsetAnimation, startOffset);
    }

    /** The first stage names of every animation the table may play. */
    private List<String> animationNames() {
        // The set drops duplicates and keeps entry order, with the fallback last. Stop entries add
        // nothing.
        Set<String> names = new LinkedHashSet<>();
        for (Entry<T> entry : entries) {
            addName(names, entry.animation);
        }
        addName(names, fallback);
        return new ArrayList<>(names);
    }

    private static void addName(Set<String> names, @Nullable RawAnimation animation) {
        if (animation != null && !animation.getAnimationStages().isEmpty()) {
            names.add(animation.getAnimationStages().get(0).animationName());
        }
    }

    // Moving if the engine says so, or if the walk animation speed is above the threshold.
    public static boolean isMoving(AnimationTest<?> state) {
        // && binds tighter than ||, so the walk-speed test applies only to living render states.
        // The absolute value means walking backwards counts as moving.
        return state.isMoving()
                || state.renderState() instanceof LivingEntityRenderState living
                && Math.abs(living.walkAnimationSpeed) > MOVEMENT_THRESHOLD;
    }

    private record Entry<T extends GeoAnimatable>(Predicate<AnimationTest<T>> condition, @Nullable RawAnimation animation) {
    }
}
