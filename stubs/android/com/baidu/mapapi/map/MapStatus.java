package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatus: where the map is centred and how far it is zoomed
 * (levels 3 to 21; each level doubles the scale).
 */
public final class MapStatus {

	/** The centre, or null while nothing has set one. */
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
