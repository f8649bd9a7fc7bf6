// Stand-in for GeckoLib's LoopType.
package com.geckolib.animation.object;

public enum LoopType {
	PLAY_ONCE,
	HOLD_ON_LAST_FRAME,
	LOOP
}
