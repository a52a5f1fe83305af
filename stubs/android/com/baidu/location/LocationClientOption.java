package com.baidu.location;

/**
 * Stand-in for the Baidu LocSDK LocationClientOption: the settings a {@link LocationClient}
 * reads when it starts (which providers it listens to, how often it reports).
 */
public class LocationClientOption {

	/** Battery_Saving: network only; Device_Sensors: GPS only; Hight_Accuracy: both. */
	public enum LocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	private boolean openGps;
	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType = "gcj02";
	private int scanSpan;
	private boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public boolean isOpenGps() {
		return openGps;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public LocationMode getLocationMode() {
		return locationMode;
	}

	/**
	 * Kept for the caller's sake only: the stand-in hands on the device's coordinates unchanged.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getCoorType() {
		return coorType;
	}

	/**
	 * Below 1000 ms the client reports once per start or requestLocation; from 1000 ms on it
	 * reports every span milliseconds while started.
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public boolean isNeedAddress() {
		return isNeedAddress;
	}
}
