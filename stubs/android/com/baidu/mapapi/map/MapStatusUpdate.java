package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom, made by
 * {@link MapStatusUpdateFactory} and applied by {@link BaiduMap#setMapStatus}.
 */
public final class MapStatusUpdate {

	private final LatLng target;
	private final float zoom;

	/** A null target or a NaN zoom leaves that part of the status as it is. */
	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus status) {
		float newZoom = Float.isNaN(zoom) ? status.zoom : Math.max(3f, Math.min(21f, zoom));
		return new MapStatus(target != null ? target : status.target, newZoom);
	}
}
