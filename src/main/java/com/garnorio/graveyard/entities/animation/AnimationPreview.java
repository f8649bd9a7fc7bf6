package com.garnorio.graveyard.entities.animation;

import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.LoopType;
import com.geckolib.animation.state.AnimationPoint;
import com.geckolib.animation.state.AnimationTest;
import com.garnorio.graveyard.platform.DevEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * Development-only {@code anim:<name>} preview: renaming an entity to
 * {@code anim:<name>} loops that animation; renaming it to {@code anim:*} plays every
 * animation of the supplied sequence in turn.
 */
public final class AnimationPreview {
    /** The forcing name that walks the whole sequence. */
    public static final String ALL = "*";
    private static final String PREFIX = "anim:";
    /** Timeout for a sequence entry the controller doesn't report by name. */
    private static final double UNKNOWN_STEP_TICKS = 40.0d;
    /**
     * One instance is cached per name, so repeated calls return the identical RawAnimation.
     */
    private static final Map<String, RawAnimation> LOOPS = new HashMap<>();
    private static final Map<String, RawAnimation> PLAYS = new HashMap<>();

    /** Per-controller progress through a {@code *} preview sequence. */
    private static final class Step {
        int index;
        double started = -1.0d;
    }

    /**
     * Weak keys let discarded controllers drop out of the map.
     */
    private static final Map<AnimationController<?>, Step> STEPS = new WeakHashMap<>();

    private AnimationPreview() {
    }

    /**
     * The name after {@code anim:} in {@code entity}'s custom name, or null outside
     * development, without a custom name, or without the prefix.
     */
    @Nullable
    public static String forcedAnimation(final Entity entity) {
        if (!DevEnvironment.isDevelopment()) return null;
        final var carried = entity.getCustomName();
        if (carried == null) return null;
        final var text = carried.getString();
        // The prefix is case-sensitive and must lead the name. Only the remainder is trimmed, so
        // "anim: walk " yields "walk".
        return text.startsWith(PREFIX) ? text.substring(PREFIX.length()).trim() : null;
    }

    /**
     * The animation forced on {@code state}'s entity, or null when none is forced.
     *
     * <p>{@code sequence} provides the animation names walked when the forcing name is
     * {@link #ALL}.
     */
    @Nullable
    public static RawAnimation frame(
        final AnimationTest<?> state, final Supplier<List<String>> sequence) {
        if (!(state.animatable() instanceof Entity entity)) return null;
        final var forced = forcedAnimation(entity);
        if (forced == null) return null;

        // This is set on every forced evaluation, in both single and sequence mode.
        state.controller().setTransitionTicks(AnimationTable.TRANSITION_TICKS);
        if (!ALL.equals(forced)) {
            return LOOPS.computeIfAbsent(forced, clip -> RawAnimation.begin().thenLoop(clip));
        }

        final var clips = sequence.get();
        // An empty sequence forces nothing.
        if (clips.isEmpty()) return null;
        // Render age gives a fractional tick clock; tickCount is the fallback.
        final var clock = state.renderState() instanceof EntityRenderState render
            ? (double) render.ageInTicks : (double) entity.tickCount;
        final var clip = clips.get(nextIndex(state.controller(), clips, clock));
        return PLAYS.computeIfAbsent(clip, name -> RawAnimation.begin().then(name, LoopType.PLAY_ONCE));
    }

    /**
     * Advances {@code controller}'s sequence index when its animation has finished, or
     * when the expected clip isn't playing and the timeout has passed; otherwise returns
     * the same index.
     */
    private static int nextIndex(
        final AnimationController<?> controller, final List<String> clips, final double clock) {
        final var step = STEPS.computeIfAbsent(controller, unused -> new Step());
        // The index wraps if the sequence has shrunk since the last call.
        if (step.index >= clips.size()) step.index = 0;

        // The first call only records the start time and never advances.
        if (step.started < 0.0d) {
            step.started = clock;
        } else if (controller.hasAnimationFinished()
            || isStalled(controller, clips.get(step.index), clock - step.started)) {
            step.index = (step.index + 1) % clips.size();
            step.started = clock;
            // The controller is reset so the next clip starts from its beginning.
            controller.reset();
        }
        return step.index;
    }

    /** True when the controller isn't playing this clip by name and it has been tried long enough. */
    private static boolean isStalled(
        final AnimationController<?> controller, final String clip, final double elapsed) {
        final var playing = controller.getCurrentAnimationPoint();
        final var matching = playing != null && playing.animation().name().equals(clip);
        // 40 ticks is 2 s. A clip reported under its own name never times out, so it waits for
        // hasAnimationFinished.
        return !matching && elapsed >= UNKNOWN_STEP_TICKS;
    }
}
