/*
 * Shows the category list. Once the fragment's view exists, onStart puts a ViewDanhMuc into the
 * panel, and each tapped category goes to the hosting GiaoDienChinh activity to show its details.
 * panelChinh also marks that the list was already added, and onDestroyView clears it so a rebuilt
 * view gets a fresh list.
 */
package com.vn.galtetec.hatru.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vn.galtetec.common.VMLog;
import com.vn.galtetec.hatru.GiaoDienChinh;
import com.vn.galtetec.hatru.R;
import com.vn.galtetec.hatru.object.ObjectDanhMuc;
import com.vn.galtetec.hatru.view.ViewDanhMuc;

public class DanhMucFagment extends Fragment{

	public static final String TAG = "DanhMucFagment";
	
	private View layout;
	public LinearLayout panelChinh;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nothing to show, and getView() then stays null, so initView
		// adds nothing.
		if (container == null) {
            return null;
        }
		VMLog.e(TAG, "view");
		layout = inflater.inflate(R.layout.danh_muc_fragment, container, false);
		return layout;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		initView();
	}
	
	public void initView() {
		// Guard against adding a second list each time onStart runs again. A new view of the
		// fragment gets a new list.
		if (panelChinh == null && getView() != null) {
			VMLog.e(TAG, "initView");
			// The panel is found through the activity rather than the fragment's own view, so the
			// layout must already be attached when onStart runs.
			panelChinh = (LinearLayout)getActivity().findViewById(R.id.danh_muc_fragment_panel_chinh);
			final ViewDanhMuc viewDanhMuc = new ViewDanhMuc(getActivity());
			panelChinh.addView(viewDanhMuc, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
			viewDanhMuc.setListener(new ViewDanhMuc.ViewDanhMucListener() {
				
				// The host must be a GiaoDienChinh, or this cast fails on the first tap.
				@Override
				public void onClickItem(ObjectDanhMuc obj) {
					((GiaoDienChinh)getActivity()).hienThiChiTietMuc(obj);
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		panelChinh = null;
	}
}
