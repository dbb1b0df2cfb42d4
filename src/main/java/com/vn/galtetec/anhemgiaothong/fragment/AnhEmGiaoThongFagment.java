package com.vn.galtetec.anhemgiaothong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vn.galtetec.anhemgiaothong.R;
import com.vn.galtetec.anhemgiaothong.view.ViewBanDoAnhEmGiaoThong;
import com.vn.galtetec.common.VMLog;

/**
 * Fragment showing the traffic map view
 */
public class AnhEmGiaoThongFagment extends Fragment {


	private static final String TAG ="SearchFagment";
	private View layout;
	
	private ViewBanDoAnhEmGiaoThong viewBanDoAnhEmGiaoThong;
	private LinearLayout panelChinh;
	
	public AnhEmGiaoThongFagment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Returning null here leaves the layout field null.
		if (container == null) {
            // We have different layouts, and in one of them this
            // fragment's containing frame doesn't exist.  The fragment
            // may still be created from its saved state, but there is
            // no reason to try to create its view hierarchy because it
            // won't be displayed.  Note this is not needed -- we could
            // just run the code below, where we would create and return
            // the view hierarchy; it would just never be used.
            return null;
        }
		VMLog.e(TAG, "view");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		layout=inflater.inflate(R.layout.danh_muc_fragment, container, false);
		return layout;
	}

	/**
	 * Runs on every start, so initView guards against adding the map view more than once.
	 */
	public void onStart(){
		super.onStart();
		initView();
	}

	private void initView() {
		// panelChinh doubles as the "already initialised" flag; the map view is created on the
		// first start and added to each new view of the fragment.
		if (panelChinh == null && getView() != null) {
			VMLog.e(TAG, "initView");
			// Looked up through the activity, so the panel must be in the activity's current view
			// hierarchy or this throws on addView.
			panelChinh=(LinearLayout ) getActivity().findViewById(R.id.danh_muc_fragment_panel_chinh);
			if (viewBanDoAnhEmGiaoThong == null) {
				viewBanDoAnhEmGiaoThong=new ViewBanDoAnhEmGiaoThong(getActivity());
				viewBanDoAnhEmGiaoThong.timToaDo();
			}
			panelChinh.addView(viewBanDoAnhEmGiaoThong, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}

	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (panelChinh != null)
			panelChinh.removeView(viewBanDoAnhEmGiaoThong);
		panelChinh = null;
	}

	/**
	 * Check exit fragment
	 * @return			true is exit fragment
	 */
	public boolean exit(){
		// Before the map view exists there is nothing to go back in, so the fragment may exit.
		if (viewBanDoAnhEmGiaoThong != null) {
			return viewBanDoAnhEmGiaoThong.actionBack();
		}
		return true;
	}

}
