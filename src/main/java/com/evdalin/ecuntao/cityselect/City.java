/*
 * Holds a chosen province, city and district with their codes and a region id, and carries them
 * between screens as a Parcelable. writeToParcel and the private Parcel constructor handle the
 * seven strings in the same order, and CREATOR is the static field Android uses to rebuild
 * instances.
 */
package com.evdalin.ecuntao.cityselect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的省/市/区及其编码，可放进 Intent（"city"）。各字段默认为空字符串。
 */
public class City implements Parcelable {

	private String province = "";
	private String provinceCode = "";
	private String city = "";
	private String cityCode = "";
	private String district = "";
	private String districtCode = "";
	private String regionId = "";

	public City() {
	}

	/**
	 * This reads in exactly the order that writeToParcel writes. Any new field must go at the same
	 * position in both, or values shift into the wrong fields.
	 */
	private City(Parcel in) {
		province = in.readString();
		provinceCode = in.readString();
		city = in.readString();
		cityCode = in.readString();
		district = in.readString();
		districtCode = in.readString();
		regionId = in.readString();
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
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

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	@Override
	public int describeContents() {
		// 0 means the contents carry no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString returns it as null, so a null passed to a setter
		// survives the round trip.
		dest.writeString(province);
		dest.writeString(provinceCode);
		dest.writeString(city);
		dest.writeString(cityCode);
		dest.writeString(district);
		dest.writeString(districtCode);
		dest.writeString(regionId);
	}

	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
		@Override
		public City createFromParcel(Parcel in) {
			return new City(in);
		}

		@Override
		public City[] newArray(int size) {
			// Parcelable needs this for arrays of City, and the entries start as null.
			return new City[size];
		}
	};
}
