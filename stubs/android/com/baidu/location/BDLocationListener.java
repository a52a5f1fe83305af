package com.baidu.location;

/**
 * Stand-in for the Baidu LocSDK BDLocationListener: receives the fixes that a
 * {@link LocationClient} delivers, on the main thread.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
