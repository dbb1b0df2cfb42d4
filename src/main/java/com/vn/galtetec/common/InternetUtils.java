/*
 * Reports whether the device has a usable network. A ConnectivityManager and a WifiManager are
 * fetched on first use and kept in public static fields that every later check shares.
 * kiemTraKetNoiMang returns KHONG_CO_KET_NOI_MANG (4) only when the Wi-Fi radio is disabled and
 * the mobile network is not connected. Otherwise it returns CO_KET_NOI_MANG (1).
 */
package com.vn.galtetec.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class InternetUtils {
    public static final int CO_KET_NOI_MANG = 1;
    public static final int KHONG_CO_WIFI = 2;
    public static final int KHONG_CO_3G = 3;
    public static final int KHONG_CO_KET_NOI_MANG = 4;

    public static ConnectivityManager mConnectivityManager;
    public static WifiManager mWifiManager;

    public static int kiemTraKetNoiMang(Context mContext) {
        int kq = CO_KET_NOI_MANG;
        if (!kiemTraCoWifi(mContext) && !kiemTraKetNoi3GDaSanSang(mContext)) {
            kq = KHONG_CO_KET_NOI_MANG;
        }
        return kq;
    }

    /**
     * Each manager is fetched only while its field is null, so both come from the first context
     * passed in.
     */
    private static void khoiTaoDieuKienKiemTraMang(Context mContext) {
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) mContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
        }
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) mContext.getSystemService(
                    Context.WIFI_SERVICE);
        }
    }

    public static boolean kiemTraKetNoi3GDaSanSang(Context mContext) {
        khoiTaoDieuKienKiemTraMang(mContext);
        // A device without a mobile radio has no mobile network info.
        NetworkInfo mobile = mConnectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        boolean isConnect = (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED);
        return isConnect;
    }

    public static boolean kiemTraCoWifi(Context mContext) {
        khoiTaoDieuKienKiemTraMang(mContext);
        // Tests only whether the Wi-Fi radio is enabled, so an enabled radio with no access point
        // still counts as available.
        boolean isConnect = mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
        return isConnect;
    }
}
