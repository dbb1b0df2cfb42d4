/*
 * Shows a map with the user's car and nearby traffic warning points, above a list panel and an
 * option panel. timToaDo asks for a location fix; each fix clears the map, stores the coordinates
 * in DataStatic, centers the camera, draws the car marker and calls callServiceSearch. The server
 * reply is decrypted, parsed with Gson and passed in turn to the list view, to
 * ShowDiemDenTrenBanDo for markers and circles, and to AnhEmGiaoThongUtil.xuLyDiemDen. The loop
 * reschedules itself after DataStatic.TIME_WAIT while DataStatic.statusRun stays true, and
 * actionBack clears that flag. mGoogleMap is only assigned when Google Play services is available.
 */
package com.vn.galtetec.anhemgiaothong.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongUtil.AnhEmGiaoThongUtil;
import com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongUtil.Sercurity;
import com.vn.galtetec.anhemgiaothong.Iface.ISearchAnhEmGiaoThongListener;
import com.vn.galtetec.anhemgiaothong.R;
import com.vn.galtetec.anhemgiaothong.datastatic.DataStatic;
import com.vn.galtetec.anhemgiaothong.object.ObjectDiemDenGiaoThong;
import com.vn.galtetec.anhemgiaothong.object.ObjectLoaiCanhBao;
import com.vn.galtetec.anhemgiaothong.object.ObjectMessageResult;
import com.vn.galtetec.anhemgiaothong.object.ObjectSearch;
import com.vn.galtetec.anhemgiaothong.service.AnhEmGiaoThongService;
import com.vn.galtetec.common.VMLog;
import com.vn.galtetec.map.GPSTracker;
import com.vn.galtetec.map.MyLocation;
import com.vn.galtetec.service.VMCommercialServiceHandle;

import java.util.ArrayList;

public class ViewBanDoAnhEmGiaoThong extends LinearLayout {

	public final String TAG = "ViewBanDoAnhEmGiaoThong";
	private View layout;
	private FragmentActivity context;
	private ViewDanhSachDiemDenGiaoThong viewDanhSachDiemDenGiaoThong;
	private LinearLayout panelList;
	private LinearLayout panelSearch;
	private ViewOptionAnhEmGiaoThong viewOptionAnhEmGiaoThong;
	private GoogleMap mGoogleMap;
	/**
	 * Set by the Play services check in initView; timToaDo only requests locations when it is
	 * true, because mGoogleMap stays unassigned otherwise.
	 */
	boolean coGooglePlayService = true;

	/**
	 * Only this constructor calls initData, which does nothing.
	 */
	public ViewBanDoAnhEmGiaoThong(final FragmentActivity context) {
		super(context);
		this.context = context;
		initData();
		initView();
	}

