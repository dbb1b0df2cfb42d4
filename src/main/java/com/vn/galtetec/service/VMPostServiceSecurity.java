/*
 * Sends one HTTP GET or POST per call on an AsyncTask; the worker thread reduces the attempt to a
 * DoiTuongTraVe code. onPostExecute maps that code to a ServiceListener callback or to onSuccess,
 * which delivers the raw body or a Gson object of classT depending on nKieu. A Handler watchdog
 * reports handleTimeOut by itself after TimeOut ms and sets bStatusTimeOut, so a result that
 * arrives later is dropped. When a subclass sets cacheStatus, get first answers from
 * CacheDataManager under url+data and stores each fetched successful body there.
 */
package com.vn.galtetec.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.StrictMode;

import com.google.gson.Gson;
import com.vn.galtetec.common.CacheDataManager;
import com.vn.galtetec.common.InternetUtils;
import com.vn.galtetec.common.VMLog;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class VMPostServiceSecurity {

	private static final String TAG = "VMPostServiceSecurity";

	/**
	 * Milliseconds: 25000 = 25 s, used as the watchdog delay and as both HTTP limits, so the
	 * watchdog can fire while a slow connect plus a slow read are each still within 25 s.
	 */
	private final int TimeOut = 25000;
	/**
	 * Modes for onSuccess: KIEU_KHAC parses with Gson into classT, KIEU_STRING passes the raw
	 * string; any other value makes onSuccess call no listener method.
	 */
	public static final int KIEU_KHAC = 2;
	public static final int KIEU_STRING = 5;
	/**
	 * Overwritten by every post or get, so onSuccess uses the mode of the most recent call on this
	 * instance.
	 */
	private int nKieu = KIEU_KHAC;
	/**
	 * Static, so one value for all instances; stamped when a POST is sent, and both task types log
	 * elapsed time against it.
	 */
	public static long start = 0L;
	public ServiceListener listener;
	/**
	 * Volatile because the watchdog writes it on the Handler's thread while doInBackground reads
	 * it on the worker thread; it is reset before each network request but not on a cache hit.
	 */
	private volatile boolean bStatusTimeOut = false;
	protected String TenFileGhiVMLog = "";
	private Class<?> classT;
	
	/**
	 * Set by subclasses before calling get; this class never resets it.
	 */
	protected boolean cacheStatus = false;
	/**
	 * AsyncGetRequest reads this field when storing a fetched body, so the stored key is the one
	 * from the latest cached get.
	 */
	private String keyCache = "";

	// ================================================================
	// ================================================================

	private Handler handler = null;

	/**
	 * Sets the flag before notifying, so a task that finishes afterwards sees it and skips its own
	 * callback.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			bStatusTimeOut = true;
			VMLog.e(TAG, "timeout");
			if (listener != null) {
				listener.handleTimeOut();
			}
		}
	};

	public VMPostServiceSecurity() {
	}

	public VMPostServiceSecurity(ServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * new Handler() binds to the calling thread's Looper; on a thread without one it throws, and
	 * the empty catch leaves the request without a watchdog.
	 */
	private void startDemTimeOut() {
		try {
			if (handler == null) {
				handler = new Handler();
			}
			handler.postDelayed(runnable, TimeOut);
		} catch (Exception e) {
		}
	}

	/**
	 * Clearing handler makes the next startDemTimeOut create a Handler on whatever thread calls
	 * it.
	 */
	private void huyDemTimeOut() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		handler = null;
	}

	// ================================================================
	// ham post data di
	// ================================================================

	/**
	 * Ham post data di
	 * 
	 * @param context
	 *            : the context app
	 * @param url
	 *            : link bai viet
	 * @param data
	 *            : data json
	 * @param classT
	 *            : class parser data
	 * @param kieuTraVe
	 *            : kieu du lieu tra ve
	 */

	public void post(Context context, String url, String data, Class<?> classT,
			int kieuTraVe) {
		// Stored before the task starts because onSuccess reads these fields when the response
		// arrives; post never reads or writes the cache.
		this.nKieu = kieuTraVe;
		this.classT = classT;
		bStatusTimeOut = false;
		// Started before execute, so the 25 s count includes any time the task waits in the queue.
		startDemTimeOut();
		new AsyncPostRequest(listener, context, url, data).execute();
	}

	/**
	 * GET in KIEU_KHAC mode; data is not sent and only forms part of the cache key, e.g. url " /a
	 * " is trimmed to "/a" and with data "x" the key is "/ax".
	 */
	public void get(Context context, String url, String data, Class<?> classT) {
		this.nKieu = KIEU_KHAC;
		this.classT = classT;
		if (url != null) url = url.trim();
		
		if (!cacheStatus) {
			VMLog.e(TAG, "get:" + url);
			bStatusTimeOut = false;
			startDemTimeOut();
			new AsyncGetRequest(listener, context, url).execute();
		} else {
			keyCache = url+data;
			String dataCache = CacheDataManager.getCache(context,keyCache);
			VMLog.e(TAG, "du lieu cache tra ve:" + dataCache);
			if ((dataCache == null) || (dataCache.length() == 0)) {
				VMLog.e(TAG, "get:" + url);
				bStatusTimeOut = false;
				startDemTimeOut();
				new AsyncGetRequest(listener, context, url).execute();
			} else {
				VMLog.e(TAG, "lay du lieu cache==================================");
				// Cache hit: the listener is called synchronously inside get, on the caller's
				// thread, with no watchdog and no AsyncTask.
				onSuccess(context, dataCache);
			}
		}
	}
	
	
	public void get(Context context,  int nKieu, String url, String data, Class<?> classT) {
		this.nKieu = nKieu;
		this.classT = classT;
		if (url != null) url = url.trim();
		
		if (!cacheStatus) {
			VMLog.e(TAG, "get:" + url);
			bStatusTimeOut = false;
			startDemTimeOut();
			new AsyncGetRequest(listener, context, url).execute();
		} else {
			keyCache = url+data;
			String dataCache = CacheDataManager.getCache(context,keyCache);
			VMLog.e(TAG, "du lieu cache tra ve:" + dataCache);
			if ((dataCache == null) || (dataCache.length() == 0)) {
				VMLog.e(TAG, "get:" + url);
				bStatusTimeOut = false;
				startDemTimeOut();
				new AsyncGetRequest(listener, context, url).execute();
			} else {
				VMLog.e(TAG, "lay du lieu cache==================================");
				onSuccess(context, dataCache);
			}
		}
	}
	

	/**
	 * Last step for both network and cached bodies, e.g. with nKieu = KIEU_STRING a body "ok"
	 * reaches handleResponse as "ok", while a null body produces no callback.
	 */
	public void onSuccess(Context context, String content) {
		if (nKieu == KIEU_STRING) {
			if (content != null)
				// load xong
				listener.handleResponse(content);
		} else if (nKieu == KIEU_KHAC) {
			Object obj = null;
			try {
				// If the body is not valid JSON for classT, or is empty so Gson gives null, the
				// listener gets handleServerErr.
				obj = new Gson().fromJson(content, classT);
			} catch (Exception e) {
				e.printStackTrace();
				VMLog.e("VMAsyncHttpResponseHandler", "huong dan e=" + e);
			}

			if (obj != null) {
				// load xong
				listener.handleResponse(obj);
			} else {
				listener.handleServerErr();
			}
		}
	}

	class AsyncPostRequest extends AsyncTask<Void, Void, DoiTuongTraVe> {

		private ServiceListener listener;

		private Context context;

		private String url;

		private String data;

		/**
		 * 0 means use TimeOut; post uses the four-argument constructor, so a POST waits up to
		 * 25000 ms for each limit.
		 */
		private int timeout = 0;

		public AsyncPostRequest(ServiceListener listener, Context context,
				String url, String data) {
			this.listener = listener;
			this.context = context;
			this.url = url;
			this.data = data;
		}

		public AsyncPostRequest(ServiceListener listener, Context context,
				String url, String data, Class<?> classT, boolean nen) {
			this.listener = listener;
			this.context = context;
			this.url = url;
			this.data = data;
		}

		/**
		 * nTimeOut replaces TimeOut for this request's HTTP limits only; the watchdog still uses
		 * TimeOut.
		 */
		public AsyncPostRequest(ServiceListener listener, Context context,
				String url, String data, Class<?> classT, int nTimeOut) {
			this.listener = listener;
			this.context = context;
			this.url = url;
			this.data = data;
			this.timeout = nTimeOut;
		}

		/**
		 * Runs on the main thread and cancels the watchdog before any outcome is reported.
		 */
		@Override
		protected void onPostExecute(DoiTuongTraVe result) {
			super.onPostExecute(result);
			huyDemTimeOut();

			if (listener != null) {
				if (result == null) {
					// err
					listener.handleServerErr();
				} else {
					VMLog.e(TAG, "Ma loi:" + result.nMaLoi);
					// The listener already got handleTimeOut from the watchdog, so a late result
					// is ignored, also when the watchdog fired after doInBackground ended.
					if (bStatusTimeOut || result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN) {
						// da bao timeout truoc do, bo qua ket qua
					} else if (result.nMaLoi == DoiTuongTraVe.LOI_KET_NOI_MANG) {
						// err ket noi mang khong dung
						listener.handleNetworkFailed();
					} else if (result.nMaLoi == DoiTuongTraVe.LOI_SERVER) {
						// ket noi mang duoc, nhung ket qua loi
						listener.handleServerErr();
					} else if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT) {
						listener.handleTimeOut();
					} else if (result.nMaLoi == DoiTuongTraVe.THANH_CONG) {
						// Parsing happens in onSuccess, so with KIEU_KHAC a body that cannot be
						// parsed is reported as handleServerErr, not as success.
						onSuccess(context,result.sketQua);
					}
				}
			}
		}

		@Override
		protected DoiTuongTraVe doInBackground(Void... arg0) {

			// nMaLoi starts at 0, which is LOI_SERVER, so any path that sets no code reports a
			// server error.
			DoiTuongTraVe ketQua = new DoiTuongTraVe();

			// Only CO_KET_NOI_MANG counts as connected; any other value reports a network
			// failure without trying.
			if (InternetUtils.kiemTraKetNoiMang(context) == InternetUtils.CO_KET_NOI_MANG) {
				// has network connection
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

				try {
					if (timeout == 0) {
						timeout = TimeOut;
					}
					HttpParams httpParameters = new BasicHttpParams();
					// Set the timeout in milliseconds until a connection is
					// established.
					int timeoutConnection = timeout;
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							timeoutConnection);
					// Set the default socket timeout (SO_TIMEOUT)
					// in milliseconds which is the timeout for waiting for
					// data.
					int timeoutSocket = timeout;
					HttpConnectionParams.setSoTimeout(httpParameters,
							timeoutSocket);

					HttpClient httpclient = new DefaultHttpClient(httpParameters);
					HttpPost httppost = new HttpPost(url);

					VMStringEntity entity = null;
					try {
						entity = new VMStringEntity(data);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					httppost.setEntity(entity);
					httppost.setHeader("Content-type", "application/json");

					start = System.currentTimeMillis();
					VMLog.d(TAG, "time=" + start + "/url=" + url);
					HttpResponse response = httpclient.execute(httppost);

					StatusLine st = response.getStatusLine();
					VMLog.e(TAG,"request:" + st.getReasonPhrase());
					VMLog.e(TAG,"request:" + st.toString());

					// Only status 200 counts as success; any other code, other 2xx included,
					// becomes LOI_SERVER without the body being read.
					if (st.getStatusCode() == 200) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						// The whole body is buffered in memory; out.toString() decodes it with the
						// platform default charset, while the GET task decodes as UTF-8.
						response.getEntity().writeTo(out);
						out.close();
						long endcca = System.currentTimeMillis();
						VMLog.d(TAG, "string finish server return:"
								+ (endcca - start));
						String content = out.toString();
						VMLog.e(TAG, "content:" + content);
						ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
						ketQua.sketQua = content;
					} else {
						response.getEntity().getContent().close();
						ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
					}
					// abort releases the connection after the body has been read or closed, so the
					// stored content is not affected.
					httppost.abort();

				} catch (SocketTimeoutException se) {
					se.printStackTrace();
					VMLog.e(TAG, "se ------Timeout... Reconnect immediately");
					ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
				} catch (Exception e) {
					// A TimeoutException cause sets LOI_TIME_OUT, then a non-null message
					// overrides it: a message with both "ime" and "out" gives a timeout, anything
					// else LOI_SERVER. E.g. "Connection timed out" gives LOI_TIME_OUT and
					// "Connection refused" gives LOI_SERVER; a null message keeps the earlier
					// code.
					e.printStackTrace();
					if (e.getCause() instanceof TimeoutException) {
						VMLog.e(TAG, "Timeout... Reconnect immediately");
						ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
					}
					String content = e.getMessage();
					VMLog.e(TAG, "content Error=" + content);
					if (content != null) {
						if (content.contains("ime") && content.contains("out")) {
							VMLog.e(TAG, "Timeout... Reconnect immediately");
							ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
						} else {
							VMLog.e(TAG, "Error");
							ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
						}
					}
				}

				long end = System.currentTimeMillis();
				VMLog.d(TAG,"string finish:"+ (end - start));
			} else {
				// loi ket noi mang
				ketQua.nMaLoi = DoiTuongTraVe.LOI_KET_NOI_MANG;
			}

			// The watchdog may have fired while the request ran; this code makes onPostExecute
			// ignore the result whatever it was.
			if (bStatusTimeOut) {
				ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN;
			}

			return ketQua;
		}
	}
	
	/**
	 * GET task with the same filtering and error handling as AsyncPostRequest, with both HTTP
	 * limits fixed at TimeOut; it is where this class writes fetched bodies to the cache.
	 */
	class AsyncGetRequest extends AsyncTask<Void, Void, DoiTuongTraVe> {

		private ServiceListener listener;

		private Context context;

		private String url;

		public AsyncGetRequest(ServiceListener listener, Context context,
				String url) {
			this.listener = listener;
			this.context = context;
			this.url = url;
		}

		@Override
		protected void onPostExecute(DoiTuongTraVe result) {
			super.onPostExecute(result);
			huyDemTimeOut();

			if (listener != null) {
				if (result == null) {
					// err
					listener.handleServerErr();
				} else {
					VMLog.e(TAG, "Ma loi:" + result.nMaLoi);
					if (bStatusTimeOut || result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN) {
						// da bao timeout truoc do, bo qua ket qua
					} else if (result.nMaLoi == DoiTuongTraVe.LOI_KET_NOI_MANG) {
						// err ket noi mang khong dung
						listener.handleNetworkFailed();
					} else if (result.nMaLoi == DoiTuongTraVe.LOI_SERVER) {
						// ket noi mang duoc, nhung ket qua loi
						listener.handleServerErr();
					} else if (result.nMaLoi == DoiTuongTraVe.LOI_TIME_OUT) {
						listener.handleTimeOut();
					} else if (result.nMaLoi == DoiTuongTraVe.THANH_CONG) {
						// The raw body is stored before onSuccess parses it, under the keyCache of
						// the latest get.
						if (cacheStatus) {
							CacheDataManager.cache(context,keyCache,result.sketQua);
						}
						onSuccess(context,result.sketQua);
					}
				}
			}
		}

		@Override
		protected DoiTuongTraVe doInBackground(Void... arg0) {
			DoiTuongTraVe ketQua = new DoiTuongTraVe();

			if (InternetUtils.kiemTraKetNoiMang(context) == InternetUtils.CO_KET_NOI_MANG) {
				// has network connection
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

				try {
					HttpParams httpParameters = new BasicHttpParams();
					int timeoutConnection = TimeOut;
					HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
					int timeoutSocket = TimeOut;
					HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

					HttpClient httpclient = new DefaultHttpClient(httpParameters);
					HttpGet httpget = new HttpGet(url);

					// GET RESPONSE
					HttpResponse responseGet = httpclient.execute(httpget);
					StatusLine st = responseGet.getStatusLine();
					VMLog.e(TAG,"request:" + st.getReasonPhrase());
					VMLog.e(TAG,"request:" + st.toString());

					if (st.getStatusCode() == 200) {
						HttpEntity resEntityGet = responseGet.getEntity();
						long endcca = System.currentTimeMillis();
						VMLog.d(TAG, "string finish server return:"
								+ (endcca - start));
						String content = "";
						// A 200 response with no entity still counts as THANH_CONG, with content
						// left as it was initialised.
						if (resEntityGet != null) {
							// output the response content
							content = EntityUtils.toString(resEntityGet,"UTF-8");
							VMLog.e("GET RESPONSE", content);
						}

						ketQua.nMaLoi = DoiTuongTraVe.THANH_CONG;
						ketQua.sketQua = content;
					} else {
						ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
					}
					httpget.abort();

				} catch (SocketTimeoutException se) {
					se.printStackTrace();
					VMLog.e(TAG, "se ------Timeout... Reconnect immediately");
					ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
				} catch (Exception e) {
					e.printStackTrace();
					if (e.getCause() instanceof TimeoutException) {
						VMLog.e(TAG, "Timeout... Reconnect immediately");
						ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
					}
					String content = e.getMessage();
					VMLog.e(TAG, "content Error=" + content);
					if (content != null) {
						if (content.contains("ime") && content.contains("out")) {
							VMLog.e(TAG, "Timeout... Reconnect immediately");
							ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT;
						} else {
							VMLog.e(TAG, "Error");
							ketQua.nMaLoi = DoiTuongTraVe.LOI_SERVER;
						}
					}
				}

				long end = System.currentTimeMillis();
				VMLog.d(TAG,"string finish:"+ (end - start));
			} else {
				// loi ket noi mang
				ketQua.nMaLoi = DoiTuongTraVe.LOI_KET_NOI_MANG;
			}

			if (bStatusTimeOut) {
				ketQua.nMaLoi = DoiTuongTraVe.LOI_TIME_OUT_DA_RETURN;
			}

			return ketQua;
		}
	}
	
	/**
	 * Passed from doInBackground to onPostExecute: nMaLoi holds one of the codes below, and
	 * sketQua is set only for THANH_CONG.
	 */
	public class DoiTuongTraVe {
		public static final int LOI_SERVER = 0;
		public static final int LOI_TIME_OUT = 1;
		public static final int THANH_CONG = 3;
		public static final int LOI_KET_NOI_MANG = 2;
		public static final int LOI_TIME_OUT_DA_RETURN = 4;
		public int nMaLoi;
		public String sketQua;
	}
}
