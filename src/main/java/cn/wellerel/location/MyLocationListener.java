package cn.wellerel.location;

import android.widget.TextView;

import cn.wellerel.util.LocationUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Every fix is saved. The first fix accepted by handleLocation stops GpsLocationManager, and so
 * does the fourth rejected fix.
 */
public class MyLocationListener implements BDLocationListener {
	private double latitude;
	private double longitude;
	private TextView cityView;
	private int failCount = 0;
	@Override
	public void onReceiveLocation(BDLocation loc) {
		LocationUtils.saveLocation(loc,true);
		if(!LocationUtils.handleLocation(loc)){
			failCount ++;
			// The counter is never reset, so the stop happens exactly on the fourth rejection.
			if(failCount == 4){
				GpsLocationManager.getInstance().stopLocation();
			}
			return;
		}
		latitude = loc.getLatitude();
		longitude = loc.getLongitude();
		if(null != cityView){
		cityView.setText(loc.getCity());
		}
			System.out.println("onReceiveLocation");
			GpsLocationManager.getInstance().stopLocation();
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
