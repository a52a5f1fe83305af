package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the Baidu map SDK's BaiduMap, the map shown by a {@link MapView}. It keeps the
 * status (centre, zoom), the overlays added and the user's position, and the MapView draws them
 * (Web Mercator projection around the centre). A tap on the view over a marker's picture calls
 * {@link #performMarkerClick}, which tests may call too (see {@link #getMarkers}). After each
 * change the draw-frame callback is called once, as when the map draws its next frame (with a
 * null GL10: there is no GL surface).
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapDrawFrameCallback {
		void onMapDrawFrame(GL10 gl, MapStatus drawingMapStatus);
	}

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(null, 12f);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMarkerClickListener markerClickListener;
	private OnMapDrawFrameCallback drawFrameCallback;
	private boolean framePending;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			framePending = false;
			if (drawFrameCallback != null && !view.isPaused()) {
				drawFrameCallback.onMapDrawFrame(null, status);
			}
		}
	};

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		changed();
	}

	public int getMapType() {
		return mapType;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update != null) {
			status = update.applyTo(status);
			changed();
		}
	}

	/** Moves at once: the stand-in does not animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		changed();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		changed();
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		changed();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		changed();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		changed();
	}

	/** Removes every overlay. */
	public void clear() {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.remove();
		}
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
		drawFrameCallback = callback;
	}

	/** Hands a click on the marker to the listener; false when none took it. */
	public boolean performMarkerClick(Marker marker) {
		return marker != null && markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** Where a point lies on the map view, in pixels from its top left corner. */
	public Point toScreenLocation(LatLng point) {
		LatLng centre = centre();
		double scale = 256 * Math.pow(2, status.zoom) * view.getResources().getDisplayMetrics().density;
		double x = view.getWidth() / 2.0 + (mercatorX(point.longitude) - mercatorX(centre.longitude)) * scale;
		double y = view.getHeight() / 2.0 + (mercatorY(point.latitude) - mercatorY(centre.latitude)) * scale;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** The top-most marker whose picture covers the pixel, or null. */
	public Marker markerAt(float x, float y) {
		List<Marker> markers = getMarkers();
		Marker hit = null;
		for (Marker marker : markers) {
			Point p = toScreenLocation(marker.getPosition());
			Bitmap icon = marker.getIcon().getBitmap();
			int fallback = (int) (32 * view.getResources().getDisplayMetrics().density);
			int w = icon != null ? icon.getWidth() : fallback;
			int h = icon != null ? icon.getHeight() : fallback;
			boolean covers = x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y;
			if (covers && (hit == null || marker.zIndex >= hit.zIndex)) {
				hit = marker;
			}
		}
		return hit;
	}

	MyLocationConfiguration getMyLocationConfiguration() {
		return myLocationConfiguration;
	}

	private LatLng centre() {
		if (status.target != null) {
			return status.target;
		}
		if (myLocationData != null) {
			return new LatLng(myLocationData.latitude, myLocationData.longitude);
		}
		List<Marker> markers = getMarkers();
		return markers.isEmpty() ? new LatLng(0, 0) : markers.get(0).getPosition();
	}

	private static double mercatorX(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private void changed() {
		view.invalidateMap();
		if (!framePending) {
			framePending = true;
			handler.post(frame);
		}
	}
}
