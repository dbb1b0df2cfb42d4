/*
 * Runs a two-page screen with a list page and a detail page. Picking an item loads it into the
 * detail page and switches to it. Back and phone-call events go to the detail page only while it
 * is showing.
 */
package com.vn.galtetec.hatru;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.vn.galtetec.base.BaseTempActivity;
import com.vn.galtetec.common.VMLog;
import com.vn.galtetec.hatru.fragment.ChiTietMucFagment;
import com.vn.galtetec.hatru.fragment.DanhMucFagment;
import com.vn.galtetec.hatru.object.ObjectDanhMuc;

public class GiaoDienChinh extends BaseTempActivity {
	private final String TAG = "GiaoDienChinh";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewPager.bStatusScrollEnable = false;
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void initData() {
		danhMucFagment = new DanhMucFagment();
		// Adding order sets page indexes: the list is page 0 and the detail is page 1, which the
		// showPage and getCurrentItem checks rely on.
		fragments.add(danhMucFagment);
		chiTietMucFagment = new ChiTietMucFagment();
		fragments.add(chiTietMucFagment);
	}


	@Override
	protected void onStart() {
		super.onStart();
		VMLog.e(TAG, "sl=" + pagerAdapter.getCount());
	}

	public void hienThiChiTietMuc(ObjectDanhMuc obj) {
		if (chiTietMucFagment != null) {
			chiTietMucFagment.loadData(obj);
		}
		// The switch happens even when the detail fragment is null.
		showPage(1);

	}

	private void showPage(int i) {
		if (viewPager != null) {
			viewPager.setCurrentItem(i);
		}
	
		/* Ham showadd*/
		nDem++;

		// nDem is incremented before this check, so the 3rd, 13th, 26th, 39th and later multiples
		// of 13 page switches call showAdd.
		if (nDem % 13 == 0 || nDem == 3){
			showAdd();
		}

	}

	@Override
	public void onBackPressed() {

		if (viewPager != null && viewPager.getCurrentItem() == 1) {
			if (chiTietMucFagment != null) {
				// If exit returns false, the detail page stays, so the fragment handles Back
				// itself.
				if (chiTietMucFagment.exit()) {
					showPage(0);
				}
			} else {
				showPage(0);
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void actionCallOfHook() {
		super.actionCallOfHook();
		if (viewPager != null && viewPager.getCurrentItem() == 1) {
			if (chiTietMucFagment != null) {
				chiTietMucFagment.CallOfHook();
			}
		}
	}

	@Override
	public void actionCallRinging() {
		super.actionCallRinging();
		if (viewPager != null && viewPager.getCurrentItem() == 1) {
			if (chiTietMucFagment != null) {
				chiTietMucFagment.actionCallRinging();
			}
		}
	}

	private DanhMucFagment danhMucFagment;
	private ChiTietMucFagment chiTietMucFagment;



	/**
	 * Counts every showPage call over the activity's lifetime.
	 */
	int nDem = 0;
}
