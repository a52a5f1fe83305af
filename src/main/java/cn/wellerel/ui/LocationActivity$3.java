package cn.wellerel.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.wellerel.util.DensityUtil;
import cn.wellerel.util.ImageUtil;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener for one marker's picture. It carries the placeholder marker and descriptor so the
 * posted runnable can replace them.
 */
class LocationActivity$3 implements RequestListener<String, Bitmap> {
    final LocationActivity activity;
    private final Marker marker;
    private final BitmapDescriptor descriptor;
    private final ImageView imageView;
    private final View view;
    private final LatLng latLng;
    private final int index;

    LocationActivity$3(LocationActivity activity, Marker marker, BitmapDescriptor descriptor, ImageView imageView, View view, LatLng latLng, int index) {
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
     * On failure the placeholder marker stays. Returning false lets Glide go on with its own
     * failure handling.
     */
    public boolean handleException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        e.printStackTrace();
        return false;
    }

    /**
     * The picture is shrunk to 54 x 54 dp, and the marker change is posted through the activity's
     * handler. Returning false lets Glide still deliver the resource to its target.
     */
    public boolean handleResourceReady(final Bitmap resource, final String model, Target<Bitmap> target, boolean isFirstResource, boolean isMemoryCache) {
        final Bitmap bm = ImageUtil.sampleBitmap(resource,
                DensityUtil.dpToPx(activity.getApplicationContext(), 54), DensityUtil.dpToPx(activity.getApplicationContext(), 54));
        activity.handler.post(new LocationActivity$3$1(this, marker, descriptor, imageView, bm, view, latLng, index));
        return false;
    }
}
