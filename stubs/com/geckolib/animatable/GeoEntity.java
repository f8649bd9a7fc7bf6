// Stand-in for GeckoLib's GeoEntity.
package com.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public interface GeoEntity extends GeoAnimatable {
	default void triggerAnim(@Nullable String controllerName, String animName) {
		// Triggers locally only, unlike GeckoLib, which sends server-side triggers on to clients.
		getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).tryTriggerAnimation(controllerName, animName);
	}
}
