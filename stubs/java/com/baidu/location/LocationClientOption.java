package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options. Only the address type matters here:
 * "all" asks for city, address and street with the coordinates.
 */
public class LocationClientOption {

	String addrType;

	/** The location comes from a setting, so GPS on or off finds the same one. */
	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
