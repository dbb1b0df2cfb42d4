/*
 * A launch screen. It sets its layout, keeps the screen on and sets a static id on
 * BaseTempActivity. It starts VMLog, gives the app name a font loaded from assets, and creates the
 * root download folder. While doing so it plays a logo animation on the main panel. When that
 * animation ends, it opens GiaoDienChinhNhacVaLoi and finishes itself.
 */
package com.vn.galtetec.nhacvaloi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.vn.galtetec.base.BaseTempActivity;
import com.vn.galtetec.common.QuanLyLuuTru;
import com.vn.galtetec.common.VMLog;
import com.vn.galtetec.nhacvaloi.R;

public class MainActivity extends Activity {

	private TextView tvName;
	private ImageView panelChinh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitymain);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Set before the main screen is launched, so the value is in place by the time that screen
		// starts.
		BaseTempActivity.ID_STARTAPP_APP = "YOUR_STARTAPP_APP_ID";
		VMLog.init(false, this);
		tvName = (TextView) findViewById(R.id.ten_app);
		panelChinh = (ImageView) findViewById(R.id.main_panel_chinh);
		Typeface face = Typeface.createFromAsset(getAssets(), "UVNMuaThu.TTF");
		tvName.setTypeface(face);
		startAnimation(panelChinh);
		// Runs while the logo animation plays, before the main screen opens.
		QuanLyLuuTru.taoThuMucGocLuuTruDuLieuDownload(this);
	}

	public void startAnimation(View view) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.main_logo);
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The switch waits for the animation to finish, so the logo is shown in full
				// first.
				ChuyenGiaoDienLuaChon();
			}
		};
		animation.setAnimationListener(animationListener);
		view.startAnimation(animation);
	}

	public void ChuyenGiaoDienLuaChon() {
		startActivity(new Intent(this, GiaoDienChinhNhacVaLoi.class));
		// Finishing removes this screen from the back stack, so Back on the main screen does not
		// return to the logo.
		finish();
	}
}
