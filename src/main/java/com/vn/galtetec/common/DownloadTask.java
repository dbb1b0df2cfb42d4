/*
 * Downloads one link into a file in the background while a horizontal progress dialog shows the
 * percent, and reports the end to a listener. onPreExecute shows the dialog, doInBackground copies
 * the response in 4 KB blocks and publishes progress, and onPostExecute or onCancelled dismisses
 * the dialog and calls the listener. The listener hears onComplete only when the whole body was
 * written and the task was not cancelled; every other end deletes the file and reports onCancel.
 */
package com.vn.galtetec.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one link into a file behind a cancelable progress dialog. The listener hears onComplete
 * once the whole file is written, and onCancel when the user cancels or the download fails; a
 * partial file is deleted.
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

	private static final String TAG = "DownloadTask";
	private String sDuongDanFile;
	private DownLoadTaskListener listener;
	private ProgressDialog dialog;

	public DownloadTask(Context context, String sThongBao, String sDuongDanFile,
			DownLoadTaskListener listener) {
		this.sDuongDanFile = sDuongDanFile;
		this.listener = listener;
		dialog = new ProgressDialog(context);
		dialog.setMessage(sThongBao);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setCancelable(true);
		// Cancelling the dialog cancels the task with interruption; the copy loop checks
		// isCancelled before each read, so it stops after the block in progress.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				cancel(true);
			}
		});
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected Boolean doInBackground(String... sLink) {
		File file = new File(sDuongDanFile);
		boolean kq = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(sLink[0]).openConnection();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// This is -1 when the server sends no length, and then no progress is published,
				// so the bar stays at 0.
				long nTong = conn.getContentLength();
				// The parent folder is created before the FileOutputStream opens, so a first
				// download into a new folder can succeed.
				QuanLyLuuTru.taoThuMuc(file.getParent());
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				long nDaTai = 0;
				int n;
				while (!isCancelled() && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					nDaTai += n;
					if (nTong > 0) {
						// The count is multiplied before dividing, in long, so that large files do
						// not overflow: 2048 of 8192 bytes gives 204800 / 8192 = 25.
						publishProgress((int) (nDaTai * 100 / nTong));
					}
				}
				out.close();
				in.close();
				// A cancel during the loop leaves kq false even though the streams closed
				// normally, so the partial file is deleted below.
				kq = !isCancelled();
			}
			conn.disconnect();
		} catch (Exception e) {
			VMLog.e(TAG, "loi tai file:" + e);
		}
		// A non-200 reply, an exception or a cancel all reach this point with kq false.
		if (!kq) {
			file.delete();
		}
		return kq;
	}

	@Override
	protected void onProgressUpdate(Integer... nPhanTram) {
		dialog.setProgress(nPhanTram[0]);
	}

	@Override
	protected void onPostExecute(Boolean kq) {
		dialog.dismiss();
		if (kq) {
			listener.onComplete();
		} else {
			listener.onCancel();
		}
	}

	/**
	 * AsyncTask calls this instead of onPostExecute after cancel, so the listener still hears
	 * exactly one ending.
	 */
	@Override
	protected void onCancelled() {
		dialog.dismiss();
		listener.onCancel();
	}

	public interface DownLoadTaskListener {
		public void onComplete();

		public void onCancel();
	}
}
