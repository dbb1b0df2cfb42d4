package com.vn.galtetec.anhemgiaothong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.vn.galtetec.anhemgiaothong.R;

/**
 * Help dialog showing the help layout; Back or a touch outside closes it.
 */
public class DiaLogShowHelp extends Dialog {

	public DiaLogShowHelp(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
	}
}
