package com.garnorio.graveyard.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Recent death spots per level, which draw corvids looking for a perch. */
public final class CrowAnchors {
    /**
     * Kept per level: the 17th recorded spot evicts the oldest.
     */
    private static final int MAX_ANCHORS = 16;

    /**
     * Weak keys let an unloaded level and its spots be collected.
     */
    private static final Map<Level, Deque<BlockPos>> ANCHORS = new WeakHashMap<>();

    private CrowAnchors() {
    }

    /** Remembers a death at {@code pos}, forgetting the oldest once there are too many. */
    public static void recordDeath(Level level, BlockPos pos) {
        Deque<BlockPos> anchors = ANCHORS.computeIfAbsent(level, l -> new ArrayDeque<>());
        // Dying again at a known spot moves it to the front instead of storing it twice.
        anchors.remove(pos);
        // Stored as an immutable copy, so a mutable position the caller reuses can't shift a
        // stored spot.
        anchors.addFirst(pos.immutable());
        if (anchors.size() > MAX_ANCHORS) {
            // The front holds the newest, so the end holds the oldest.
            anchors.removeLast();
        }
    }

    /** The recorded death spot closest to {@code pos}, or null when there is none. */
    @Nullable
    public static BlockPos nearest(Level level, BlockPos pos) {
        BlockPos nearest = null;
        double best = Double.MAX_VALUE;
        for (BlockPos anchor : ANCHORS.getOrDefault(level, new ArrayDeque<>())) {
            double distance = anchor.distSqr(pos);
            // With strict < and iteration from the front, the newer of two equally close spots
            // wins.
            if (distance < best) {
                best = distance;
                nearest = anchor;
            }
        }
        return nearest;
    }
}
