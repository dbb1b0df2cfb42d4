/*
 * Finds the device location once and hands it to a LocationResult callback. getLocation stores the
 * callback and starts a CheckGPS lookup; a found location is passed on unchanged, and a failed one
 * is replaced by fixed coordinates when a callback is present. Without a callback, the failure
 * path instead registers GPS and network listeners on the LocationManager, and their first update
 * runs getLastLocationFunc, which removes both listeners and delivers the newest last-known fix.
 * The fields lm, gps_enabled, network_enabled and locationResult are shared by all these paths,
 * and destroyGetLocation tears down listeners and the CheckGPS connection.
 */
package com.vn.galtetec.map;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.vn.galtetec.common.VMLog;

import java.util.Timer;
import java.util.TimerTask;

public class MyLocation {
    
    private static final String TAG ="MyLocation";
    /**
     * 1000 · 60 · 700 = 42,000,000 ms, so at most one update per 700 minutes.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 700;
    /**
     * Minimum movement of 1 metre between updates.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;
	Timer timer1;
	LocationManager lm;
	LocationResult locationResult;
	boolean gps_enabled = false;
	boolean network_enabled = false;
	private CheckGPS checkGPS;
	
	/**
	 * Always returns true; the result arrives later through the callback, never through the return
	 * value.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		// I use LocationResult callback class to pass location value from
		// MyLocation to user code.
		locationResult = result;
		checkGPS = new CheckGPS(context);
		checkGPS.setListener(new CheckGPS.CheckGPSListener() {
			
			@Override
			public void CheckGPSListener_OK(Location loc) {
				// Cleanup runs before delivery and any exception from it is ignored so the
				// location is still passed on.
				try{
					destroyGetLocation();
				}catch (Exception e) {
				}
				if(locationResult!=null){
					if(loc!=null){
						VMLog.e(TAG,"lay dc toa do:"+loc.getLatitude()+";"+loc.getLongitude());
					}
					
					locationResult.gotLocation(loc);
					disconect();
				}
			}
			
			@Override
			public void CheckGPSListener_FALSE() {
				VMLog.e(TAG,"Loi lay toa do");
				if(locationResult!=null){
					Location targetLocation = new Location("");//provider name is unecessary
					// fallback coordinates when no location is available
					targetLocation.setLatitude(21.028363);
					targetLocation.setLongitude(105.854175);
					
					locationResult.gotLocation(targetLocation);
					disconect();
				}else{
					
				// The LocationManager is fetched lazily and kept in lm for the listeners and
				// getLastLocationFunc.
				if (lm == null)
					lm = (LocationManager) context
							.getSystemService(Context.LOCATION_SERVICE);

				// A failing provider query leaves the flag at its previous value, false on first
				// use.
				try {
					gps_enabled = lm
							.isProviderEnabled(LocationManager.GPS_PROVIDER);
				} catch (Exception ex) {
				}
				try {
					network_enabled = lm
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				} catch (Exception ex) {
				}

				if (!gps_enabled && !network_enabled) {
					VMLog.e(TAG,"ko co mang va khong co gps");
					if(locationResult!=null){
						locationResult.disbale();

						destroyGetLocation();
					}
					
				}
				if (gps_enabled) {
					VMLog.e(TAG,"gps");
				}
				// Both providers are registered whatever the flags say; the flags only choose what
				// is logged here and which last-known fixes are read later.
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES,
						locationListenerGps);

				if (network_enabled) {
					VMLog.e(TAG,"co mang");
				}
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						MIN_TIME_BW_UPDATES,
						MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListenerNetwork);
				}
			}
		});
		checkGPS.khoiTaoVaTimKiemToaDo();
		return true;
	}
	protected void disconect() {
		if(checkGPS!=null){
			checkGPS.disconnect();
		}
	}
	/**
	 * Removing both listeners first makes the first update from either provider the only one that
	 * reaches the callback.
	 */
	private void getLastLocationFunc() {
		try{
		lm.removeUpdates(locationListenerGps);
		lm.removeUpdates(locationListenerNetwork);

		Location net_loc = null, gps_loc = null;
		if (gps_enabled)
			gps_loc = lm
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (network_enabled)
			net_loc = lm
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		try{
			if(gps_loc!=null){
				VMLog.e(TAG,"gps()"+gps_loc.getLatitude()+" , "+gps_loc.getLongitude()+" time:"+gps_loc.getTime());
			}else
				VMLog.e(TAG,"gps() null");
			if(net_loc!=null){
				VMLog.e(TAG,"net()"+net_loc.getLatitude()+" , "+net_loc.getLongitude()+" time:"+net_loc.getTime());
			}else
				VMLog.e(TAG,"net() null");
		}catch (Exception e) {
			VMLog.e(TAG,"----1");
			e.printStackTrace();
		}
		VMLog.e(TAG,"----2");
		// if there are both values use the latest one
		if (gps_loc != null && net_loc != null) {
			VMLog.e(TAG,"----3");
			if (gps_loc.getTime() > net_loc.getTime()){
				VMLog.e(TAG,"lay toa do cua gps()"+gps_loc.getLatitude()+" , "+gps_loc.getLongitude()+" time:"+gps_loc.getTime());
				locationResult.gotLocation(gps_loc);
			}
			else{
				VMLog.e(TAG,"lay toa do cua net()"+net_loc.getLatitude()+" , "+net_loc.getLongitude()+" time:"+net_loc.getTime());
				locationResult.gotLocation(net_loc);
			}
			return;
		}
		VMLog.e(TAG,"----4");
		if (gps_loc != null) {
			VMLog.e(TAG,"lay toa do cua gps()"+gps_loc.getLatitude()+" , "+gps_loc.getLongitude()+" time:"+gps_loc.getTime());
			locationResult.gotLocation(gps_loc);
			return;
		}
		VMLog.e(TAG,"----5");
		if (net_loc != null) {
			VMLog.e(TAG,"lay toa do cua net()"+net_loc.getLatitude()+" , "+net_loc.getLongitude()+" time:"+net_loc.getTime());
			locationResult.gotLocation(net_loc);
			return;
		}else{
	        VMLog.e(TAG,"th hi huu");


			// Last resort: the best provider for empty criteria, enabled or not, and if it has no
			// fix the callback receives null.
			Criteria criteria = new Criteria();
			String provider = lm.getBestProvider(criteria, false);
			Location location = lm.getLastKnownLocation(provider);
		if(location!=null){
			VMLog.e(TAG,"location()"+location.getLatitude()+" , "+location.getLongitude()+" time:"+location.getTime());
			locationResult.gotLocation(location);
		}else{
			locationResult.gotLocation(null);
		}

		}
		}catch (Exception e) {
			e.printStackTrace();
		}}

