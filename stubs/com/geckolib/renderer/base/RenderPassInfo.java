// Stand-in for GeckoLib's RenderPassInfo.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;
import net.minecraft.resources.Identifier;

public record RenderPassInfo<R extends GeoRenderState>(R renderState, Identifier model, Identifier texture, BoneSnapshots boneSnapshots) {
	public <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
		return renderState.getOrDefaultGeckolibData(ticket, defaultValue);
	}
}
