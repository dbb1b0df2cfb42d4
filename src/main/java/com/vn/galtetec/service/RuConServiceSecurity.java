/*
 * Requests the song list through the base class's cached GET path and parses the JSON into
 * ResultListSongMienBac; a null context reports handleError(null) instead.
 */
package com.vn.galtetec.service;

import android.content.Context;

import com.vn.galtetec.hatru.object.ResultListSongMienBac;

public class RuConServiceSecurity extends VMPostServiceSecurity {

	public RuConServiceSecurity(ServiceListener listener) {
		this.listener = listener;
	}

	public void getListSongMienBac(Context context) {
		if (context != null) {
			cacheStatus = true;
			get(context, getLinkMienBac(), "", ResultListSongMienBac.class);
		} else {
			if (listener != null)
				listener.handleError(null);
		}
	}

	private String getLinkMienBac() {
		String link = "";
		return link;
	}
}
