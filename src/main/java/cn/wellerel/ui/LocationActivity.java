/*
 * Shows a map that follows the device's position and places one marker per relic returned by a
 * scenic-area request. initViews sets up the map and calls startLocation, which starts periodic
 * location fixes that move the my-location dot and also sends the relic request. onRequestResult
 * accepts only the response whose id matches requestId, stores the relics and scenic coordinates,
 * adds markers and pans to the scenic point. Each marker first shows a placeholder, then an async
 * image load posts a task that replaces it with a marker carrying the picture. The click listener
 * and the swap task both treat a marker's position in markers as its index into relics.
 */
package cn.wellerel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.wellerel.R;
import cn.wellerel.model.Relic;
import cn.wellerel.service.ServiceHelper;
import cn.wellerel.util.DensityUtil;
import cn.wellerel.util.ImageUtil;
import cn.wellerel.util.LogUtil;
import cn.wellerel.util.T;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class LocationActivity extends BaseActivity {

    @InjectView(R.id.title_left_back)
    TextView mBack;
    
    @InjectView(R.id.title_left)
    TextView mTitleName;
    
    MapView  mapView;
    BaiduMap baiduMap;

    /**
     * Created with the activity and registered with the LocationClient in startLocation.
     */
    public MyLocationListenner locationListener = new MyLocationListenner();
    LocationClient      locationClient;
    boolean             firstLocation   = true;
    BitmapDescriptor    mapIcon;
    BitmapDescriptor    gcodingIcon     = BitmapDescriptorFactory
                                                .fromResource(R.drawable.icon_gcoding);

    /**
     * Overwritten by MyLocationListenner on every location fix.
     */
    private double      latitude;
    private double      longitude;
    /**
     * Created during activity construction, so posted MarkerSwapTasks run on the thread that
     * created the activity.
     */
    Handler             handler         = new Handler();
    /**
     * Read by position alongside relics; onDestroy sets it to null, and pending swap tasks check
     * for that and stop.
     */
    ArrayList<Marker>   markers         = new ArrayList<Marker>();
    private String      scenicId;
    private String      scenicName;
    private String      scenicLat;
    private String      scenicLng;
    private HashMap<String, String> params = new HashMap<String, String>();
    private MyLocationConfiguration.LocationMode locationMode;
    private Marker      marker;
    private InfoWindow  infoWindow;
	/**
	 * Id returned by requestCode8066; onRequestResult ignores any response carrying a different
	 * id.
	 */
	private long requestId;
	ArrayList<Relic> relics;

    @Override
    protected int getLayoutId() {
        // 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
        // 注意该方法要再 setContentView 方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        return R.layout.activity_location;
    }
    
    @Override
    protected void initViews() {

        mTitleName.setText(getString(R.string.location_title));
        
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(1);
        // 去除百度地图标志
        mapView.removeViewAt(1);
        mapView.showZoomControls(false);

        // 放大地图到17
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(17.0f);
        baiduMap.setMapStatus(update);
        // This intent value is only the request key; a successful response overwrites scenicId
        // with the server's value.
        scenicId = getIntent().getStringExtra("scenicId");

        // Must come after scenicId is read, because startLocation also sends the relic request
        // that uses it.
        startLocation();

    }

    /**
     * Turns off the my-location layer, sets a fixed location value, and installs
     * FrameRedrawCallback so the map's child views are invalidated on every drawn frame.
     */
    private void initMap() {
        baiduMap.setMyLocationEnabled(false);
        MyLocationData locData = new MyLocationData.Builder().accuracy(100)
                .latitude(33).longitude(33).build();
        baiduMap.setMyLocationData(locData);

        baiduMap.setOnMapDrawFrameCallback(new FrameRedrawCallback(this));
    }

    /**
     * The generated injector wires the same two ids to this method as well.
     */
    @OnClick({R.id.title_left_back, R.id.title_left})
    public void back() {
        onBackPressed();
    }

    @Override
    protected void initData() {
    }

    private void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 20000 ms instead of a single one; each fix reaches
        // MyLocationListenner.
        option.setScanSpan(20000);
        locationClient.setLocOption(option);
        locationClient.start(); // 开启定位
        // The relic request goes out right away and does not wait for the first location fix.
        requestRelics();
    }

    /**
     * Any retCode other than "0000" is dropped without a message, and nothing on the map changes.
     */
    @Override
    protected void onRequestResult(long requestId, Intent intent) {
    	if(requestId == this.requestId){
    		Relic.LocRelicResponseData rsp = (Relic.LocRelicResponseData)intent.getSerializableExtra("EXTRA_RETURN_DATA");
    		if("0000".equals(rsp.rspHead.retCode)){
    	    	this.relics  = rsp.rspBody.relicList;
    	    	this.scenicId = rsp.rspBody.scenicId;
    	    	this.scenicName = rsp.rspBody.scenicName;
    	    	this.scenicLat = rsp.rspBody.scenicLat;
    	    	this.scenicLng = rsp.rspBody.scenicLng;
    	        // Markers are added only for a non-empty list; panning needs both coordinate
    	        // strings, and bad numbers are handled in moveToScenic.
    	        if(relics != null && relics.size() != 0){
    	            addRelicMarkers();
    	        }
    	        if(scenicLat != null && scenicLng != null){
    	            moveToScenic();
    	        }
    		}
    	}
    }
    
    @Override
    protected void onRequestFailed(long requestId) {
    	super.onRequestFailed(requestId);
    }

    // 设置标记物的点击事件
    final void bindMarkerClick() {
        baiduMap.setOnMarkerClickListener(new RelicMarkerClickListener(this));
    }

    private void requestRelics() {
        // A new map is built on each call, so no keys carry over from an earlier request.
        params = new HashMap<String, String>();
        params.put("scenicId", scenicId);
        requestId = ServiceHelper.getInstance(LocationActivity.this).requestCode8066(params);
    }

    /**
     * If either string does not parse, for example scenicLat "abc", the exception is logged and
     * the map stays where it is.
     */
    private void moveToScenic() {
        try {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(Double
                    .parseDouble(scenicLat), Double.parseDouble(scenicLng)));
            baiduMap.animateMapStatus(u);
        } catch (NumberFormatException ex) {
            LogUtil.getInstance().logException(ex);
        }
    }

    List<LatLng> positions = new ArrayList<LatLng>();
    public boolean requested = false;

    /**
     * Walks relics by index and drops any relic with an unparsable position, so relics then holds
     * only placed entries. Each remaining relic's marker view gets its markNum text and a
     * placeholder image. The view is rendered into a bitmap descriptor and added at zIndex 5, and
     * a picture load is started that will later replace the marker at the same index.
     */
    public void addRelicMarkers() {
        for (int i = 0; i < relics.size(); i++) {
            try {
                final Relic r = relics.get(i);
                final LatLng p;
                try {
                    p = new LatLng(Double.parseDouble(r.lat), Double.parseDouble(r.lng));
                } catch (NumberFormatException ex) {
                    // Removing shifts the next relic into slot i, and i-- makes the loop retry
                    // that slot; with [A(bad), B], A is removed, i goes from 0 to -1, then back to
                    // 0 for B.
                    relics.remove(i--);
                    continue;
                }
                positions.add(p);
                View markerView = View.inflate(getApplication(), R.layout.baidumap_mark, null);
                final ImageView imageView = (ImageView) markerView.findViewById(R.id.iv_mark);
                TextView textView = (TextView) markerView.findViewById(R.id.tv_number);
                String markerNum = r.markNum;
                textView.setText(markerNum);
                // Placeholder shown until loadMarkerImage's result replaces the whole marker.
                imageView.setImageResource(R.drawable.ic_map_error);
                try {
                    final BitmapDescriptor markerDesc = BitmapDescriptorFactory.fromView(markerView);
                    MarkerOptions markerOptions = new MarkerOptions().position(p)
                            .icon(markerDesc).zIndex(5);
                    final Marker m = (Marker) baiduMap.addOverlay(markerOptions);
                    markers.add(m);
                    // i is passed as the index so MarkerSwapTask overwrites markers[i] instead of
                    // appending.
                    loadMarkerImage(i, r, p, markerView, imageView, markerDesc, m);
                } catch (Exception ex) {
                    // A failure while building or adding this marker is logged, and the loop moves
                    // on to the next relic.
                    LogUtil.getInstance().logException(ex);
                }
                bindMarkerClick();
                mapView.refreshDrawableState();
            } catch (Exception ex) {
                T.logDebug(this, getString(R.string.date_load_failed));
                ex.printStackTrace();
            }
        }
    }
    
    private void loadMarkerImage(final int i, final Relic r, final LatLng p,
			View markerView, final ImageView imageView,
			final BitmapDescriptor markerDesc, final Marker m)
			throws MalformedURLException {
		// The load is requested at 160 by 240 dp converted to pixels; the result goes to
		// MarkerImageListener, and the loaded bitmap is scaled down again there.
		String url = r.markPic;
		ImageUtil
				.loadBitmap(
						this,
						url,
						DensityUtil.dpToPx(getApplicationContext(), 160),
						DensityUtil.dpToPx(getApplicationContext(), 240),
						new MarkerImageListener(this, m, markerDesc, imageView, markerView, p, i));
	}


    
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null mapView means onDestroy has already run, so late fixes are ignored.
            if (location == null || mapView == null) {
                return;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Accuracy comes from the fix's radius, while direction is always 100 whatever the
            // real heading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
        }

        public void receiveLocation(BDLocation location) {

        }
    }

    @Override
    protected void onPause() {
        // The map view is paused and resumed in step with the activity so its rendering follows
        // the lifecycle.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        // Logs a "guide_map" analytics event each time the screen comes to the front.
        MobclickAgent.onEvent(this, "guide_map");
    }

    @Override
    protected synchronized void onDestroy() {
    	// Setting markers to null makes any MarkerSwapTask that runs after this point return
    	// without touching the map.
    	markers.clear();
    	markers = null;
        // Stops periodic fixes before the map is torn down; the listener also checks mapView for
        // null in case a fix is already being delivered.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        baiduMap = null;
        super.onDestroy();
    }

    /**
     * Invalidates every child of the map view on each frame the map draws, so overlaid views
     * redraw along with it.
     */
    static class FrameRedrawCallback implements BaiduMap.OnMapDrawFrameCallback {
        final LocationActivity activity;

        FrameRedrawCallback(LocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMapDrawFrame(GL10 gl, MapStatus drawingMapStatus) {
            for (int index = 0; index < activity.mapView.getChildCount(); ++index) {
                View child = activity.mapView.getChildAt(index);
                child.invalidate();
            }
        }
    }

    static class RelicMarkerClickListener implements BaiduMap.OnMarkerClickListener {
        final LocationActivity activity;

        RelicMarkerClickListener(LocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onMarkerClick(final Marker marker) {
            Button button = new Button(activity.getApplicationContext());
            button.setBackgroundResource(R.drawable.popup);
            button.setTextColor(activity.getResources().getColor(R.color.red_text_color));
            int n = -1;
            for (int i = 0; i < activity.markers.size(); i++) {
                if (activity.markers.get(i) == marker) {
                    n = i;
                    button.setText(activity.relics.get(i).relicName);
                    break;
                }
            }

            final Relic r = activity.relics.get(n);
            Intent intent = new Intent(activity, ShowPicActivity.class);
            intent.putExtra("relicId", r.relicId);
            intent.putExtra("relicName", r.relicName);
            intent.putExtra("detailType", "0");
            activity.startActivity(intent);
            return true;
        }
    }

    /**
     * Carries the marker, its descriptor, view, position and index so the marker can be rebuilt
     * once the picture arrives.
     */
    static class MarkerImageListener implements RequestListener<String, Bitmap> {
        final LocationActivity activity;
        private final Marker marker;
        private final BitmapDescriptor descriptor;
        private final ImageView imageView;
        private final View view;
        private final LatLng latLng;
        private final int index;

        MarkerImageListener(LocationActivity activity, Marker marker, BitmapDescriptor descriptor, ImageView imageView, View view, LatLng latLng, int index) {
            this.activity = activity;
            this.marker = marker;
            this.descriptor = descriptor;
            this.imageView = imageView;
            this.view = view;
            this.latLng = latLng;
            this.index = index;
        }

        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
            return handleException(e, model, target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFirstResource, boolean isMemoryCache) {
            return handleResourceReady(resource, model, target, isFirstResource, isMemoryCache);
        }

        /**
         * Returning false lets the image library run its normal failure handling after the stack
         * trace is printed.
         */
        public boolean handleException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
            e.printStackTrace();
            return false;
        }

        /**
         * The loaded picture is scaled to 54 by 54 dp in pixels, and the marker swap is posted to
         * the activity's handler so it runs as a separate message after this callback returns.
         * Returning false lets the library also deliver the bitmap to its target.
         */
        public boolean handleResourceReady(final Bitmap resource, final String model, Target<Bitmap> target, boolean isFirstResource, boolean isMemoryCache) {
            final Bitmap bm = ImageUtil.sampleBitmap(resource,
                    DensityUtil.dpToPx(activity.getApplicationContext(), 54), DensityUtil.dpToPx(activity.getApplicationContext(), 54));
            activity.handler.post(new MarkerSwapTask(this, marker, descriptor, imageView, bm, view, latLng, index));
            return false;
        }

        /**
         * Swaps the placeholder marker for one built from the same view with the loaded picture,
         * at the same position and zIndex.
         */
        static class MarkerSwapTask implements Runnable {
            final MarkerImageListener listener;
            private final Marker marker;
            private final BitmapDescriptor descriptor;
            private final ImageView imageView;
            private final Bitmap bitmap;
            private final View view;
            private final LatLng latLng;
            private final int index;

            MarkerSwapTask(MarkerImageListener listener, Marker marker, BitmapDescriptor descriptor, ImageView imageView, Bitmap bitmap, View view, LatLng latLng, int index) {
                this.listener = listener;
                this.marker = marker;
                this.descriptor = descriptor;
                this.imageView = imageView;
                this.bitmap = bitmap;
                this.view = view;
                this.latLng = latLng;
                this.index = index;
            }

            @Override
            public synchronized void run() {
                // markers is null once onDestroy has run, and then nothing is touched.
                if (listener.activity == null || marker == null || listener.activity.markers == null) {
                    return;
                }
                // The old descriptor and marker are released before the new ones exist, so if
                // baiduMap or mapView is null below, this relic is left with no marker on the map.
                descriptor.recycle();
                marker.remove();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    // The view is rendered again now that it holds the loaded bitmap, giving a
                    // fresh descriptor.
                    final BitmapDescriptor markerDesc = BitmapDescriptorFactory.fromView(view);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .icon(markerDesc)
                            .zIndex(5);
                    if (listener.activity.baiduMap != null && listener.activity.mapView != null) {
                        final Marker m = (Marker) listener.activity.baiduMap.addOverlay(markerOptions);
                        if (listener.activity.markers != null) {
                            // set keeps the new marker at the same index, so the click listener
                            // still maps it to the right relic.
                            listener.activity.markers.set(index, m);
                            listener.activity.bindMarkerClick();
                        }
                    }
                }
            }
        }
    }
}
