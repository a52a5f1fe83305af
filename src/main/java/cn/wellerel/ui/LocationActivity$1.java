package cn.wellerel.ui;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import javax.microedition.khronos.opengles.GL10;

class LocationActivity$1 implements BaiduMap.OnMapDrawFrameCallback {
    final LocationActivity activity;

    LocationActivity$1(LocationActivity activity) {
        this.activity = activity;
    }

    /**
     * On every map frame, all child views of the map view are invalidated so they redraw along
     * with the map.
     */
    @Override
    public void onMapDrawFrame(GL10 gl, MapStatus drawingMapStatus) {
        for (int index = 0; index < activity.mapView.getChildCount(); ++index) {
            View child = activity.mapView.getChildAt(index);
            child.invalidate();
        }
    }
}
