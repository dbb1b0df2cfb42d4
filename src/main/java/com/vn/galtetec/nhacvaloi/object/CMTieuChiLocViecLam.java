package com.vn.galtetec.nhacvaloi.object;

import java.util.ArrayList;

/**
 * Option tìm kiếm công việc: tiêu chí lọc, việc làm trong khoảng...
 */
public class CMTieuChiLocViecLam {

	/**
	 * List of ranges shown in the popup; the selected index into this list is what gets stored and
	 * read back.
	 */
	public ArrayList<IteLuongViecLam> mucDanhGia;

	public static class IteLuongViecLam {
		public String title, 
		title1;
		/**
		 * Bounds returned by getFrom() and getTo() for the selected row.
		 */
		public int from, to;
	}
}
