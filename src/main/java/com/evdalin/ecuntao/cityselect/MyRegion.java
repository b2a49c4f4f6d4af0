/*
 * A plain, immutable pair of a region code and its display name.
 */
package com.evdalin.ecuntao.cityselect;

/**
 * 一个地区（省、市或区县）：编码和名称。
 */
public class MyRegion {

	private String id;
	private String name;

	public MyRegion(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
