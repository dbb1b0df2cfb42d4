/*
 * Full-screen, title-less dialog that shows a text and an icon passed to its constructor. onCreate
 * inflates red_toast and looks up the two views. show() fills them only after super.show(),
 * because the views exist only once onCreate has run on the first show. Tapping the text dismisses
 * the dialog, and each dismissal first notifies the listener's ondismiss callback.
 */
package com.vn.galtetec.anhemgiaothong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vn.galtetec.anhemgiaothong.R;

public class DiaLogShowSucKhoe extends Dialog  implements View.OnClickListener{
	
	private Context context;
	private DiaLogShowBaiBaoCuaMucListener listener;
	private TextView tvTitle;
	private ImageView ivIcon;
	private String noiDung;
	private int idIcon;
	
	/**
	 * noiDung and idIcon are kept here until loadData binds them after the window is created.
	 */
	public DiaLogShowSucKhoe(Context context, String noiDung, int idIcon, DiaLogShowBaiBaoCuaMucListener listener) {
		super(context, android.R.style.Theme);
		this.context = context;
		this.listener = listener;
		this.noiDung=noiDung;
		this.idIcon=idIcon;
	}
	

	private void initViews() {
		khoiTaoHienThi();
	}
	
	//doImpl()=>Đục lỗ init = nhanh, phải chắc chắn có, kh có= crass kh dc check
	private void khoiTaoHienThi() {
		// findViewById gives null if red_toast lacks these ids, so loadData checks each view
		// before using it.
		tvTitle = (TextView) findViewById(R.id.textView1);
		ivIcon = (ImageView) findViewById(R.id.imageView1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because the platform refuses window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The transparent background lets the red_toast layout supply the visible shape instead of
		// the theme's window background.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.red_toast);
		

		initViews();
	}

	public void show() {
		super.show();
		loadData();
	}

	private void loadData() {
		if (tvTitle!=null) {
			tvTitle.setText(noiDung);
			tvTitle.setOnClickListener(this);
		}
		if (ivIcon!=null) {
			ivIcon.setImageResource(idIcon);
		}
	}

	@Override
	public void dismiss() {
		if (listener != null) {
			// The listener is told before the window closes, whether the dismissal came from a tap
			// on the text or from a direct dismiss() call.
			listener.DiaLogShowBaiBaoCuaMuc_ondismiss();
		}
		super.dismiss();
	}

	/**
	 * LISTENNER
	 */
	public interface DiaLogShowBaiBaoCuaMucListener {
		public void DiaLogShowBaiBaoCuaMuc_onShow(String baiBaoCu, String baiBaoMoi, String idEn, String idVn, int categoryId);

		public void DiaLogShowBaiBaoCuaMuc_ondismiss();

		public void DiaLogShowBaiBaoCuaMuc_addMore(int categoryId);
	}



	@Override
	public void onClick(View v) {
		dismiss();
	}

}
