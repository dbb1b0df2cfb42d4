package com.vn.galtetec.anhemgiaothong.datastatic;

import com.vn.galtetec.anhemgiaothong.object.ObjectPhamVi;

public class DataStatic {
	/**
	 * Colors are ARGB ints; the high byte is alpha, so these circles are translucent.
	 */
	public static final int COLOR_CIRCLE_BAN_TOC_DO=0x225df9ec;
	public static final float RADIUS_BAN_TOC_DO=15;
	
	public static final int COLOR_CIRCLE_HUGO=0x11ff0000;
	public static final float RADIUS_HUGO=0.2f;
	
	public static final int COLOR_CIRCLE_TAC_DUONG=0x66f6f42b;
	public static final float RADIUS_TAC_DUONG=0.5f;

	/**
	 * Shared mutable state read and written across the app; nothing here guards it against
	 * concurrent access.
	 */
	public static double lat = 0.0, lng = 0.0;
	//thong tin toa do cu~
	public static double latCu = 0.0, lngCu = 0.0;

	//tim truoc neu don ở đầu vào app
	public static boolean vaoApp=false;
	
	public final static String URL_CANH_BAO = "+RwornWZg0qDHsRi7vSPHX9mi08bi960RsLHbUDCVA9kmjBLMNZ6U7FxGFTvRncV1/amYUNa0IhS\nKNVabvZQXpRvporSR258\n";
	public static final String URL_SEARCH= "+RwornWZg0qDHsRi7vSPHX9mi08bi960RsLHbUDCVA9kmjBLMNZ6U7FxGFTvRncV1/amYUNa0IhW\n90uZ44jgVXLVu+xwP/dg\n";
	//pham vi cần tìm
	public static int phamVi = ObjectPhamVi.NOI_DO;
	public static float radius = RADIUS_HUGO;
	public static boolean statusRun = false;
	public static int SoLanRequest=0;
	/**
	 * Not final, so it can change at run time.
	 */
	public static long TIME_WAIT=DataStatic.TIME_WAIT_SECONDS; 
	public static float ZOOM=DataStatic.ZOOM_CITY;
	public static final float ZOOM_CITY=15;
	public static final float ZOOM_QUOC_LO=13;
	public static String IMEI="";
	
	//tim theo thoi gian lau nhat
	public static long timeCanhBaoHuGo=0;
	public static long timeCanhBaoTacDuong=0;
	public static long timeCanhBaoBanTocDo=0;
	
	public static final String SESSION="anhEmGiaoThongSession";
	/**
	 * Key passed to Sercurity.encrypt for every request sent by AnhEmGiaoThongServiceSecurity.
	 */
	public static String key="KEY_PLACEHOLDER_24_CHARS";
	
	//thời gian server
	public static long timeServer=0;
	public static double kmDaDi=0;
	//so sánh lat trc = lat sau mới gọi đến event
	public static double latTemp1=0, lngTemp1=0;
	/**
	 * 5400000 ms = 90 * 60 * 1000.
	 */
	public static final long TIME_SUC_KHOE=5400000;// 90 phut
	public static final long TIME_WAIT_SECONDS=30000;// khi thoi gian hien tai - thời gian tìm lâu nhất > TIME_WAIT_SECONDS-> tìm luôn
	//nếu đa vào app mới tim trc tiep
	public static long timeMoApp=0;
	/**
	 * 5000 ms = 5 seconds.
	 */
	public static final long TIME_WAIT_FIRST=5000;

	public static final String MP3_CANH_BAO="thongbao.mp3";
	public static final String MP3_SUC_KHOE="suckhoe.mp3";
	
}
