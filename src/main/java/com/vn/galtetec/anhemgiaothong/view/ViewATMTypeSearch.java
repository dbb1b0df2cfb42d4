/*
 * Compound LinearLayout that inflates view_atm_type_search into itself. Each of the three
 * constructors stores the Activity and runs the same initView, so the content is in place as soon
 * as the view is built.
 */
package com.vn.galtetec.anhemgiaothong.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vn.galtetec.anhemgiaothong.R;

public class ViewATMTypeSearch extends LinearLayout {

	private Activity context;
	private View layout;

	public ViewATMTypeSearch(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewATMTypeSearch(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewATMTypeSearch(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Init View
	 */
	private void initView() {
	    LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this layout, and the
		// returned value is this view itself, not a separate child.
		layout = inflater.inflate(R.layout.view_atm_type_search, this);
		
		
	}


	
}
