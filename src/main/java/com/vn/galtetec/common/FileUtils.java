package com.vn.galtetec.common;

import android.content.Context;

import java.io.File;

/**
 * File helpers on top of QuanLyLuuTru: text from assets, the temp mp3 in internal storage and the
 * id of the song whose download last finished there.
 */
public class FileUtils {

	/* Doc noi dung file trong assets, chuoi rong khi loi */
	public static String LoadDataFromAsset(Context context, String sTenFile) {
		return QuanLyLuuTru.docFileTuThuMucAssets(context, sTenFile);
	}

	/* Duong dan file mp3 tam trong bo nho trong */
	public static String getTempFileDownloadMp3(Context context) {
		return context.getFilesDir().getPath() + File.separator + "temp."
				+ QuanLyLuuTru.KIEU_MP3;
	}

	/* Id bai hat vua tai xong, luu voi khoa la duong dan file tam */
	public static String getLinkCuoiCungVuaDownThanhCong(Context context) {
		// The setting key is the temp mp3 path itself, so writers must build that path the same
		// way.
		return Common.getValueSetting(getTempFileDownloadMp3(context), context);
	}

	public static void saveFile(String sDuongDanFile, String sNoiDung) {
		// getBytes() with no charset uses the platform default, which is UTF-8 on Android.
		QuanLyLuuTru.ghiFile(sNoiDung.getBytes(), sDuongDanFile, false);
	}
}
