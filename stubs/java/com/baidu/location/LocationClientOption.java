// Stand-in for the Baidu location SDK: the options of a LocationClient; a scan span of 1000 ms or
// more repeats the fix at that interval.
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
