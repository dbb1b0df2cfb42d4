/*
 * Data holder for a warning report: the loaiCanhBao type, lat/lng, and device and session strings.
 * toString serializes it to JSON with Gson.
 */
package com.vn.galtetec.anhemgiaothong.object;

import com.google.gson.Gson;

public class ObjectCanhBao {
	public int loaiCanhBao;
	public double lat;
	public double lng;
	public String imei;
	public String session;
	public String nhaMang;
	public String deviceId;//phienban
	public String os;
	public void guiCanhBao(){
		
	}
	
	@Override
	public String toString() {
		Gson gson=new Gson();
		return gson.toJson(this);
	}
	
}
