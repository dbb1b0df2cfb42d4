package com.vn.galtetec.anhemgiaothong.service;

import android.content.Context;

import com.vn.galtetec.service.VMCommercialService;
import com.vn.galtetec.service.VMCommercialServiceHandle;

/**
 * Service model for Anh Em Giao Thong is security server
 */
public class AnhEmGiaoThongService extends VMCommercialService{


	/**
	 * The listener also receives results from the security sender, because this object is passed
	 * to it as its listener.
	 */
	public AnhEmGiaoThongService(VMCommercialServiceHandle listener) {
		super(listener);
	}
	
	
	
	/**
	 * Sends the data encrypted to the server
	 * @param context
	 * @param url
	 * @param data
	 */
	public void sentServer(Context context, String url, String data) {
		// A new sender is built per call, so several requests can be in flight at once.
		AnhEmGiaoThongServiceSecurity vma = new AnhEmGiaoThongServiceSecurity(this);
		vma.sendServer(context, url, data);
	}
	
}
