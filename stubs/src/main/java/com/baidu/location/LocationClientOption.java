// Stand-in for the Baidu location SDK's LocationClientOption: the options of a LocationClient.
// The device stand-in keeps them but reports the same setting whatever they are.
package com.baidu.location;

public class LocationClientOption {
	public String coorType = "gcj02";
	public String addrType = "";
	public int scanSpan;
	public boolean openGps;
	public boolean locationNotify;
	public boolean disableCache;
	public int priority;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
