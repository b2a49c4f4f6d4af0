/*
 * Holds one record that fromJsonList reads from a JSON object. Its public fields cover a phone
 * number, card details, a status, ids, a price and timestamps.
 */
package com.evdalin.ecuntao.bean2;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanDuiZhang {
	
	public  String phoneNum;
	public  String cardType;
	public  int stat;
	public  int doctorBid;
	public  int consumerUid;
	public  double consumerPrice;
	public  int id = 0;
	public  String cardNum;
	public  String created;
	  public String proofOfpurchase;
	  
	public  void fromJsonList(JSONObject json){
		
		try {
			
			phoneNum = json.getString("phoneNum");
			
			created = json.getString("created");
			
			cardType  = json.getString("cardType");
			
			 stat  = json.getInt("stat");
			 
			 // Only consumerPrice is optional and defaults to 0.0. Any other missing field throws,
			 // the error is printed, and that field and the ones read after it keep their
			 // defaults.
			 consumerPrice = json.optDouble("consumerPrice", 0.0);
			  proofOfpurchase = json.getString("proofOfpurchase");
			  
			  cardNum = json.getString("cardNum");
			  
			  doctorBid = json.getInt("doctorBid");
			  
			  consumerUid = json.getInt("consumerUid");
			  
			  id = json.getInt("id");
			  
			  
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
	}
	
}
