/*
 * Parses one message with five required string keys into a Serializable holder.
 */
package com.evdalin.ecuntao.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean_Msg implements Serializable{

	public String msgId;
	public String msgContent;
	public String readStat;
	public String publishDate;
	public String msTitle;
	
	/**
	 * A missing key stops parsing at that point: fields read before it stay set and the rest stay
	 * null.
	 */
	public void fromJsonDetail(JSONObject json) {

		try {
			msgId = json.getString("msgId"); 
			msgContent = json.getString("msgContent"); 
			readStat = json.getString("readStat");
			publishDate = json.getString("publishDate");
			msTitle = json.getString("msTitle");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	

}