	public ViewBanDoAnhEmGiaoThong(final FragmentActivity context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewBanDoAnhEmGiaoThong(final FragmentActivity context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initData() {
	}

	private void initView() {
		// Inflating with this view as the root attaches the layout's children here, so the
		// findViewById calls below search them.
		layout = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_tim_kiem_atm, this);

		panelList = (LinearLayout) layout.findViewById(R.id.panel_search_by_list);
		viewDanhSachDiemDenGiaoThong = new ViewDanhSachDiemDenGiaoThong(context);
		panelList.addView(viewDanhSachDiemDenGiaoThong, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		panelSearch = (LinearLayout) layout.findViewById(R.id.view_search_type);
		// An empty click listener still makes the panel clickable, so touches on it are consumed
		// there.
		panelSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		viewOptionAnhEmGiaoThong = new ViewOptionAnhEmGiaoThong(context);
		// showList and hideList toggle panelList, dataSearchList pushes a list into the list view,
		// and change re-centers the camera on the stored coordinates.
		viewOptionAnhEmGiaoThong.setListener(new ISearchAnhEmGiaoThongListener() {
			@Override
			public void showList() {
				showListView();
			}

			@Override
			public void hideList() {
				hideListView();
			}

			@Override
			public void dataSearchList(ArrayList<ObjectDiemDenGiaoThong> listData) {
				if (viewDanhSachDiemDenGiaoThong != null) {
					viewDanhSachDiemDenGiaoThong.loadData(listData);
				}
			}

			@Override
			public void change(int nPhamVi) {
				// nPhamVi is not read here. Any exception, including one from an unassigned
				// mGoogleMap when Play services is missing, is swallowed.
				try {
					AnhEmGiaoThongUtil
							.showThongBaoToast(viewOptionAnhEmGiaoThong,
									context, context.getLayoutInflater(),
									"Thay đổi phạm vi cảnh báo !", R.drawable.blue);
					mGoogleMap.animateCamera(
							CameraUpdateFactory.newLatLngZoom(new LatLng(
									DataStatic.lat, DataStatic.lng),
									DataStatic.ZOOM));
				} catch (Exception ex) {
				}
			}
		});
		panelSearch.addView(viewOptionAnhEmGiaoThong, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// When Play services is missing, an error dialog with request code 10 is shown and no map
		// is taken; otherwise the map comes from the activity's R.id.google_map fragment with zoom
		// buttons hidden.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (status != ConnectionResult.SUCCESS) {
			coGooglePlayService = false;
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
					context, requestCode);
			dialog.show();
		} else {
			coGooglePlayService = true;
			mGoogleMap = ((SupportMapFragment) context
					.getSupportFragmentManager().findFragmentById(
							R.id.google_map)).getMap();
			mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		}

	}

	protected void hideListView() {
		if (panelList != null) {
			panelList.setVisibility(View.GONE);
		}
	}

	protected void showListView() {
		if (panelList != null) {
			panelList.setVisibility(View.VISIBLE);
		}
	}

	public void CallOfHook() {

	}

	public void actionCallRinging() {

	}
	public boolean actionBack() {
		// The Runnable posted in timToaDo checks this flag before calling again, so clearing it
		// ends the location loop after the pending wait.
		DataStatic.statusRun =false;
		return true;
	}
	/**
	 * Recreated on every timToaDo call and read inside gotLocation for the second coordinate pair.
	 */
	public GPSTracker gps ;
	/**
	 * One step of the location loop. When GPSTracker reports no location source, a settings alert
	 * is shown and no step is scheduled. MyLocation then delivers the fix to the callback below.
	 */
	public void timToaDo() {
		gps = new GPSTracker(context);
		if (gps.canGetLocation()) {
			if (coGooglePlayService) {
				MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
			        @Override
			        public void gotLocation(Location location) {
			        	// A null location does nothing and schedules nothing, so the loop stops
			        	// until timToaDo is called again.
			        	if(location!=null){
			        	// Clearing first removes the previous car marker and warning circles so
			        	// each step redraws from scratch.
			        	mGoogleMap.clear();
			    		DataStatic.lat = location.getLatitude();
			            DataStatic.lng = location.getLongitude();
			
			            //gan toa do vao bien tam.
			            DataStatic.latTemp1 = gps.getLatitude();
			            DataStatic.lngTemp1 = gps.getLongitude();
			            
			        	AnhEmGiaoThongUtil.tinhToanToaDo();
			        	AnhEmGiaoThongUtil.checkThoiGianDaDi(viewDanhSachDiemDenGiaoThong, context, context.getLayoutInflater(), "", R.drawable.blue);
		        		
						LatLng latlng = new LatLng(DataStatic.lat,
								DataStatic.lng);
						VMLog.e(TAG, "Lay duoc toa do=" + DataStatic.lat + ","
								+ DataStatic.lng);

						// moveCamera jumps to the fix; addMarker then animates to DataStatic.ZOOM
						// when that value is above zero.
						moveCamera(latlng);
						addMarker(latlng, DataStatic.ZOOM, R.drawable.icon_car);
						// This must come before the statusRun check: an empty session makes
						// callServiceSearch clear statusRun, and then no next step is posted.
						callServiceSearch();
						AnhEmGiaoThongUtil.setTimeWait();
						// statusRun is checked both here and when the Runnable fires, so an
						// actionBack during the wait also stops the next call.
						if(DataStatic.statusRun){
							Handler handler = new Handler();
						    handler.postDelayed(new Runnable() {
						        @Override
						        public void run() {
						        	if(DataStatic.statusRun){
						        		timToaDo();
						        	}
						        }
						    }, DataStatic.TIME_WAIT);
						}
			        	}
			        }

					@Override
					public void disbale() {
						
					}

					@Override
					public void startFindLocation() {
						 VMLog.e(TAG, "bat dau tim toa do");
					}
			    };
	
			    
			    MyLocation myLocation = new MyLocation();
			    myLocation.getLocation(context, locationResult);
			}
		} else {
			gps.showSettingsAlert();
		}

	}

