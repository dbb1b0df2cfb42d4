/*
 * Two phamVi codes, 0 and 1; DataStatic.phamVi starts at NOI_DO.
 */
package com.vn.galtetec.anhemgiaothong.object;

public class ObjectPhamVi {
	public static final int NOI_DO=0;
	public static final int NGOAI_O=1;
}