	/**
	 * The new location itself is ignored; any update only triggers the last-known lookup.
	 */
	LocationListener locationListenerGps = new LocationListener() {
		public void onLocationChanged(Location location) {

			if(timer1!=null)
				timer1.cancel();
			getLastLocationFunc();
		}

		// Losing a provider ends the search and tells the callback through disbale.
		public void onProviderDisabled(final String provider) {
			if(locationResult!=null){
				locationResult.disbale();

				destroyGetLocation();
			}
		}

		public void onProviderEnabled(final String provider) {
		}

		public void onStatusChanged(final String provider, final int status, final Bundle bundle) {
		}
	};

	LocationListener locationListenerNetwork = new LocationListener() {
		public void onLocationChanged(Location location) {
			if(timer1!=null)
				timer1.cancel();
			getLastLocationFunc();
		}

		public void onProviderDisabled(final String provider) {
			if(locationResult!=null){
				locationResult.disbale();

				destroyGetLocation();
			}
		}

		public void onProviderEnabled(final String provider) {
		}

		public void onStatusChanged(final String provider, final int status, final Bundle bundle) {
		}
	};

	/**
	 * Stops everything a lookup may have started: the timer, both LocationManager listeners when
	 * lm exists, and the CheckGPS connection.
	 */
	public void destroyGetLocation(){
		if(timer1!=null)
			timer1.cancel();
		if(lm!=null){
			if(locationListenerGps!=null){
				lm.removeUpdates(locationListenerGps);
			}
			if(locationListenerNetwork!=null){
				lm.removeUpdates(locationListenerNetwork);
			}
		}
		disconect();
	}
	/**
	 * Same selection as getLastLocationFunc, without logging or exception handling.
	 */
	class GetLastLocation extends TimerTask {
		@Override
		public void run() {
			lm.removeUpdates(locationListenerGps);
			lm.removeUpdates(locationListenerNetwork);

			Location net_loc = null, gps_loc = null;
			if (gps_enabled)
				gps_loc = lm
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (network_enabled)
				net_loc = lm
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			// if there are both values use the latest one
			if (gps_loc != null && net_loc != null) {
				if (gps_loc.getTime() > net_loc.getTime())
					locationResult.gotLocation(gps_loc);
				else
					locationResult.gotLocation(net_loc);
				return;
			}

			if (gps_loc != null) {
				locationResult.gotLocation(gps_loc);
				return;
			}
			if (net_loc != null) {
				locationResult.gotLocation(net_loc);
				return;
			}else{
			Criteria criteria = new Criteria();
			String provider = lm.getBestProvider(criteria, false);
			Location location = lm.getLastKnownLocation(provider);
			if(location!=null){
				locationResult.gotLocation(location);
			}else{
				locationResult.gotLocation(null);
			}
			}
		}
	}

	/**
	 * Callers subclass this to receive the location or the notice that location providers are
	 * disabled.
	 */
	public static abstract class LocationResult {
		public abstract void disbale();
		public abstract void gotLocation(Location location);
		public abstract void startFindLocation();
	}
}
