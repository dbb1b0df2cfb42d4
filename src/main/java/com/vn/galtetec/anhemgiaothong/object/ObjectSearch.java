/*
 * Search request holder for phamVi, lat/lng and session, which toString serializes to JSON with
 * Gson.
 */
package com.vn.galtetec.anhemgiaothong.object;

import com.google.gson.Gson;

public class ObjectSearch {
	public int phamVi;
	public double lat;
	public double lng;
	public String session;
	@Override
	public String toString() {
		Gson gson=new Gson();
		return gson.toJson(this);
	}
}
