/*
 * Static helpers that share their state through DataStatic fields. They keep the current position,
 * counting a move only if it is over 30 m, and add up kilometres travelled. They limit warnings to
 * one per type every 5 s and track warning points by id, alerting with vibration, sound and a
 * toast. They also give a rest reminder after a set driving time, show an ad on a call counter,
 * and store a session key. hmQuanLyDiemDen keeps every point seen across calls, and the single
 * static MediaPlayer means a new sound always replaces the previous one.
 */
package com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongUtil;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vn.galtetec.anhemgiaothong.R;
import com.vn.galtetec.anhemgiaothong.datastatic.DataStatic;
import com.vn.galtetec.anhemgiaothong.object.ObjectDiemDenGiaoThong;
import com.vn.galtetec.anhemgiaothong.object.ObjectLoaiCanhBao;
import com.vn.galtetec.anhemgiaothong.view.DiaLogShowSucKhoe;
import com.vn.galtetec.base.BaseTempActivity;
import com.vn.galtetec.common.Common;
import com.vn.galtetec.common.VMLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AnhEmGiaoThongUtil {
	public static final String TAG="NhaThuocUtil";
	/**
	 * Keyed by point id and created on first use in xuLyDiemDen; the code here only adds entries,
	 * so a point keeps its stored state for the life of the process.
	 */
	private static HashMap<String, ObjectDiemDenGiaoThong> hmQuanLyDiemDen;
	private static MediaPlayer mp;
	public static int sl=0;
	/**
	 * The candidate latTemp1/lngTemp1 becomes the current position only if it is more than 30 m
	 * away. A candidate 20 m off leaves lat/lng unchanged, while one 45 m off replaces them.
	 */
	public static void tinhToanToaDo(){
		float khoangCach2ToaDo=tinhKhoangCach2Diem(DataStatic.lat, DataStatic.lng, DataStatic.latTemp1, DataStatic.lngTemp1);
		VMLog.d("Datastatic", "khoang cach 2 toa do:"+khoangCach2ToaDo);
		if( khoangCach2ToaDo>30){
			DataStatic.lat = DataStatic.latTemp1;
			DataStatic.lng = DataStatic.lngTemp1;
			
		}
	}
	
	public static float tinhKhoangCach2Diem(double lat1,double lng1,double lat2,double lng2){
		 Location locationA = new Location("point A");
		 locationA.setLatitude(lat1);
		 locationA.setLongitude(lng1);
		 Location locationB = new Location("point B");
		 locationB.setLatitude(lat2);
		 locationB.setLongitude(lng2);

		 // Location.distanceTo gives metres; callers divide by 1000 to compare or add in km.
		 float distance = locationA.distanceTo(locationB);
		 return distance;
	}
	
	// true: cho phep canh bao
	public static boolean choPhepCanhBao(int loaiCanhBao){
		// Starting at true means a type other than the three checked below is always allowed and
		// updates no timestamp.
		boolean kq=true;
		long timeNow=System.currentTimeMillis();
		// loai canh bao : 0: ban chong he, 1: ban toc do, 2: tac duong
		// 5s duoc phep canh bao 1 lan
		long timeDelta=5000;
		
		// Each type has its own last-allowed time, updated only when the call is allowed. Example:
		// allowed at t=0, a call at 3000 ms returns false and keeps the stamp at 0, and a call at
		// 5000 ms returns true.
		if ( loaiCanhBao == ObjectLoaiCanhBao.CANH_BAO_HUGO){
			if ( (timeNow - DataStatic.timeCanhBaoHuGo) >= timeDelta){
				DataStatic.timeCanhBaoHuGo = timeNow;
			}else{
				kq = false;
			}
		}else if ( loaiCanhBao == ObjectLoaiCanhBao.CANH_BAO_TAC_DUONG){
			if ( (timeNow - DataStatic.timeCanhBaoTacDuong) >= timeDelta){
				DataStatic.timeCanhBaoTacDuong = timeNow;
			}else{
				kq = false;
			}
		}
		else if ( loaiCanhBao == ObjectLoaiCanhBao.CANH_BAO_BAN_TOC_DO){
			if ( (timeNow - DataStatic.timeCanhBaoBanTocDo) >= timeDelta){
				DataStatic.timeCanhBaoBanTocDo = timeNow;
			}else{
				kq = false;
			}
		}
		
		return kq;
	}
	
	// thiet lap thoi gian cho viec lay toa do, lay khong kich
	
	public static void setTimeWait(){
		// Only the first call after launch uses TIME_WAIT_FIRST and skips distance counting; every
		// later call uses TIME_WAIT_SECONDS and adds distance.
		if ( DataStatic.vaoApp ){
			DataStatic.TIME_WAIT = DataStatic.TIME_WAIT_FIRST;
			DataStatic.vaoApp = false;
		}else{
			DataStatic.TIME_WAIT = DataStatic.TIME_WAIT_SECONDS;
			// tinh toan so km da di
			tinhToanKmDaDi();
		}
	}
	
	// tinh toan so km da di
	private static void tinhToanKmDaDi(){
		
		
		// A stored previous point of exactly 0,0 means no previous fix, so the total resets to 0.
		if ( DataStatic.latCu ==0 && DataStatic.lngCu ==0){
			DataStatic.kmDaDi = 0;
			
		}else{
			if ( DataStatic.latCu != DataStatic.lat && DataStatic.lngCu != DataStatic.lng){
				// Metres are divided by 1000, so a 250 m step adds 0.25. The step counts only when
				// both latitude and longitude changed.
				DataStatic.kmDaDi = DataStatic.kmDaDi + tinhKhoangCach2Diem(DataStatic.latCu, DataStatic.lngCu, DataStatic.lat, DataStatic.lng)/1000;
			}
		}
		// The previous point always advances, so the next call measures from this position.
		DataStatic.latCu = DataStatic.lat;
		DataStatic.lngCu = DataStatic.lng;
		
		VMLog.d("Datastatic", "so km da di:"+DataStatic.kmDaDi );
	}
	
	public static void rungCanhBao(Context context){
		((Vibrator)context.getSystemService(context.VIBRATOR_SERVICE)).vibrate(1500);
	}
	
	public static void xuLyDiemDen(FragmentActivity context,ArrayList<ObjectDiemDenGiaoThong> result,View view,LayoutInflater inflater){
		boolean rung=false;
		boolean ChuY=false;
		// With a null or empty list nothing is stored and no alert is raised.
		if ( result != null && result.size()>0){
			taoDuLieuQuanLyDiemDen();
			ObjectDiemDenGiaoThong item;
			ObjectDiemDenGiaoThong itemDaLuu;
			for ( int i=0;i<result.size();i++){
				item=result.get(i);
				// kiem tra diem nay da ton tai hay chua, chua thi them vao
				if ( hmQuanLyDiemDen.containsKey(item.id) ){
					itemDaLuu = hmQuanLyDiemDen.get(item.id);
					// diem den nay chua duoc lay vao ban kinh can than va da la can than
					if ( !itemDaLuu.needVibra ){
						itemDaLuu.needVibra = getTrangThaiBanKinhCanThan(itemDaLuu);
						if ( itemDaLuu.needVibra ){
							rung=true;
							ChuY=true;
							hmQuanLyDiemDen.put(itemDaLuu.id, itemDaLuu);
						}
						
					}
					
				}else{
					// diem den chua duoc tinh, tinh nay va cho vao map
					if (!item.needVibra){
						item.needVibra = getTrangThaiBanKinhCanThan(item);
						if ( item.needVibra )ChuY=true;
					}	
					hmQuanLyDiemDen.put(item.id, item);
					// A newly seen id always vibrates and plays sound, even if it is outside its
					// radius; the toast is added only if it is already inside. Example: a new
					// point 3 km away gives sound without a toast, and a later call at 0.1 km
					// gives both.
					rung=true;
				}
			}
		}
		// However many points matched, each call vibrates and plays the sound once.
		if ( rung){
			rungCanhBao(context);
			playAudio(context, DataStatic.MP3_CANH_BAO);
		}
		if( ChuY ){
			showThongBaoToast(view, context, inflater, "Bạn đang đi vào vùng cảnh báo! Chúc bạn lái xe an toàn !", R.drawable.red);
		}
	
	}
	
	
	/**
	 * Radius in km per warning type, as the map draws it: type 0 is 0.2 km, type 1 is 15 km, type
	 * 2 is 0.5 km. Any other type is never in range.
	 */
	private static boolean getTrangThaiBanKinhCanThan(ObjectDiemDenGiaoThong item){
		// Metres from the current DataStatic position are converted to km to match the RADIUS_*
		// constants.
		float khoangCach=tinhKhoangCach2Diem(DataStatic.lat, DataStatic.lng, item.lat, item.lng)/1000;
		if ( item.loaiCanhBao == ObjectLoaiCanhBao.CANH_BAO_HUGO){
			if ( khoangCach <= DataStatic.RADIUS_HUGO ){		
				return true;
			}
		}else if ( item.loaiCanhBao == ObjectLoaiCanhBao.CANH_BAO_BAN_TOC_DO){
			if ( khoangCach <= DataStatic.RADIUS_BAN_TOC_DO ){		
				return true;
			}
		}else if ( item.loaiCanhBao == ObjectLoaiCanhBao.CANH_BAO_TAC_DUONG){
			if ( khoangCach <= DataStatic.RADIUS_TAC_DUONG ){	
				return true;
			}
		}
		return false;
	}
	
	private static void taoDuLieuQuanLyDiemDen(){
		if ( hmQuanLyDiemDen == null ){
			hmQuanLyDiemDen = new HashMap<String, ObjectDiemDenGiaoThong>();
		}
	}

	
	// hien thong bao
	public static void showThongBaoToast(View view,Context context,LayoutInflater inflater,String noiDung,int icon){
		 // The toast uses the red_toast layout with the given icon and text, centred on screen.
		 View customToastroot = inflater.inflate(R.layout.red_toast, null);
		    ImageView iv = (ImageView) customToastroot.findViewById(R.id.imageView1);
		    iv.setImageResource(icon);
		    TextView tv = (TextView) customToastroot.findViewById(R.id.textView1);
		    tv.setText(noiDung);
		    Toast customtoast = new Toast(context);
		    customtoast.setView(customToastroot);
		    customtoast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
		    customtoast.setDuration(Toast.LENGTH_LONG);
		    customtoast.show();
		
	}
	// am thanh
	public static void playAudio(Context context,String fileName){
		 // The previous player is released before it is replaced.
		 if ( mp != null) mp.release();
		 mp = new MediaPlayer();
		  try {
			    AssetFileDescriptor descriptor = context.getAssets().openFd(fileName);
		        // The offset and length are needed because the asset descriptor points into the
		        // package file, not at a separate file.
		        mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		          descriptor.close();
		          mp.prepare();
		          mp.setLooping(false);
		          mp.start();
		          
		          mp.setVolume(3.0f, 3.0f);
		     
		  } catch (IllegalArgumentException e) {
		      e.printStackTrace();
		  } catch (IllegalStateException e) {
		      e.printStackTrace();
		  } catch (IOException e) {
		      e.printStackTrace();
		  }
	}
	// dung am thanh
	public static boolean stopMusic(){
		try{
			// Returns true only if sound was actually playing. onBackPressed uses this to spend
			// one Back press on silencing audio.
			if ( mp != null && mp.isPlaying()){
				mp.stop();
				mp.release();
				mp = null;
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	// kiem tra thoi gian da di
	public static void checkThoiGianDaDi(View view,Context context,LayoutInflater inflater,String noiDung,int icon){
		long timeDaDi=System.currentTimeMillis() - DataStatic.timeMoApp;
		VMLog.d("Datastatic", "thoi gian da di:"+timeDaDi );
		VMLog.d("Datastatic", "thoi gian da di:"+(timeDaDi/1000)*60 );
		// After the rest dialog the timer restarts from now.
		if ( timeDaDi > DataStatic.TIME_SUC_KHOE){
			// Restarting the clock here makes the reminder repeat once per TIME_SUC_KHOE rather
			// than on every later call.
			DataStatic.timeMoApp = System.currentTimeMillis();
			
			try{
				DiaLogShowSucKhoe diaLogShow=new DiaLogShowSucKhoe(context, "Bạn đã cầm lái được 90 phút. Hãy nghỉ ngơi 1 chút để đảm bảo sức khỏe!!!\nChúc bạn lái xe an toàn !", icon, null);
				diaLogShow.show();
				rungCanhBao(context);
				playAudio(context, DataStatic.MP3_SUC_KHOE);
			}catch(Exception e){
				
			}
		}
		// Each call increments the counter until it equals 20; the next call resets it to 0 and
		// tries to show an ad instead. Starting from 0, that is every 21st call. A context that is
		// not a BaseTempActivity fails the cast and is skipped silently.
		if ( DataStatic.SoLanRequest == 20){
			DataStatic.SoLanRequest=0;
			try{
				((BaseTempActivity)context).showAdd();
			}catch(Exception e){
				
			}
		}else{
			DataStatic.SoLanRequest=DataStatic.SoLanRequest+1;
		}
		
	}
	
	// tao session
		public static void taoSession(Context context){
			// Each launch stores a new value under DataStatic.SESSION, replacing the previous one.
			String session= Common.generateSessionKeyLowestCase(10);
			Common.putSetting(DataStatic.SESSION,session, context);
		}
		// tra  ve session
		public static String getSession(Context context){
			String session = Common.getValueSetting(DataStatic.SESSION, context);
			// A missing setting is returned as "" so callers do not receive null.
			if (session ==null){
				session="";
			}
			return session;
		}
}
