package cn.wellerel.ui;

import android.content.Intent;
import android.widget.Button;

import cn.wellerel.R;
import cn.wellerel.model.Relic;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class LocationActivity$2 implements BaiduMap.OnMarkerClickListener {
    final LocationActivity activity;

    LocationActivity$2(LocationActivity activity) {
        this.activity = activity;
    }

    /**
     * Finds the clicked marker by identity and uses the same index into relics. This relies on
     * both lists keeping their indexes paired.
     */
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
        // Opens the relic detail screen with detailType "0". Returning true consumes the click.
        intent.putExtra("detailType", "0");
        activity.startActivity(intent);
        return true;
    }
}
