package com.vn.galtetec.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.vn.galtetec.common.VMLog;

/**
 * Position from Android's LocationManager: the newest last known fix of the enabled GPS and
 * network providers, read once when the tracker is made.
 */
public class GPSTracker {
	private static final String TAG = "GPSTracker";
	private Context context;
	private boolean canGetLocation = false;
	private Location location;

	/**
	 * It only reads cached fixes and never asks for updates, so the position is as old as the
	 * newest cached fix.
	 */
	public GPSTracker(Context context) {
		this.context = context;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String[] dsProvider = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (int i = 0; i < dsProvider.length; i++) {
			try {
				if (lm.isProviderEnabled(dsProvider[i])) {
					// This is set as soon as a provider is enabled, even with no cached fix.
					// canGetLocation can then be true while both coordinates read 0.
					canGetLocation = true;
					Location loc = lm.getLastKnownLocation(dsProvider[i]);
					// The newer fix wins by timestamp. GPS is checked first, so on equal times GPS
					// is kept.
					if (loc != null && (location == null || loc.getTime() > location.getTime())) {
						location = loc;
					}
				}
			} catch (SecurityException e) {
				// Without location permission this provider's fix is skipped.
				VMLog.e(TAG, "khong co quyen lay toa do");
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	/* 0 khi chua co toa do */
	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	/* Hoi nguoi dung mo cai dat vi tri khi GPS va mang deu tat */
	public void showSettingsAlert() {
		new AlertDialog.Builder(context)
				.setTitle("Cài đặt GPS")
				.setMessage("GPS chưa bật. Bạn có muốn mở phần cài đặt?")
				.setPositiveButton("Cài đặt", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Hủy", null)
				.show();
	}
}
