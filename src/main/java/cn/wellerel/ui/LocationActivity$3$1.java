package cn.wellerel.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * Runs on the handler's thread to swap a placeholder marker for one showing the loaded picture.
 */
class LocationActivity$3$1 implements Runnable {
    final LocationActivity$3 activity;
    private final Marker marker;
    private final BitmapDescriptor descriptor;
    private final ImageView imageView;
    private final Bitmap bitmap;
    private final View view;
    private final LatLng latLng;
    private final int index;

    LocationActivity$3$1(LocationActivity$3 activity, Marker marker, BitmapDescriptor descriptor, ImageView imageView, Bitmap bitmap, View view, LatLng latLng, int index) {
        this.activity = activity;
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
        // A null markers list means the activity was destroyed, so nothing is touched.
        if (activity.activity == null || marker == null || activity.activity.markers == null) {
            return;
        }
        // The placeholder descriptor is recycled and its marker removed before the replacement is
        // added. If the map is gone, the old marker is not replaced.
        descriptor.recycle();
        marker.remove();
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
            final BitmapDescriptor markerDesc = BitmapDescriptorFactory.fromView(view);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(markerDesc)
                    .zIndex(5);
            if (activity.activity.baiduMap != null && activity.activity.mapView != null) {
                final Marker m = (Marker) activity.activity.baiduMap.addOverlay(markerOptions);
                if (activity.activity.markers != null) {
                    // set() rather than add() keeps the replacement at the same index as its
                    // relic. The click listener is then bound again.
                    activity.activity.markers.set(index, m);
                    activity.activity.bindMarkerClick();
                }
            }
        }
    }
}
