// Stand-in for the Baidu Location SDK's LocationClientOption (com.baidu.location): the request options.
package com.baidu.location;

public class LocationClientOption {
	/** Positioning modes; the SDK's own spelling. */
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode mode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	boolean openGps;
	/** Interval between fixes in ms; below 1000 means a single fix per start(). */
	int scanSpan;
	boolean needAddress;
	boolean needDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	/**
	 * The stub's fixes are never converted, unlike the real SDK, which returns coordinates in this
	 * system.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
