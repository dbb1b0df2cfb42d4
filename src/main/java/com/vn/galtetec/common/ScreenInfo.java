package com.vn.galtetec.common;

import android.content.Context;

public class ScreenInfo {

	/* Chieu rong man hinh (pixel) */
	public static int getScreenWidth(Context context) {
		// This is in physical pixels for the current orientation, not dp.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
