// Stand-in for GeckoLib's GeoRenderState.
package com.geckolib.renderer.base;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public interface GeoRenderState {
	Map<DataTicket<?>, Object> getDataMap();

	default <D> void addGeckolibData(DataTicket<D> ticket, @Nullable D data) {
		getDataMap().put(ticket, data);
	}

	@SuppressWarnings("unchecked")
	@Nullable
	default <D> D getGeckolibData(DataTicket<D> ticket) {
		return (D) getDataMap().get(ticket);
	}

	default <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
		D data = getGeckolibData(ticket);
		return data != null ? data : defaultValue;
	}

	default double getAnimatableAge() {
		return getOrDefaultGeckolibData(DataTickets.TICK, 0.0);
	}
}
