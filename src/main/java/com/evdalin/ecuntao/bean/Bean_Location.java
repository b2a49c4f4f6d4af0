/*
 * Plain holder for a city, its id and a province, with no parsing logic.
 */
package com.evdalin.ecuntao.bean;

public class Bean_Location {
	public String city;
	public int id;
	public String province;	
}
