/*
 * Turns the three song requests into a single onComplete(Object, boolean) callback. Each request
 * method creates a new service object with this instance as its listener, so all five
 * ServiceListener callbacks arrive here and every one ends in onComplete. The static
 * BaseTempActivity.isRequestFinished is cleared in the constructor and set to true by every
 * callback. Error callbacks also notify activity, if it has been assigned.
 */
package com.vn.galtetec.service;

import android.app.Activity;
import android.content.Context;

import com.vn.galtetec.base.BaseTempActivity;
import com.vn.galtetec.common.VMLog;

public class VMCommercialService implements ServiceListener {
    public VMCommercialServiceHandle listener;
    /**
     * Null unless the caller assigns it; when it is null or not a BaseTempActivity, the cast or
     * call throws and the empty catch skips that notification, but onComplete still runs.
     */
    public Activity activity;

    // ======================================
    // get list song by phương
    // ======================================
    
    public void getListSongMienBac(Context context) {
        // On success onComplete receives a ResultListSongMienBac parsed by Gson.
        RuConServiceSecurity service = new RuConServiceSecurity(this);
        service.getListSongMienBac(context);
    }
    
    
    // ======================================
    // get  bài hát tìm kiếm
    // ======================================
    
    public void getSongSearch(Context context,String sKey,int nPage) {
        // On success onComplete receives a ResultSearchBaiHat for that key and page.
        SearchSongServiceSecurity service = new SearchSongServiceSecurity(this);
        service.searchSong(context, sKey, nPage);
    }
    

    
    // ======================================
    // get lyric
    // ======================================
    
    public void getLyric(Context context,String id) {
        // Uses the song-detail request, so on success onComplete receives an ObjectFullDetailSong.
        SearchSongServiceSecurity service = new SearchSongServiceSecurity(this);
        service.getSongDetail(context, id);
    }
    
    
    public VMCommercialService(VMCommercialServiceHandle listener) {
        // The flag is cleared once at construction, not in each request method.
        BaseTempActivity.isRequestFinished = false;
        this.listener = listener;
    }
    
    
    @Override
    public void handleTimeOut() {
        BaseTempActivity.isRequestFinished = true;
        try {
            ((BaseTempActivity) activity).connectionTimeOut();
        } catch (Exception e) {}
        VMLog.e("====", "timeout");
        if (listener != null) {
            listener.onComplete(null, false);
        }
    }

    @Override
    public void handleServerErr() {
        BaseTempActivity.isRequestFinished = true;
        try {
            ((BaseTempActivity) activity).handleServerErr();
        } catch (Exception e) {}
        if (listener != null) {
            listener.onComplete(null, false);
        }
    }

    @Override
    public void handleNetworkFailed() {
        BaseTempActivity.isRequestFinished = true;
        try {
            ((BaseTempActivity) activity).handleNetworkFailed();
        } catch (Exception e) {}
        if (listener != null) {
            listener.onComplete(null, false);
        }
    }

    @Override
    public void handleError(Object data) {
        BaseTempActivity.isRequestFinished = true;
        try {
            ((BaseTempActivity) activity).handleError();
        } catch (Exception e) {}
        if (listener != null) {
            listener.onComplete(null, false);
        }
    }

    @Override
    public void handleResponse(Object data) {
        BaseTempActivity.isRequestFinished = true;
        if (listener != null) {
            listener.onComplete(data, true);
        }
    }
}
