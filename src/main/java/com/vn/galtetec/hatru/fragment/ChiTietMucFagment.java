package com.vn.galtetec.hatru.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vn.galtetec.common.VMLog;
import com.vn.galtetec.hatru.R;
import com.vn.galtetec.hatru.object.ObjectDanhMuc;
import com.vn.galtetec.hatru.view.ViewChiTietMuc;

public class ChiTietMucFagment extends Fragment{

	private static final String TAG = "ChiTietMucFagment";
	
	private View layout;
	private LinearLayout panelChinh;
	private ViewChiTietMuc viewChiTietMuc;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is built and onStart adds
		// nothing.
		if (container == null) {
            return null;
        }
		VMLog.e(TAG, "view");
		layout = inflater.inflate(R.layout.chi_tiet_muc_fragment, container, false);
		return layout;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		initView();
	}
	
	private void initView() {
		// onStart runs on every return to the foreground; the null check keeps the detail view
		// from being added twice. A new view of the fragment gets the same detail view again.
		if (panelChinh == null && getView() != null) {
			VMLog.e(TAG, "initView");
			panelChinh = (LinearLayout)getActivity().findViewById(R.id.chi_tiet_muc_fragment_panel_chinh);
			if (viewChiTietMuc == null)
				viewChiTietMuc = new ViewChiTietMuc(getActivity());
			panelChinh.addView(viewChiTietMuc, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (panelChinh != null)
			panelChinh.removeView(viewChiTietMuc);
		panelChinh = null;
	}

	/**
	 * Before onStart has run viewChiTietMuc is still null, so calling this too early throws.
	 */
	public void loadData(ObjectDanhMuc obj) {
		if (obj != null) {
			viewChiTietMuc.loadData(obj);
		}
	}
	
	/**
	 * Returns true when the back press should go on to the activity, false when the detail view
	 * used it.
	 */
	public boolean exit() {
		boolean isActionBack = true;
		if (viewChiTietMuc != null) {
			isActionBack = viewChiTietMuc.actionBack();
		}
		return isActionBack;
	}
	
	public void CallOfHook() {
		if (viewChiTietMuc != null) {
			viewChiTietMuc.CallOfHook();
		}
	}
	
	public void actionCallRinging() {
		if (viewChiTietMuc != null) {
			viewChiTietMuc.actionCallRinging();
		}
	}
}
