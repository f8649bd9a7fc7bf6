/*
 * Resets a model's bones toward a pose computed from "reset" controller states. add appends such
 * states to a render state under a private data ticket, so it must run before apply reads them in
 * the render pass. apply first gathers every bone named by the animations of the active controller
 * states. Then, for each reset state, it overwrites the snapshot's scale, rotation and translation
 * of every remaining bone with values geckolib computes from that state's animation point. Bones
 * that running animations drive are therefore never touched.
 */
package com.garnorio.graveyard.entities.animation;

import com.geckolib.animation.AnimationProcessor;
import com.geckolib.animation.state.AnimationPoint;
import com.geckolib.animation.state.BoneSnapshot;
import com.geckolib.animation.state.ControllerState;
import com.geckolib.cache.animation.BoneAnimation;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Lets a model return to its bind pose instead of holding the last key of a stopped animation.
 *
 * <p>Reset states are collected in the render state; every bone a reset state's animation names
 * that no state in {@link DataTickets#ANIMATION_CONTROLLER_STATES} animates is eased using the
 * reset state's animation point.
 */
public final class BoneReturn {
    public static final int TICKS = 5;

    /**
     * Array-valued, so several reset states can be stored on one render state.
     */
    private static final DataTicket<ControllerState[]> RETURNS = DataTicket.create("graveyard_bone_return", ControllerState[].class);

    private BoneReturn() {
    }

    static void add(GeoRenderState renderState, ControllerState resetState) {
        ControllerState[] known = renderState.getOrDefaultGeckolibData(RETURNS, new ControllerState[0]);
        // Copying into an array one longer appends the new state; duplicates are not filtered out.
        ControllerState[] all = Arrays.copyOf(known, known.length + 1);
        all[known.length] = resetState;
        renderState.addGeckolibData(RETURNS, all);
    }

    public static void apply(RenderPassInfo<?> renderPassInfo, BoneSnapshots snapshots) {
        ControllerState[] returns = renderPassInfo.getOrDefaultGeckolibData(RETURNS, new ControllerState[0]);
        // Without reset states there is nothing to ease, so the controller states are never
        // scanned.
        if (returns.length == 0) {
            return;
        }

        Set<String> animated = new HashSet<>();
        for (ControllerState state : renderPassInfo.getOrDefaultGeckolibData(DataTickets.ANIMATION_CONTROLLER_STATES, new ControllerState[0])) {
            for (BoneAnimation bone : state.animationPoint().animation().boneAnimations()) {
                animated.add(bone.boneName());
            }
        }

        for (ControllerState resetState : returns) {
            BoneAnimation[] bones = resetState.animationPoint().animation().boneAnimations();
            for (int index = 0; index < bones.length; index++) {
                // Skipping animated bones keeps a reset from overriding a running animation.
                if (animated.contains(bones[index].boneName())) {
                    continue;
                }
                // The position in the reset animation's bone list, copied into a final variable
                // for the lambda and passed on to geckolib.
                final int boneIndex = index;
                // Bones absent from the snapshots are skipped.
                snapshots.ifPresent(bones[index].boneName(), snapshot -> easeToBind(snapshot, boneIndex, resetState));
            }
        }
    }

    /** Sets the snapshot's scale, rotation and translation to the values of the reset state's animation point. */
    private static void easeToBind(BoneSnapshot snapshot, int boneIndex, ControllerState state) {
        snapshot.setScale(
                value(snapshot, boneIndex, state, AnimationPoint.Transform.SCALE, AnimationPoint.Axis.X),
                value(snapshot, boneIndex, state, AnimationPoint.Transform.SCALE, AnimationPoint.Axis.Y),
                value(snapshot, boneIndex, state, AnimationPoint.Transform.SCALE, AnimationPoint.Axis.Z));
        snapshot.setRotation(
                value(snapshot, boneIndex, state, AnimationPoint.Transform.ROTATION, AnimationPoint.Axis.X),
                value(snapshot, boneIndex, state, AnimationPoint.Transform.ROTATION, AnimationPoint.Axis.Y),
                value(snapshot, boneIndex, state, AnimationPoint.Transform.ROTATION, AnimationPoint.Axis.Z));
        snapshot.setTranslation(
                value(snapshot, boneIndex, state, AnimationPoint.Transform.TRANSLATION, AnimationPoint.Axis.X),
                value(snapshot, boneIndex, state, AnimationPoint.Transform.TRANSLATION, AnimationPoint.Axis.Y),
                value(snapshot, boneIndex, state, AnimationPoint.Transform.TRANSLATION, AnimationPoint.Axis.Z));
    }

    private static float value(BoneSnapshot snapshot, int boneIndex, ControllerState state, AnimationPoint.Transform transform, AnimationPoint.Axis axis) {
        // Uses the reset state's own animation point and easing override, so the pose follows that
        // state's timing.
        return AnimationProcessor.findAnimationPointValue(snapshot, state, state.animationPoint(), null, boneIndex, transform, axis, state.easingOverride());
    }
}
