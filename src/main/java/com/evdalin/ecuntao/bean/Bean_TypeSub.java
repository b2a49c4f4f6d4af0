/*
 * Holds one subcategory name, which starts as an empty string rather than null.
 */
package com.evdalin.ecuntao.bean;

public class Bean_TypeSub {
	public String subTypeName="";
	
}
