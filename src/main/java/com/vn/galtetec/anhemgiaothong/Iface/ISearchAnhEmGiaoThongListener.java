/*
 * Callback contract that delivers ObjectDiemDenGiaoThong search results, hides or shows the result
 * list, and reports a phamVi change.
 */
package com.vn.galtetec.anhemgiaothong.Iface;

import com.vn.galtetec.anhemgiaothong.object.ObjectDiemDenGiaoThong;

import java.util.ArrayList;

public interface ISearchAnhEmGiaoThongListener {

	public void dataSearchList(ArrayList<ObjectDiemDenGiaoThong> dsAnhEm);
	
	public void hideList();
	public void showList();
	public void change(int phamVi);
}
