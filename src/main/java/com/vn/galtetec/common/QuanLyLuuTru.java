/*
 * Locates the storage areas used for downloaded songs, measures their free space, and supplies
 * helpers to read, write, list, delete and join paths. getSdCard parses the shell `mount` listing
 * into ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC, the shared static list of roots: the primary
 * external storage first and, when a vfat mount lies beneath it, that mount second. Methods that
 * search storage check the mount state, then call getSdCard, then walk that list in order, so the
 * primary area is chosen whenever it qualifies. Failures surface as user messages, either stored
 * in a static field or returned in place of a path.
 */
package com.vn.galtetec.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class QuanLyLuuTru {

	public static final String TAG = "QuanLyLuuTru";
	public static final String KI_TU_PHAN_CACH = "/";
	/**
	 * Evaluates to 50,000,000; the int product fits below Integer.MAX_VALUE before it is widened
	 * to long.
	 */
	public static final long DoChenhLech = 50 * 1000 * 1000;
	public static final int LAY_LOI_BAI_HAT_LOI = 0;
	public static final int LAY_THONG_TIN_BAI_HAT_LOI = 1;
	public static final int CHUA_MOUNT_THE_NHO = 2;
	public static final int TAO_FILE_BAI_HAT_CO_LOI_LOI_DO_KHONG_DU_BO_NHO = 3;
	public static final int TAO_FILE_BAI_HAT_CO_LOI_OK = 4;
	public static final int TAO_FILE_BAI_HAT_KHONG_CO_LOI_LOI_DO_KHONG_DU_BO_NHO = 5;
	public static final int TAO_FILE_BAI_HAT_KHONG_CO_LOI_OK = 6;
	public static final int TAO_ANH_DAI_DIEN_OK = 7;
	public static final int CHUAN_BI_OK = 8;
	public static final int TAO_THU_MUC_GIAI_NEN_OK = 9;
	public static final int TAO_THU_MUC_GIAI_NEN_LOI = 10;
	public static final int GIAI_NEN_LOI = 11;

	/**
	 * Root of primary external storage, always ending with a separator; getSdCard compares mount
	 * tokens against this exact string.
	 */
	public static String DUONG_DAN_THUC_MUC_LUU_TRU_GOC = Environment
			.getExternalStorageDirectory() + File.separator;

	/**
	 * Stays null until getSdCard runs; every loop over it in this class calls getSdCard first,
	 * which leaves it non-null with one or two entries.
	 */
	public static String[] ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC = null;

	public static final String THONG_BAO_CHUA_MOUNT_THE_NHO = "Chưa mount thẻ nhớ! Vui lòng mount thẻ nhớ để tiếp tục sử dụng.";
	public static final String THONG_BAO_KHONG_CO_DU_BO_NHO = "Không đủ bộ nhớ! Vui lòng xóa bớt dữ liệu.";
	/**
	 * Written by kiemTraDuLieuTonTai with the reason an empty string was returned, either not
	 * mounted or file missing.
	 */
	public static String THONG_BAO_KIEM_TRA_FILE_TON_TAI = "";
	public static final String THONG_BAO_FILE_KHONG_TON_TAI = "Trên thiết bị của bạn chưa có bài hát này! Bạn có muốn tải bài hát về máy?";
	public static String DUONG_DAN_THUC_MUC_LUU_TRU_GOC_SDCARD = "";

	public static String THU_MUC_CONG_TY = "HATHANH";
	public static String THU_MUC_LUU_DU_LIEU = "Allsong";
	public static String THU_MUC_LUU_FILE_GHI_AM = "GhiAm";
	public static final String KIEU_ZIP = "zip";
	public static final String KIEU_MP3 = "mp3";

	public QuanLyLuuTru() {

	}

	/* Phuong thuc nay se tao ra thu muc goc de luu tru du lieu download */
	public static void taoThuMucGocLuuTruDuLieuDownload(Context context) {
		// Nothing is created when storage is not in the MEDIA_MOUNTED state.
		if (QuanLyLuuTru.kiemTraMountTheNho()) {
			QuanLyLuuTru.getSdCard();
			for (int i = 0; i < QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC.length; i++) {
				QuanLyLuuTru
						.taoThuMuc(QuanLyLuuTru
								.getDuongDanThuMucGocLuuTruDuLieuDownload(
										context,
										QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC[i]));
			}
		}

	}

	/* Lay duong dan thu muc luu du lieu download trong vung nho */
	public static String getDuongDanThuMucGocLuuTruDuLieuDownload(
			Context context, String sRootVungNho) {
		if (sRootVungNho != null) {

			// A root that does not end with a separator gets one inserted, so "/mnt/x" and
			// "/mnt/x/" both yield "/mnt/x/HATHANH/...".
			if (!sRootVungNho.endsWith(File.separator))
				return sRootVungNho + File.separator + THU_MUC_CONG_TY
						+ File.separator + THU_MUC_LUU_DU_LIEU + File.separator;
			else
				return sRootVungNho + THU_MUC_CONG_TY + File.separator
						+ THU_MUC_LUU_DU_LIEU + File.separator;

		} else {
			// A null root falls back to the path FileUtils gives for temporary mp3 downloads.
			return FileUtils.getTempFileDownloadMp3(context);

		}
	}

	public static boolean kiemTraFileTonTai(String sDuongDan) {
		File file = new File(sDuongDan);
		if (file.exists())
			return true;
		return false;
	}

	/* Tra ve duong dan file neu da ton tai trong the nho, neu khong tra ve chuoi rong */
	public static String kiemTraDuLieuTonTai(String sTen) {
		/* Neu the nho mount roi thi: */
		if (QuanLyLuuTru.kiemTraMountTheNho()) {
			// Refreshes the root list so a card mounted since the last call is also searched.
			QuanLyLuuTru.getSdCard();
			for (int i = 0; i < QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC.length; i++) {
				// Checks root/HATHANH/Allsong/sTen in each area in order and returns the first
				// path that exists.
				if (QuanLyLuuTru
						.kiemTraFileTonTai(QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC[i]
								+ File.separator
								+ QuanLyLuuTru.THU_MUC_CONG_TY
								+ File.separator
								+ QuanLyLuuTru.THU_MUC_LUU_DU_LIEU
								+ File.separator + sTen))
					return QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC[i]
							+ File.separator
							+ QuanLyLuuTru.THU_MUC_CONG_TY
							+ File.separator
							+ QuanLyLuuTru.THU_MUC_LUU_DU_LIEU
							+ File.separator + sTen;
			}
			// Callers get an empty string in both failure cases and read this field to learn which
			// case occurred.
			THONG_BAO_KIEM_TRA_FILE_TON_TAI = THONG_BAO_FILE_KHONG_TON_TAI;
			return "";
		} else {
			THONG_BAO_KIEM_TRA_FILE_TON_TAI = THONG_BAO_CHUA_MOUNT_THE_NHO;
			return "";
		}
	}

	/* Tra ve ten file mp3 luu tru theo id bai hat */
	public static String getTenFileMP3LuuTru(String sId) {
		return sId + "." + QuanLyLuuTru.KIEU_MP3;
	}

	/* Tim vung luu tru dau tien con du dung luong de tai file */
	public static String getVungLuuTruSeTaiFileDownload(Context context,
			long dungLuongYeuCau) {
		if (QuanLyLuuTru.kiemTraMountTheNho()) {
			QuanLyLuuTru.getSdCard();
			for (int i = 0; i < QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC.length; i++) {
				// The required size is passed as the margin, so the result is positive only when
				// free bytes exceed dungLuongYeuCau; a failed measurement returns -1 and also
				// skips the area.
				if (QuanLyLuuTru.layDungLuongFree(
						QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC[i],
						dungLuongYeuCau) > 0)
					return QuanLyLuuTru.getDuongDanThuMucGocLuuTruDuLieuDownload(
							context,
							QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC[i]);
			}
			// Failure is returned as a message rather than a path, so callers must compare the
			// result with these two constants to tell it apart from a directory.
			return QuanLyLuuTru.THONG_BAO_KHONG_CO_DU_BO_NHO;
		} else {
			return QuanLyLuuTru.THONG_BAO_CHUA_MOUNT_THE_NHO;
		}
	}

	/* Kiem tra the nho da duoc mount hay chua */
	public static boolean kiemTraMountTheNho() {
		boolean kq = false;
		String mountTheNho = Environment.getExternalStorageState();
		// Only full read-write mounting counts; a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED.equals(mountTheNho)) {
			VMLog.e(TAG, "mountTheNho", "ok");
			kq = true;
		}
		return kq;
	}

	/*
	 * Lay danh sach vung luu tru tu ket qua lenh mount
	 */

	public static void getSdCard() {
		String mount = "";
		try {
			// Merging stderr into stdout lets one stream be drained; any failure leaves `mount`
			// empty and the method falls through to the single-root default.
			Process process = new ProcessBuilder().command("mount")
					.redirectErrorStream(true).start();
			InputStream is = process.getInputStream();
			byte[] buffer = new byte[1024];
			int soByteDoc;
			while ((soByteDoc = is.read(buffer)) != -1) {
				mount += (new String(buffer, 0, soByteDoc));
			}
			is.close();
			// Waits only after the whole listing is read, so a listing larger than the pipe
			// buffer cannot block the process.
			process.waitFor();
		} catch (Exception e) {

		}
		String[] lines = mount.split("\n");
		for (int i = 0; i < lines.length; i++) {
			if ((-1 != lines[i].indexOf(Environment
					.getExternalStorageDirectory().getPath()))
					&& -1 != lines[i].indexOf("vfat")) {
				// Example with root "/mnt/sdcard/": token "/mnt/sdcard/external_sd" differs and is
				// longer, giving two areas; token "/mnt/sdcard" is shorter by the trailing
				// separator, giving one area.
				String[] blocks = lines[i].split("\\s");
				for (int j = 0; j < blocks.length; j++) {
					if ((-1 != blocks[j].indexOf(Environment
							.getExternalStorageDirectory().getPath()))) {
						if (!blocks[j]
								.equals(QuanLyLuuTru.DUONG_DAN_THUC_MUC_LUU_TRU_GOC)
								&& blocks[j].length() > QuanLyLuuTru.DUONG_DAN_THUC_MUC_LUU_TRU_GOC
										.length()) {

							QuanLyLuuTru.DUONG_DAN_THUC_MUC_LUU_TRU_GOC_SDCARD = blocks[j];
							QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC = new String[2];
							QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC[0] = QuanLyLuuTru.DUONG_DAN_THUC_MUC_LUU_TRU_GOC;
							QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC[1] = QuanLyLuuTru.DUONG_DAN_THUC_MUC_LUU_TRU_GOC_SDCARD;
							// Each break leaves only the token loop, so a later matching mount
							// line can replace the array built here.
							break;
						} else {
							QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC = new String[1];
							QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC[0] = QuanLyLuuTru.DUONG_DAN_THUC_MUC_LUU_TRU_GOC;
							break;
						}

					}
				}
			}
		}

		// Keeps an array from an earlier call when no line matches now; only the first call with
		// no match builds the primary-only default.
		if (QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC == null) {
			QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC = new String[1];
			QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC[0] = QuanLyLuuTru.DUONG_DAN_THUC_MUC_LUU_TRU_GOC;

		}
		VMLog.e(TAG,
				"Tổng số vùng lưu trữ:"
						+ QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC.length);
		for (int i = 0; i < QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC.length; i++) {
			VMLog.e(TAG,
					"Vùng lưu trữ:"
							+ QuanLyLuuTru.ARR_DANH_SACH_DUONG_DAN_THU_MUC_LUU_TRU_GOC[i]);
		}
	}

	/* Tra ve dung luong RAM con trong (MB) */
	public static long layDungLuongRamFree(Context context) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// 1048576 is bytes per MiB; integer division truncates, so 1,500,000 available bytes
		// reports 1.
		long availableMegs = mi.availMem / 1048576L;
		return availableMegs;
	}

	/* Lay danh sach File va Folder trong duong dan */
	public static String[] LayDanhSachFileFolder(String sPath) {
		File f = new File(sPath);
		VMLog.e(TAG,"Duong dan thu muc sap toi:"+sPath);
		// File.list returns null when the path is not a readable directory.
		return f.list();
	}

	/* Loc chuoi file theo kieu */
	public static ArrayList<String> LocFile(String sPath,
			String[] dsFileFolder, String sKieuFile, boolean AddCaFolder) {
		// sPath must end with a separator because names are appended directly; dsFileFolder must
		// not be null.
		ArrayList<String> arrKQChinhThuc = new ArrayList<String>();
		int nViTriFolder = 0;
		VMLog.e(TAG,"Số lượng file:"+dsFileFolder.length);
		for (int i = 0; i < dsFileFolder.length; i++) {
			File f = new File(sPath + dsFileFolder[i]);
			if (f.isDirectory()) {
				if (AddCaFolder) {
					nViTriFolder++;
					// Each folder goes to the front and nViTriFolder counts folders, so folders
					// always precede files.
					arrKQChinhThuc.add(0, dsFileFolder[i]);
				}
			} else if (f.isFile()) {
				// Only the extension counts; "mp3" matches "song.mp3", not "mp3song.txt".
				if (dsFileFolder[i].endsWith("." + sKieuFile)) {
					// Each file goes just after the folders, ahead of earlier files; [a.mp3, D1,
					// b.mp3] yields [D1, b.mp3, a.mp3], with both groups in reverse order.
					arrKQChinhThuc.add(nViTriFolder, dsFileFolder[i]);
				}
			}
		}
		return arrKQChinhThuc;
	}

	public static long layDungLuongFree(String sDuongDan, long DoChenhLech) {
		long availableSpace = -1L;
		try {
			StatFs stat = new StatFs(sDuongDan);
			// The cast precedes the multiply so large volumes do not overflow int; 1,000 blocks of
			// 4,096 bytes minus a 50,000,000 margin gives a negative result.
			availableSpace = (long) stat.getAvailableBlocks()
					* stat.getBlockSize() - DoChenhLech;
		} catch (Exception e) {
			e.printStackTrace();
		}
		VMLog.e(TAG, "availableSpace=" + availableSpace);
		return availableSpace;
	}

	/* Doc file tu thu muc assets */
	public static String docFileTuThuMucAssets(Context context,
			String sFilePath) {

		StringBuilder sDuLieu = new StringBuilder("");
		try {
			InputStream inputStream = context.getResources().getAssets()
					.open(sFilePath);
			InputStreamReader inStrR = new InputStreamReader(inputStream,
					"UTF-8");
			BufferedReader buffreader = new BufferedReader(inStrR);

			String sLine;

			while ((sLine = buffreader.readLine()) != null) {
				// Every line, including the last, gets a trailing newline; after a read error the
				// text read so far is still returned.
				sDuLieu.append(sLine + "\n");
			}
			inputStream.close();
		} catch (Exception e) {

		}
		return sDuLieu.toString();
	}

	public static StringBuilder docFileThongThuong(String tenfile) {
		StringBuilder NoiDung = new StringBuilder("");
		File fileDoc = new File(tenfile);
		FileInputStream fileStream;
		try {
			fileStream = new FileInputStream(fileDoc);
			// Uses the platform default charset, unlike the UTF-8 asset reader above.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					fileStream));
			String sLine;
			while ((sLine = reader.readLine()) != null) {
				NoiDung.append(sLine + "\n");
			}
			reader.close();
		} catch (Exception e) {
			// Any failure, including a missing file, yields an empty builder instead of partial
			// text.
			NoiDung = new StringBuilder("");
		}
		return NoiDung;
	}


	/*
	 * Tao thu muc neu chua ton tai
	 */
	public static void taoThuMuc(String sDuongDanThuMuc) {
		File f = new File(sDuongDanThuMuc);
		// mkdirs also creates missing parent directories; its result is not checked.
		if (!f.isDirectory())
			f.mkdirs();
	}

	/* Xoa het file trong thu muc va cac thu muc con */
	public static void XoaHetFileFolderTrongThuMuc(String sDuongDan) {
		File f = new File(sDuongDan);
		String arrDSFile[] = f.list();
		// sDuongDan must name a readable directory; files are deleted at every depth, but the
		// directories themselves stay.
		for (int i = 0; i < arrDSFile.length; i++) {
			File f1 = new File(sDuongDan + File.separator + arrDSFile[i]);
			if (f1.isFile()) {
				f1.delete();
			} else if (f1.isDirectory()) {
				XoaHetFileFolderTrongThuMuc(sDuongDan + File.separator
						+ arrDSFile[i]);
			}
		}
	}

	/* xoa file */
	public static boolean xoaFile(String sDuongDan) {
		File f = new File(sDuongDan);
		VMLog.e(TAG,"Duong dan se xoa:"+sDuongDan);
		// A missing file returns false without attempting deletion, the same result as a failed
		// delete.
		if (kiemTraFileTonTai(sDuongDan)) {
			try {
				boolean kq = f.delete();
				if (!kq){
					VMLog.e(TAG,"Xóa bị lỗi-----------------------------");
				
				}
				else{
					VMLog.e(TAG,"Xóa ok-----");
				}
				return kq;
			} catch (Exception e) {
				VMLog.e(TAG,"Xóa bị lỗi");
				return false;
			}
		}
		return false;
	}



	/* Ham dung de ghi file */
	public static boolean ghiFile(byte[] arrDuLieu, String sDuongDanFile,
			boolean append) {
		boolean daGhi = false;
		// An empty array returns false and leaves the target file untouched; append chooses
		// between extending and overwriting it.
		if (arrDuLieu.length > 0) {
			try {
				File file = new File(sDuongDanFile);
				OutputStream outputStream = new BufferedOutputStream(
						new FileOutputStream(file, append));
				outputStream.write(arrDuLieu);
				outputStream.close();
				daGhi = true;
			} catch (Exception e) {

			}
		}
		return daGhi;
	}

	/*
	 * Phan tao duong dan file
	 */
	public static String TaoDuongDanThuMuc(String sDuongDanGoc,
			String sTenFileFolder) {
		String stam = "";
		// "/a/" and "/a" both join with "b" to give "/a/b"; an empty base matches too, since -1
		// equals length minus 1, and returns the name alone.
		if (sDuongDanGoc.lastIndexOf(KI_TU_PHAN_CACH) == sDuongDanGoc.length() - 1)
			stam = sDuongDanGoc + sTenFileFolder;
		else
			stam = sDuongDanGoc + File.separator + sTenFileFolder;
		return stam;
	}

	/* Lay ra duong dan cha */
	public static String getDuongDanCha(String sDuongDanGoc) {
		String stam = sDuongDanGoc;
		// "/a/b/" loses its trailing separator, then its last segment, to give "/a"; "/a" gives
		// "", and a path with no separator makes substring throw.
		if (sDuongDanGoc.lastIndexOf(KI_TU_PHAN_CACH) == sDuongDanGoc.length() - 1) {
			stam = sDuongDanGoc.substring(0, sDuongDanGoc.length() - 1);
		}
		stam = stam.substring(0, stam.lastIndexOf(KI_TU_PHAN_CACH));
		return stam;
	}

	public static byte[] DocFileDangByte(String TenFile) {
		File file = new File(TenFile);
		// A missing file has length 0, so an empty array is returned.
		byte[] NoiDung = new byte[(int) file.length()];
		FileInputStream fileStream;
		try {
			fileStream = new FileInputStream(file);
			fileStream.skip(0);
			fileStream.read(NoiDung, 0, (int) file.length());
			fileStream.close();
		} catch (Exception e) {

		}
		return NoiDung;
	}
}
