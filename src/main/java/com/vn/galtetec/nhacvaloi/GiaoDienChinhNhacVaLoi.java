/*
 * The main screen: a two-page pager set up by BaseTempActivity, with a search fragment on page 0
 * and an item-detail fragment on page 1. hienThiChiTietMuc loads an item into the detail fragment
 * and moves to page 1. Every page switch bumps a counter that sometimes calls showAdd. Back on
 * page 0 is first offered to the search fragment. Call events reach the detail fragment only while
 * it is showing.
 */
package com.vn.galtetec.nhacvaloi;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.vn.galtetec.base.BaseTempActivity;
import com.vn.galtetec.common.VMLog;
import com.vn.galtetec.hatru.fragment.ChiTietMucFagment;
import com.vn.galtetec.hatru.object.ObjectDanhMuc;
import com.vn.galtetec.nhacvaloi.fragment.SearchFagment;

public class GiaoDienChinhNhacVaLoi extends BaseTempActivity {

	private final String TAG = "GiaoDienChinh";
	private SearchFagment searchFagment;
	private ChiTietMucFagment chiTietMucFagment;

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
		// The order of the adds fixes the page indices: search is 0 and detail is 1. showPage(1),
		// onBackPressed and the call handlers rely on this.
		searchFagment = new SearchFagment();
		fragments.add(searchFagment);
		chiTietMucFagment = new ChiTietMucFagment();
		fragments.add(chiTietMucFagment);
	}

	@Override
	protected void onStart() {
		super.onStart();
		VMLog.e(TAG, "sl=" + pagerAdapter.getCount());
	}

	public void hienThiChiTietMuc(ObjectDanhMuc obj) {
		if (chiTietMucFagment != null)
			chiTietMucFagment.loadData(obj);
		showPage(1);
	}

	private void showPage(int page) {
		if (viewPager != null)
			viewPager.setCurrentItem(page);
		// Counts switches made through showPage; showAdd runs on the 3rd and on every 13th (13,
		// 26, 39…), e.g. counts 1 and 2 do nothing.
		nDem++;
		if (nDem % 13 == 0 || nDem == 3)
			showAdd();
	}

	int nDem = 0;

	@Override
	public void onBackPressed() {
		// On page 0, a false result from the search fragment's exit consumes Back. Otherwise,
		// including on page 1, the default Back runs.
		if (viewPager != null && viewPager.getCurrentItem() == 0 && searchFagment != null && !searchFagment.exit())
			return;
		else
			super.onBackPressed();
	}

	@Override
	public void actionCallOfHook() {
		super.actionCallOfHook();
		if (viewPager != null && viewPager.getCurrentItem() == 1 && chiTietMucFagment != null)
			chiTietMucFagment.CallOfHook();
	}

	@Override
	public void actionCallRinging() {
		super.actionCallRinging();
		if (viewPager != null && viewPager.getCurrentItem() == 1 && chiTietMucFagment != null)
			chiTietMucFagment.actionCallRinging();
	}
}
