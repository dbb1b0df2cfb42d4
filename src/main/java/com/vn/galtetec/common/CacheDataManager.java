/*
 * Keeps string values in a private SharedPreferences file, each stored as Gson JSON together with
 * the time it was written, and returns a value only within one hour of that time. cache writes the
 * wrapped entry. getCache reads and unwraps it and blanks it once it has expired. It then calls
 * deleteCache, which empties the whole file every three hours, measured from a start time kept in
 * the same file. With no start time stored, the first getCache call clears the file.
 */
package com.vn.galtetec.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class CacheDataManager {

    public static final String SHARE_PREF = "vimassCache";
    private static final String TAG = "CacheDataManager";
    /**
     * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
     */
    private static final long MOT_GIO = 1000 * 60 * 60;
    /** thoi gian set cache du lieu 1 gio */
    private static final long TIME_CACHE = MOT_GIO * 1;

    /**
     * Any exception is swallowed, so a failed write leaves the previous entry in place and the
     * caller is not told.
     */
    public static void cache(Context context, String key, String data) {
        VMLog.e(TAG, "cache key:" + key);
        VMLog.e(TAG, "cache data:" + data);
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SHARE_PREF,
                    Context.MODE_PRIVATE);
            ObjectCache obj = new ObjectCache();
            obj.data = data;
            obj.time = System.currentTimeMillis();
            // commit() writes to storage synchronously, so a getCache call that follows sees the
            // new entry.
            sharedPreferences.edit().putString(key, obj.toString()).commit();
        } catch (Exception e) {
        }

    }

    /**
     * Returns "" when the key is missing, the JSON cannot be parsed, data is null, time is not
     * positive or the hour has passed. Callers cannot tell any of these cases from a cached empty
     * string.
     */
    public static String getCache(Context context, String key) {
        String kq = "";
        VMLog.e(TAG, "getCache key:" + key);
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SHARE_PREF,
                    Context.MODE_PRIVATE);
            String value = sharedPreferences.getString(key, "");
            VMLog.e(TAG, "getCache value:" + value);
            if (value != null && value.length() > 0) {
                Gson gson = new Gson();
                ObjectCache obj = gson.fromJson(value, ObjectCache.class);
                if (obj != null) {
                    long timeHienTai = System.currentTimeMillis();
                    long tongTimeDaCache = obj.time + TIME_CACHE;

                    VMLog.e(TAG, "getCache objTime=" + obj.time);
                    VMLog.e(TAG, "getCache Tong time cache=" + tongTimeDaCache);
                    VMLog.e(TAG, "getCache time hien tai=" + timeHienTai);

                    // With time stored at T, a read at T + 3,599,999 ms returns the data. A read
                    // at T + 3,600,000 ms fails the strict less-than check and counts as expired.
                    if (obj.data != null && obj.time > 0 && timeHienTai < tongTimeDaCache) {
                        kq = obj.data;
                    } else {

                        VMLog.e(TAG, "getCache qua thoi gian cache:" + (tongTimeDaCache - timeHienTai));
                        // The key is set to "" rather than removed. The next read then fails the
                        // length check and returns "" without parsing.
                        sharedPreferences.edit().putString(key, "").commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every read, hit or miss, so a read can wipe the entire file.
        CacheDataManager.deleteCache(context);
        return kq;
    }

    /**
     * xoa cache dung luong (dung luong phai con nguyen) trong vong 3 gio
     */
    public static void deleteCache(Context context) {
        try {
            String keyTime = "CacheDataStart";
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    SHARE_PREF,
                    Context.MODE_PRIVATE);
            long value = sharedPreferences.getLong(keyTime, 0);
            // Example: start time S stored, current time S + 3h + 1 ms gives 3h + S < now, so the
            // file is cleared.
            if ((3 * MOT_GIO) + value < System.currentTimeMillis()) {
                VMLog.e(TAG, "delete cache");
                // The editor applies clear() before the puts in the same edit, regardless of call
                // order, so the new start time survives the wipe.
                sharedPreferences.edit().clear().putLong(keyTime, System.currentTimeMillis()).commit();
            } else {
                VMLog.e(TAG, "cache con nguyen, dung luong:" + sharedPreferences.getAll().size());
            }

        } catch (Exception e) {
        }
    }

    /**
     * Gson serializes the public fields data and time, and getCache reads them back by the same
     * names.
     */
    private static class ObjectCache {
        public String data = "";
        public long time = 0;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
