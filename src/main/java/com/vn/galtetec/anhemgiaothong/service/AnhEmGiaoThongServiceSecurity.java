package com.vn.galtetec.anhemgiaothong.service;

import android.content.Context;

import com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongUtil.Sercurity;
import com.vn.galtetec.anhemgiaothong.datastatic.DataStatic;
import com.vn.galtetec.service.ServiceListener;
import com.vn.galtetec.service.VMPostServiceSecurity;

public class AnhEmGiaoThongServiceSecurity  extends VMPostServiceSecurity{

	/**
	 * listener is a field inherited from VMPostServiceSecurity.
	 */
	public AnhEmGiaoThongServiceSecurity(ServiceListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * Send Server for online
	 * 
	 * @param context
	 * @param url
	 * @param data
	 */
	public void sendServer(Context context, String url, String data) {
		if (context != null) {
			// The payload is encrypted with DataStatic.key before posting, and the raw reply
			// body comes back as a string.
			post(context, url, Sercurity.encrypt(DataStatic.key, data), String.class, KIEU_STRING);
		} else {
			// Without a context nothing is sent, and the listener gets an error with a null
			// argument instead.
			if (listener != null) {
				listener.handleError(null);
			}
		}
	}
}
