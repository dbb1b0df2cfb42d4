/*
 * Three int constants, 0, 1 and 2, each naming one warning kind.
 */
package com.vn.galtetec.anhemgiaothong.object;

public class ObjectLoaiCanhBao {

	public final static int CANH_BAO_HUGO = 0;
	public final static int CANH_BAO_BAN_TOC_DO = 1;
	public final static int CANH_BAO_TAC_DUONG = 2;
}
