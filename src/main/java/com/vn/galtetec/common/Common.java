/*
 * Static helpers for the app: strict date parsing, dip/pixel conversion, showing and hiding the
 * soft keyboard, and string/int settings in the Constants.SHARE_PREF file. getBaseURL picks the
 * server address from the stored "BASE_URL" setting and, when Wi-Fi is off and a mobile network is
 * connected, from the carrier name through getURLFor3G. setBaseURL writes the same key that both
 * of those read. The remaining helpers URL-encode text as UTF-8 and build random lowercase
 * alphanumeric keys.
 */
package com.vn.galtetec.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import com.vn.galtetec.base.constants.Constants;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Common {

    private static final String VN_MOBIFONE = "VN MOBIFONE";
    private static final String VINAPHONE = "VINAPHONE";
    private static final String VIETTEL = "VIETTEL";

    /**
     * Non-lenient parsing rejects out-of-range fields such as day 31 in a 30-day month instead of
     * rolling them over. Text that does not parse yields null.
     */
    public static Date parseDate(String date, String pattern) {

        Date date1 = null;
        try {
            SimpleDateFormat dm = new SimpleDateFormat(pattern);
            dm.setLenient(false);
            date1 = dm.parse(date);
        } catch (ParseException e) {
            return null;
        }

        return date1;
    }

    /**
     * Adds 0.5 before truncating so the result rounds. dip 3 at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int convertDiptoPix(int dip, Context context) {
        float scale = getDensity(context);
        return (int) (dip * scale + 0.5f);
    }

    public static int convertPixtoDip(int pixel, Context context) {
        float scale = getDensity(context);
        // Divides by density and adds 0.5 before truncating so the result rounds. 100 at
        // density 1.5 gives 67.
        return (int) (pixel / scale + 0.5f);
    }

    /**
     * The display's density scale factor, 1.0 at the 160 dpi baseline.
     */
    public static float getDensity(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return scale;
    }

    public static void hideKeyBoard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard of the activity's window, and leaves a hidden one hidden.
        imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * toggleSoftInput switches the keyboard's state, so calling this while it is already shown can
     * hide it.
     */
    public static void showKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Returns 0 when no language has been stored.
     */
    public static int getCurrentLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                Constants.SHARE_PREF,
                context.MODE_PRIVATE);
        int value = sharedPreferences.getInt(Constants.LANGUAGE, 0);
        return value;
    }

    /**
     * Returns "" for an absent key.
     */
    public static String getValueSetting(String key,
            Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                Constants.SHARE_PREF,
                context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, "");
        return value;
    }

    /**
     * commit() is synchronous, so a following getValueSetting call sees the value.
     */
    public static void putSetting(String key, String value,
            Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                Constants.SHARE_PREF,
                context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static void putSetting(String key, int value,
            Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                Constants.SHARE_PREF,
                context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, value).commit();
    }

    /**
     * Returns 0 for an absent key.
     */
    public static int getValueInt(String key,
            Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.SHARE_PREF,
                context.MODE_PRIVATE);
        int value = sharedPreferences.getInt(key, 0);
        return value;
    }
    
    private static final String BASE_URL_DEFAULT = "http://service.example";
    private static final String BASE_URL_DEFAULT_SECOND = "http://www.service.example";

    public static String getBaseURL(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                Constants.SHARE_PREF,
                Context.MODE_PRIVATE);
        // A stored empty string is replaced by the default on the next line.
        String baseURL = sharedPreferences.getString("BASE_URL",
                BASE_URL_DEFAULT);
        if (baseURL == null || baseURL.length() == 0) {
            baseURL = BASE_URL_DEFAULT;
        }
        // isWifiConnection checks only that the Wi-Fi radio is enabled, not that it is connected.
        // An enabled but unconnected radio therefore keeps the stored URL.
        if (!isWifiConnection(context)) {
            VMLog.d("test", "odayroi");
            if (is3GConnection(context)) {
                // Replaces the stored URL with the carrier-based choice whenever getURLFor3G sees
                // a carrier name.
                baseURL = getURLFor3G(context);
                VMLog.d("test", "lap vo han");
            }
        }
        return baseURL;
    }
    
    private static boolean is3GConnection(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio has no mobile network info.
        NetworkInfo mobile = mConnectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        boolean isConnect = (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED);
        return isConnect;
    }

    public static void setBaseURL(Context context, String baseURL) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                Constants.SHARE_PREF,
                context.MODE_PRIVATE);
        sharedPreferences.edit().putString("BASE_URL", baseURL).commit();
    }

    private static boolean isWifiConnection(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        boolean isConnect = mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
        return isConnect;
    }

    /**
     * Any non-null carrier name picks one of the two defaults, and the stored URL is ignored.
     * Example: "VIETTEL" or an unlisted name gives BASE_URL_DEFAULT_SECOND. The stored URL is
     * returned only when the name is null.
     */
    private static String getURLFor3G(Context context) {
        // read the stored URL directly; getBaseURL would call back into this method
        String url = context.getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE)
                .getString("BASE_URL", BASE_URL_DEFAULT);
        TelephonyManager manager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();
        if (carrierName != null) {
            if (carrierName.equals(VN_MOBIFONE)) {
                url = BASE_URL_DEFAULT;
            } else if (carrierName.equals(VINAPHONE)) {
                url = BASE_URL_DEFAULT;
            } else if (carrierName.equals(VIETTEL)) {
                url = BASE_URL_DEFAULT_SECOND;
            } else {
                url = BASE_URL_DEFAULT_SECOND;
            }
        }
        return url;
    }

    /**
     * null is returned unchanged, and if encoding throws, the unencoded input is returned.
     * Example: "a b&c" becomes "a+b%26c".
     */
    public static String enCodeUrl(String input) {
        if (input != null) {
            try {
                input = URLEncoder.encode(input, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return input;
    }

    /**
     * Each character is drawn uniformly from 36 symbols by SecureRandom. A length of zero or less
     * gives "".
     */
    public static String generateSessionKeyLowestCase(int length) {
        String alphabet = "0123456789abcdefghijklmnopqrstuvwxyz";
        int n = alphabet.length();

        String result = "";
        Random r = new SecureRandom();

        for (int i = 0; i < length; i++)
            result = result + alphabet.charAt(r.nextInt(n));

        return result;
    }
}
