/*
 * Names a category and keeps a list of subcategory names. The constructor sets the name and sets
 * tag to 0.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;

import org.json.JSONObject;

public class Bean_Type {
	public String typeName = "";
	public ArrayList<String> subList = new ArrayList<String>();
	public int tag;
	public String type = "";

	public Bean_Type(String str) {
		typeName = str;
		tag = 0;
	}

	/**
	 * The body is empty, so calling this changes nothing.
	 */
	public void fromJson_list(JSONObject json) {

	}

}