	/**
	 * Does nothing while DataStatic.vaoApp is true. It builds the request from the shared
	 * coordinates, phamVi and the session. A null or empty session ends the loop instead of
	 * sending.
	 */
	protected void callServiceSearch() {
		if (!DataStatic.vaoApp) {
			ObjectSearch data = new ObjectSearch();
			data.lat = DataStatic.lat;
			data.lng = DataStatic.lng;
			data.phamVi = DataStatic.phamVi;
			data.session =AnhEmGiaoThongUtil.getSession(context);
			if(data.session!=null && data.session.length()>=1){
			AnhEmGiaoThongService atmService = new AnhEmGiaoThongService(
					new VMCommercialServiceHandle() {
						@Override
						public void onComplete(Object dataoutput,
								boolean isSusccess) {
							// isSusccess is not read. The reply is cast to String, decrypted with
							// DataStatic.key and parsed; any exception on the way leaves the list
							// showing an empty result.
							VMLog.d("checkInputSeach", (String) dataoutput);
							try{
								String data = Sercurity.decrypt(DataStatic.key, (String)dataoutput);
								Gson gson = new Gson();
								ObjectMessageResult kq = gson.fromJson(data,
										 ObjectMessageResult.class);
								if(kq!=null){
									// timeServer is stored before the list, the map and
									// xuLyDiemDen are updated, in that order.
									DataStatic.timeServer = kq.timeServer;
							    	if (viewDanhSachDiemDenGiaoThong != null) {
							    		
										viewDanhSachDiemDenGiaoThong.loadData(kq.result);
										ShowDiemDenTrenBanDo(kq.result);
										xuLyDiemDen(kq.result);
									}
								}
							}catch(Exception ex){
								if (viewDanhSachDiemDenGiaoThong != null) {
									viewDanhSachDiemDenGiaoThong.loadData(new ArrayList<ObjectDiemDenGiaoThong>());
								}
							}
						}
					});
			// The body sent is data.toString(); the first argument to sentServer is a constant
			// decrypted with the same DataStatic.key.
			VMLog.d("checkInputSeach", data.toString());
			atmService.sentServer(context, Sercurity.decrypt(DataStatic.key,
					"+RwornWZg0qDHsRi7vSPHX9mi08bi960RsLHbUDCVA9kmjBLMNZ6U7FxGFTvRncV1/amYUNa0IhW\n90uZ44jgVXLVu+xwP/dg\n"),
					data.toString());
			
			}else{
				DataStatic.statusRun =false;
			}
		}

	}
	protected void xuLyDiemDen(ArrayList<ObjectDiemDenGiaoThong> result) {
        AnhEmGiaoThongUtil.xuLyDiemDen(context, result, panelSearch, context.getLayoutInflater());
		
	}

	/**
	 * Each point starts with the Hugo icon, color and radius, and the speed-gun and traffic-jam
	 * types override all three. Markers are added with zoom 0, so the camera does not move.
	 */
	protected void ShowDiemDenTrenBanDo(
			ArrayList<ObjectDiemDenGiaoThong> result) {
	        	for(int i =0;i<result.size();i++){
	        		ObjectDiemDenGiaoThong item = result.get(i);
	        		int idIcon = R.drawable.icon_hugo;
	        		int idColor = DataStatic.COLOR_CIRCLE_HUGO;
	        		float radius = DataStatic.RADIUS_HUGO;
	        		if(item.loaiCanhBao==ObjectLoaiCanhBao.CANH_BAO_BAN_TOC_DO){
	        			idIcon = R.drawable.icon_speed_gun;
	        			idColor = DataStatic.COLOR_CIRCLE_BAN_TOC_DO;
	        			radius = DataStatic.RADIUS_BAN_TOC_DO;
	        		}else
	        		if(item.loaiCanhBao==ObjectLoaiCanhBao.CANH_BAO_TAC_DUONG){
	        			idIcon = R.drawable.icon_traffic_jam;
	        			idColor = DataStatic.COLOR_CIRCLE_TAC_DUONG;
	        			radius = DataStatic.RADIUS_TAC_DUONG;
	        		}
	        		addMarker(new LatLng(item.lat,item.lng), 0, idIcon);
	        		addCircle(new LatLng(item.lat,item.lng),idColor, radius);
	        	}
		
	}

	private void addCircle(LatLng latLng,int idColor, float radius) {
		if (latLng != null) {
			drawMarkerWithCircle(latLng, idColor, radius);
		}
	}

	private void drawMarkerWithCircle(LatLng position, int idColor, float radius) {
		// radius is taken in kilometers, e.g. 0.5 becomes 500 meters.
		double radiusInMeters = radius * 1000.0f;
		// An all-zero ARGB stroke is fully transparent, so only the idColor fill shows.
		int strokeColor = Color.argb(0, 0, 0, 0);

		CircleOptions circleOptions = new CircleOptions().center(position)
				.radius(radiusInMeters).fillColor(idColor)
				.strokeColor(strokeColor).strokeWidth(1);
		mGoogleMap.addCircle(circleOptions);
	}

	private void moveCamera(LatLng latLng) {
		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
	}

	/**
	 * A null position is ignored. A zoom of 0 only adds the marker, and a positive zoom also
	 * animates the camera to it.
	 */
	private void addMarker(LatLng latlng, float ZoomLevel, int idIcon) {
		if (latlng != null) {
			MarkerOptions mClickInMap = new MarkerOptions()
					.position(latlng)
					.icon(BitmapDescriptorFactory
							.fromResource(idIcon));
			Marker mImHere = mGoogleMap.addMarker(mClickInMap);
			if (ZoomLevel > 0) {
				mGoogleMap.animateCamera(CameraUpdateFactory
						.newLatLngZoom(mImHere.getPosition(), ZoomLevel));
			}

		}
	}
	

}
