// Stand-in for GeckoLib's BoneAnimation.
package com.geckolib.cache.animation;

public record BoneAnimation(String boneName) {
}
