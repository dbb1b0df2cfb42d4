/*
 * Connects a Play services location client and reports its last known location once through
 * CheckGPSListener. khoiTaoVaTimKiemToaDo creates and connects the client; the connection
 * callbacks then call CheckGPSListener_OK with a non-null location or CheckGPSListener_FALSE.
 * disconnect uses the client created there, so it needs that call first.
 */
package com.vn.galtetec.map;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

public class CheckGPS implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	private LocationClient mLocationClient;
	private Context context;

	public static interface CheckGPSListener {
		public void CheckGPSListener_OK(Location lo);

		public void CheckGPSListener_FALSE();
	}

	private CheckGPSListener listener;

	public void setListener(CheckGPSListener lis) {
		this.listener = lis;
	}

	public CheckGPS(Context con) {
		context = con;
	}

	public void khoiTaoVaTimKiemToaDo() {
		mLocationClient = new LocationClient(context, this, this);
		mLocationClient.connect();
	}

	/**
	 * A failed connection is told as no location.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		if (listener != null)
			listener.CheckGPSListener_FALSE();
	}

	@Override
	public void onConnected(Bundle arg0) {
		// The last known location can be null when the device has no recent fix, which is reported
		// as a failure.
		Location mCurrentLocation = mLocationClient.getLastLocation();
		if (mCurrentLocation != null) {
			if (listener != null)
				listener.CheckGPSListener_OK(mCurrentLocation);
		} else {
			if (listener != null)
				listener.CheckGPSListener_FALSE();
		}
	}

	@Override
	public void onDisconnected() {

	}

	public void disconnect() {
		mLocationClient.disconnect();
	}
}
