/*
 * Shows each usable location as a debug toast. A fix without a city is answered by asking
 * GpsLocationManager for another, while a fix with a city stores its coordinates, writes the city
 * into an optional TextView and lists the fix details in a long toast. getLatitude and
 * getLongitude return the last stored coordinates, which are 0.0 before any fix with a city.
 */
package cn.wellerel.location;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class TestLocationListener implements BDLocationListener {

    /**
     * Optional; set through setCityView, and left untouched while null.
     */
    private TextView cityView;
    private Context context;
    private double latitude;
    private double longitude;

    public TestLocationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix or one lacking a city triggers another request, so the listener keeps asking
        // until a fix names a city; the coordinates and the view stay unchanged in that case.
        if (location == null
                || TextUtils.isEmpty(location.getCity()))
        {
            GpsLocationManager.getInstance().requestLocation();
        } else {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (cityView != null) {
                cityView.setText(location.getCity());
            }
            System.out.println("onReceiveLocation");

            // The capacity of 256 only sizes the buffer at first; longer text grows it.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // GPS and network fixes add the same speed, satellite, address, city, province and
            // direction lines, and network fixes also list the operators. Any other type shows
            // only the time, type, coordinates and radius.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\ndirection : ");
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ncity code : ");
                sb.append(location.getCityCode());
                sb.append("\ncity : ");
                sb.append(location.getCity());
                sb.append("\nprovince : ");
                sb.append(location.getProvince());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\noperationers : ");
                sb.append(location.getOperators());

                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\ndirection : ");
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ncity code : ");
                sb.append(location.getCityCode());
                sb.append("\ncity : ");
                sb.append(location.getCity());
                sb.append("\nprovince : ");
                sb.append(location.getProvince());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
            }
            Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setCityView(TextView cityView) {
        this.cityView = cityView;
    }
}
