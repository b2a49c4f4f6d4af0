package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix: coordinates and, when the address was asked for,
 * city, address and street (null when unknown).
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;
	private final String street;

	BDLocation(double latitude, double longitude, String city, String addrStr, String street) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
		this.street = street;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getStreet() {
		return street;
	}
}
