package com.baidu.location;

/**
 * Stand-in for the Baidu LocSDK BDLocation: one position fix as a {@link LocationClient} hands it
 * to its listeners. Every field is settable; the client fills what the device's fix carries.
 */
public class BDLocation {

	/** A fix from the GPS provider. */
	public static final int TypeGpsLocation = 61;
	/** No usable fix: no provider had a position. */
	public static final int TypeCriteriaException = 62;
	/** A fix from an offline source (the client never makes one; kept for the callers' checks). */
	public static final int TypeOffLineLocation = 66;
	/** A fix from the network provider. */
	public static final int TypeNetWorkLocation = 161;

	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private float radius;
	private int satelliteNumber;
	private float speed;
	private float direction;
	private int operators;
	private int locType = TypeCriteriaException;
	private String time;
	private String province;
	private String city;
	private String cityCode;
	private String addrStr;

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

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public void setSatelliteNumber(int satelliteNumber) {
		this.satelliteNumber = satelliteNumber;
	}

	/** Speed in km/h. */
	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** Bearing in degrees, clockwise from north. */
	public float getDirection() {
		return direction;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public int getOperators() {
		return operators;
	}

	public void setOperators(int operators) {
		this.operators = operators;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
}
