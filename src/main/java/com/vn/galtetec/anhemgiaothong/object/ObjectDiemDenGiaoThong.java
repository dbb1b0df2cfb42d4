package com.vn.galtetec.anhemgiaothong.object;

import com.google.gson.Gson;

/**
 * One alert point; loaiCanhBao uses the ObjectLoaiCanhBao codes.
 */
public class ObjectDiemDenGiaoThong {
	public int loaiCanhBao;
	public double lat;
	public double lng;
	public String id;
	public String moTa;//ten duong
	//do dai doan duong
	public double distance;
	//thoi gian cap nhat
	public long time;
	//trang thai lưa chọn
	public boolean select;
	//chi C/B vao luc cach đoan duong cau hinh
	public boolean needVibra;
	@Override
	public String toString() {
		Gson gson=new Gson();
		return gson.toJson(this);
	}
}
