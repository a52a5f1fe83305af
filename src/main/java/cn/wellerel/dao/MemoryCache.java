/*
 * Holds process-wide in-memory state, mostly about location: the last location object, an address,
 * coordinates, and pending, ready and auto-locate flags. `WelleRel.onCreate` creates the single
 * instance through `init`. `getInstance` returns null before that, and each `init` call replaces
 * the instance, resetting every field.
 */
package cn.wellerel.dao;

import com.baidu.location.BDLocation;

public class MemoryCache {

	private static MemoryCache instance;

	private boolean pending = false;

	private BDLocation location;

	private String address;

	private boolean locationReady;

	/**
	 * `autoLocate` starts true; the other flags start false, the coordinates 0.0 and the
	 * references null.
	 */
	private boolean autoLocate = true;

	private double latitude;
	private double longitude;

	private MemoryCache() {

	}

	public static void init() {
		instance = new MemoryCache();
	}

	public static MemoryCache getInstance() {
		return instance;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public void setLocationReady(boolean ready) {
		this.locationReady = ready;
	}

	public boolean isLocationReady() {
		return locationReady;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isAutoLocate() {
		return autoLocate;
	}

	public void setAutoLocate(boolean autoLocate) {
		this.autoLocate = autoLocate;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Only the location accessors are synchronized; the other fields are read and written without
	 * locking.
	 */
	public synchronized BDLocation getLocation() {
		return location;
	}

	public synchronized void setLocation(BDLocation location) {
		this.location = location;
	}
}
