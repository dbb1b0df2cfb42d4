/*
 * Callback fired after the criteria popup has applied a newly picked item.
 */
package com.vn.galtetec.nhacvaloi.IF;

public interface ViewPopupDanhMucTimViecListener {
    public void ViewPopupDanhMucTimViecListener_onSelected();
}
