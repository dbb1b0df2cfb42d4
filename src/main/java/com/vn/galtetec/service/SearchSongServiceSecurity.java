/*
 * Builds two request URLs, a search from a key and page number and a song detail from an id, and
 * sends each through the base class's cached GET. The responses are parsed into ResultSearchBaiHat
 * or ObjectFullDetailSong. With a null context no request is made and the listener, if set, gets
 * handleError(null).
 */
package com.vn.galtetec.service;

import android.content.Context;
import android.net.Uri;

import com.vn.galtetec.hatru.object.LINK;
import com.vn.galtetec.hatru.object.ObjectFullDetailSong;
import com.vn.galtetec.hatru.object.ResultSearchBaiHat;

public class SearchSongServiceSecurity extends VMPostServiceSecurity {

	public SearchSongServiceSecurity(ServiceListener listener) {
		this.listener = listener;
	}

	//===============================
	// search song
	//===============================

	public void searchSong(Context context, String key, int page) {
		if (context != null) {
			cacheStatus = true;
			get(context, getLinkSearch(key,page), "", ResultSearchBaiHat.class);
		} else {
			if (listener != null)
				listener.handleError(null);
		}
	}

	private String getLinkSearch(String key,int page) {
		// Uri.encode percent-escapes the key before it goes into the pattern, e.g. "a b" becomes
		// "a%20b"; page is formatted after it.
		String link = String.format(LINK.PRE_LINK_SEARCH_MUSIC, Uri.encode(key), page);
		return link;
	}
	
	//===============================
	// get song detail
	//===============================

	public void getSongDetail(Context context, String id) {
		if (context != null) {
			cacheStatus = true;
			get(context, getLinkSongDetail(id), "", ObjectFullDetailSong.class);
		} else {
			if (listener != null)
				listener.handleError(null);
		}
	}

	private String getLinkSongDetail(String id) {
		// The id is appended to the prefix as given, without escaping.
		String link = LINK.PRE_LINK_GET_DETAIL_SONG + id;
		return link;
	}
}
