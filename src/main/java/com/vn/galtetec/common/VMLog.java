/*
 * Wraps android.util.Log behind the isLog switch, with variants that prefix the function name and
 * optionally save the message to a timestamped text file. init must run first for file output: it
 * sets the switch and picks a writable log directory, trying external storage, then internal
 * files, then cache.
 */
package com.vn.galtetec.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class VMLog {

	/**
	 * Logging is on before init runs.
	 */
	static boolean isLog = true;
	/**
	 * Stays empty until init, so file variants write nothing before it.
	 */
	static String path = "";

	/**
	 * init value
	 */
	public static void init(boolean showLog, Context context) {
		path = initTempFolder(context);
		isLog = showLog;
	}

	/**
	 * check path and create path
	 */
	public static boolean checkPath(String path) {
		boolean data = true;
		File file = new File(path);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				data = false;
			}
		}
		return data;
	}

	/**
	 * init temp folder
	 */
	public static String initTempFolder(Context context) {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/VIMASS_LOG/";
		// checkPath is true when the directory exists or mkdirs creates it.
		if (!checkPath(path)) {
			path = context.getFilesDir().getPath();
		}
		if (!checkPath(path)) {
			path = context.getCacheDir().getPath();
		}

		return path;
	}

	public static void d(String tag, String mess) {
		if (isLog) {
			if (tag != null && mess != null) {
				Log.d(tag, mess);
			}
		}
	}

	public static void e(String tag, String mess) {
		if (isLog) {
			Log.e(tag, mess);
		}
	}

	public static void d(String tag, String mess, boolean file) {
		if (isLog) {
			Log.d(tag, mess);
		}

	}

	public static void d(String tag, String function, String mess) {
		d(tag, function + ":" + mess);
	}

	public static void e(String tag, String function, String mess) {
		e(tag, function + ":" + mess);
	}

	public static void d(String tag, String function, String mess,
			boolean file) {
		d(tag, function + ":" + mess);
		if (file) {
			// Example: function "save" writes path/save_<current millis>.txt containing mess.
			if (path.length() == 0) {
				return;
			}
			if (file) {
				FileUtils
						.saveFile(
								path + "/" + function + "_"
										+ System.currentTimeMillis() + ".txt",
								mess);
			}
		}
	}

	public static void e(String tag, String function, String mess,
			boolean file) {
		e(tag, function + ":" + mess);
		if (file) {
			if (path.length() == 0) {
				return;
			}
			if (file) {
				FileUtils
						.saveFile(
								path + "/" + function + "_"
										+ System.currentTimeMillis() + ".txt",
								mess);
			}
		}
	}

}
