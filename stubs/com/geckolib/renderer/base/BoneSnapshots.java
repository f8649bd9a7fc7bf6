// Stand-in for GeckoLib's BoneSnapshots.
package com.geckolib.renderer.base;

import com.geckolib.animation.state.BoneSnapshot;
import java.util.*;
import java.util.function.Consumer;

public class BoneSnapshots {
	private final Map<String, BoneSnapshot> snapshots = new LinkedHashMap<>();

	public BoneSnapshot get(String boneName) {
		return snapshots.computeIfAbsent(boneName, BoneSnapshot::new);
	}

	public void ifPresent(String boneName, Consumer<BoneSnapshot> consumer) {
		BoneSnapshot snapshot = snapshots.get(boneName);
		if (snapshot != null) {
			consumer.accept(snapshot);
		}
	}
}
