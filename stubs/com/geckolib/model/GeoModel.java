// Stand-in for GeckoLib's GeoModel.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.cache.animation.*;
import com.geckolib.renderer.base.GeoRenderState;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {
	public static final double DEFAULT_ANIMATION_LENGTH = 3.0;
	private static final Map<String, Animation> ANIMATIONS = new ConcurrentHashMap<>();

	public abstract Identifier getModelResource(GeoRenderState renderState);

	public abstract Identifier getTextureResource(GeoRenderState renderState);

	public abstract Identifier getAnimationResource(T animatable);

	public Animation getAnimation(T animatable, String name) {
		// Makes up a bone-less DEFAULT_ANIMATION_LENGTH-second animation for any name, whereas
		// GeckoLib reads loaded animation files.
		return ANIMATIONS.computeIfAbsent(getAnimationResource(animatable) + "/" + name,
			key -> new Animation(name, DEFAULT_ANIMATION_LENGTH, new BoneAnimation[0]));
	}
}
