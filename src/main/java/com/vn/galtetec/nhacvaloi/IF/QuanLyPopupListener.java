/*
 * Callback through which a popup list reports the position of the tapped row.
 */
package com.vn.galtetec.nhacvaloi.IF;

public interface QuanLyPopupListener {

	public void QuanLyPopupListener_onClick(int pos);
}
