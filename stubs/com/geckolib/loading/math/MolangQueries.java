// Stand-in for GeckoLib's MolangQueries.
package com.geckolib.loading.math;

import com.geckolib.renderer.base.GeoRenderState;

public final class MolangQueries {
	public static final String ANIM_TIME = "query.anim_time";

	private MolangQueries() {
	}

	public record Actor<T>(T animatable, GeoRenderState renderState) {
	}
}
