// Stand-in for GeckoLib's Animation.
package com.geckolib.cache.animation;

public record Animation(String name, double length, BoneAnimation[] boneAnimations) {
}
