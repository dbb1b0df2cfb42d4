/*
 * Splash screen shown at app launch. It keeps the screen on, sets up logging and a new session
 * key, and records start-up state in DataStatic that later code reads: vaoApp for the first wait
 * time and timeMoApp for the drive-time reminder. It also reads the device id, applies an asset
 * font to the title and creates the download folder. It then plays the logo animation, and when
 * that ends it opens GiaoDienChinhAnhEmGiaoThong and closes itself.
 */
package com.vn.galtetec.anhemgiaothong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongUtil.AnhEmGiaoThongUtil;
import com.vn.galtetec.anhemgiaothong.datastatic.DataStatic;
import com.vn.galtetec.base.BaseTempActivity;
import com.vn.galtetec.common.QuanLyLuuTru;
import com.vn.galtetec.common.VMLog;

public class AnhEmGiaoThongMain extends Activity {
	private ImageView panelChinh;
	private TextView tvName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tim_atm_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		BaseTempActivity.ID_STARTAPP_APP = "208439159";
		VMLog.init(BuildConfig.DEBUG, this);
		// khoi tao cac thanh phan
		tvName=(TextView)findViewById(R.id.ten_app);
		panelChinh=(ImageView)findViewById(R.id.main_panel_chinh);
		
		AnhEmGiaoThongUtil.taoSession(this);
		// AnhEmGiaoThongUtil.setTimeWait reads this flag. Its first call then picks
		// TIME_WAIT_FIRST and clears the flag.
		DataStatic.vaoApp =true;
		DataStatic.statusRun=true;
		// checkThoiGianDaDi measures driving time from this moment and moves it forward after each
		// rest reminder.
		DataStatic.timeMoApp=System.currentTimeMillis();
		TelephonyManager tel = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId returns null on a device without a telephony id.
		DataStatic.IMEI=tel.getDeviceId();
		// createFromAsset throws if the font asset is missing, which would stop onCreate before
		// the animation starts.
		Typeface face=Typeface.createFromAsset(this.getAssets(),
		            "UVNMuaThu.TTF");
		tvName.setTypeface(face);
		// xu ly ban dau
        startAnimation(panelChinh);
        
    	// tao thu muc goc
    	QuanLyLuuTru.taoThuMucGocLuuTruDuLieuDownload(this);
	}

	
    /**
     * The next screen opens only from the animation's end callback, so the splash lasts as long as
     * R.anim.main_logo.
     */
    public void startAnimation(View view) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.main_logo);

        // add animation listener
        anim.setAnimationListener(new AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                       
                    	ChuyenGiaoDienLuaChon();
                        
                    }
                });
        
        view.startAnimation(anim);
    }

    public void ChuyenGiaoDienLuaChon(){
    	startActivity(new Intent(this, GiaoDienChinhAnhEmGiaoThong.class));
    	// finish removes the splash from the back stack, so Back on the main screen does not
    	// return here.
    	finish();
    }
}
