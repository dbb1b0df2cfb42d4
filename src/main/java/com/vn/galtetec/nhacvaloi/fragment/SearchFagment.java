/*
 * Fragment that shows a song search view inside a panel of its inflated layout. onCreateView only
 * inflates; each onStart looks the panel up and adds the search view once. onDestroyView takes the
 * view back out, so the same search view instance carries over when the fragment's view is
 * recreated. exit lets the host ask the search view whether a back press was handled.
 */
package com.vn.galtetec.nhacvaloi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vn.galtetec.common.VMLog;
import com.vn.galtetec.nhacvaloi.R;
import com.vn.galtetec.nhacvaloi.view.ViewTimKiemBaiHat;

public class SearchFagment extends Fragment {

    private static final String TAG = "SearchFagment";
    private LinearLayout panelChinh;
    private View layout;
    private ViewTimKiemBaiHat viewTimKiemBaiHat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no container the fragment has no view, so getView stays null and initView adds
        // nothing.
        if (container == null) {
            return null;
        }
        VMLog.e(TAG, "view");
        layout = inflater.inflate(R.layout.danh_muc_fragment, container,
                false);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        initView();
    }

    /**
     * Runs on every onStart, so the null check on panelChinh keeps the search view from being
     * added again each time the fragment restarts. A new view of the fragment gets the same search
     * view again.
     */
    private void initView() {
        if (panelChinh == null && getView() != null) {
            VMLog.e(TAG, "initView");
            // Looked up through the activity, so it needs this fragment's layout to be attached,
            // which holds by onStart.
            panelChinh = (LinearLayout) getActivity().findViewById(R.id.danh_muc_fragment_panel_chinh);
            if (viewTimKiemBaiHat == null)
                viewTimKiemBaiHat = new ViewTimKiemBaiHat(getActivity());
            panelChinh.addView(viewTimKiemBaiHat, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent, so the search view must leave the old panel before the
        // next view's panel can take it.
        if (panelChinh != null)
            panelChinh.removeView(viewTimKiemBaiHat);
        panelChinh = null;
    }

    /**
     * Returns the search view's back-handling result, or true when no search view was ever
     * created.
     */
    public boolean exit() {
        if (viewTimKiemBaiHat != null) {
            return viewTimKiemBaiHat.actionBack();
        }
        return true;
    }

}
