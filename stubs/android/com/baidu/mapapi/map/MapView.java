package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain FrameLayout (usable in XML as
 * &lt;com.baidu.mapapi.map.MapView&gt;) whose children are the map surface (0), the logo (1) and
 * the zoom controls (2). The surface draws the markers and the user's position of its
 * {@link BaiduMap}; a tap over a marker's picture is a marker click. There are no map tiles.
 */
public class MapView extends FrameLayout {

	private BaiduMap map;
	private View surface;
	private ZoomControls zoomControls;
	private boolean paused;
	private float downX;
	private float downY;
	private int touchSlop;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		map = new BaiduMap(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		surface = new View(context) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawMap(canvas);
			}
		};
		surface.setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TextView logo = new TextView(context);
		logo.setText("Map");
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));

		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1));
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1));
			}
		});
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? VISIBLE : GONE);
	}

	public void onResume() {
		paused = false;
		invalidateMap();
	}

	public void onPause() {
		paused = true;
	}

	/** Drops the overlays and the listeners; the map is not used afterwards. */
	public void onDestroy() {
		paused = true;
		map.clear();
		map.setOnMarkerClickListener(null);
		map.setOnMapDrawFrameCallback(null);
	}

	boolean isPaused() {
		return paused;
	}

	void invalidateMap() {
		surface.postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
				Marker marker = map.markerAt(event.getX(), event.getY());
				if (marker != null) {
					map.performMarkerClick(marker);
				} else {
					performClick();
				}
			}
			return true;
		default:
			return true;
		}
	}

	private void drawMap(Canvas canvas) {
		for (Marker marker : map.getMarkers()) {
			Bitmap icon = marker.getIcon().getBitmap();
			if (icon != null && !icon.isRecycled()) {
				Point p = map.toScreenLocation(marker.getPosition());
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
			}
		}
		MyLocationData data = map.getLocationData();
		if (map.isMyLocationEnabled() && data != null) {
			Point p = map.toScreenLocation(new LatLng(data.latitude, data.longitude));
			MyLocationConfiguration configuration = map.getMyLocationConfiguration();
			Bitmap custom = configuration == null || configuration.customMarker == null ? null
					: configuration.customMarker.getBitmap();
			if (custom != null && !custom.isRecycled()) {
				canvas.drawBitmap(custom, p.x - custom.getWidth() / 2f, p.y - custom.getHeight() / 2f, null);
			} else {
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
				canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
			}
		}
	}
}
