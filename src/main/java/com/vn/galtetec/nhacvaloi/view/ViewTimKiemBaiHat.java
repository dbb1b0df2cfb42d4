/*
 * A LinearLayout that searches songs by keyword through a remote service, lists the results page
 * by page, and plays a tapped song in an embedded player panel. A key from the embedded search
 * view reaches actionSearch, which resets paging and calls search; the reply keeps rows passing
 * isOk and either replaces or extends the data list that the adapter reads. Stopping the scroll
 * near the bottom calls addMoreListItem, which fetches the next page while fewer than nSl rows are
 * loaded. Tapping a row marks it as playing, asks for its lyrics and, after a zoom animation,
 * picks a link and hands it to dowLoadFile, which plays a stored copy or starts a download.
 * actionBack closes the player and clears the mark.
 */
package com.vn.galtetec.nhacvaloi.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vn.galtetec.base.BaseTempActivity;
import com.vn.galtetec.base.I.IShowAdd;
import com.vn.galtetec.common.Common;
import com.vn.galtetec.common.DownloadTask;
import com.vn.galtetec.common.FileUtils;
import com.vn.galtetec.common.QuanLyLuuTru;
import com.vn.galtetec.common.VMLog;
import com.vn.galtetec.hatru.object.ObjectBaiHatSearch;
import com.vn.galtetec.hatru.object.ObjectFullDetailSong;
import com.vn.galtetec.hatru.object.ResultSearchBaiHat;
import com.vn.galtetec.music.ViewPlayMusicFromDevice;
import com.vn.galtetec.nhacvaloi.R;
import com.vn.galtetec.service.VMCommercialService;
import com.vn.galtetec.service.VMCommercialServiceHandle;

import java.util.ArrayList;

public class ViewTimKiemBaiHat extends LinearLayout {
	public final String TAG = "ViewTimKiemBaiHat";
	/**
	 * Zero-based page index sent with each request; set to 0 for a new key and raised by one in
	 * addMoreListItem.
	 */
	private int nPage = 0;
	private String sKeySearch = "";
	/**
	 * Total result count taken from the first page of a key; addMoreListItem stops asking once the
	 * adapter holds this many rows, and while it is 0 no further page is requested.
	 */
	private int nSl = 0;
	/**
	 * Values for bAddMoreItemStatus: NONE blocks another page request until a non-empty reply sets
	 * OK again.
	 */
	public static final boolean ADD_MORE_ITEM_STATUS_NONE = false;
	public static final boolean ADD_MORE_ITEM_STATUS_OK = true;
	private ListView lv;
	private AdapterChiTietMuc adapter;
	/**
	 * Shared with the adapter, which always reads this field, so replacing the list (not clearing
	 * it) is enough to switch results.
	 */
	private ArrayList<ObjectBaiHatSearch> data;
	private LinearLayout panelSearch;
	private ViewTimKiem viewTimKiem;
	private Activity context;
	private View layout;
	/**
	 * True from sending a search until the reply for the current key arrives; actionBack reads it.
	 */
	private boolean isSearch = false;
	private LinearLayout panelPlayMusic;
	private ViewPlayMusicFromDevice viewPlayMusicFromDevice;
	/**
	 * Starts as OK so the first time the list bottom is reached a page can load.
	 */
	protected boolean bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_OK;
	/**
	 * Scroll position and state copied from onScrollListener so isScrollCompleted can combine the
	 * latest position with the latest state.
	 */
	private int currentFirstVisibleItem;
	private int currentScrollState;
	private int currentVisibleItemCount;
	public int nTongItem = 0;

	public ViewTimKiemBaiHat(Activity context) {
		super(context);
		this.context = context;
		initData();
		initView();
	}

	/**
	 * This constructor and the next skip initData, so data stays null until actionSearch assigns a
	 * list; getCount returns 0 and getItem null meanwhile.
	 */
	public ViewTimKiemBaiHat(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();

	}

	public ViewTimKiemBaiHat(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();

	}

	private void initData() {
		if (data == null)
			data = new ArrayList<ObjectBaiHatSearch>();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout to this view and returns this view, so
		// layout is this ViewTimKiemBaiHat itself.
		layout = inflater
				.inflate(R.layout.view_tim_kiem_bai_hat, this);
		lv = (ListView) layout
				.findViewById(R.id.view_lv);
		lv.setOnScrollListener(onScrollListener);
		adapter = new AdapterChiTietMuc();
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// tim kiem
		panelSearch = (LinearLayout) layout
				.findViewById(R.id.view_search);
		// The empty listener makes the panel clickable, so taps on it are consumed there.
		panelSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		viewTimKiem = new ViewTimKiem(context);
		viewTimKiem
				.setListener(new ViewTimKiem.ViewTimKiemListener() {

					@Override
					public void ViewTimKiemTimViecListener_options() {

					}

					@Override
					public void ViewTimKiemTimViecListener_actionSearch(
							String sKey) {
						actionSearch(sKey);

					}
				});
		panelSearch.addView(viewTimKiem, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// view play mp3
		panelPlayMusic = (LinearLayout) layout
				.findViewById(R.id.view_panel_play_music);
		panelPlayMusic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		viewPlayMusicFromDevice = new ViewPlayMusicFromDevice(context);
		viewPlayMusicFromDevice.setListener(new IShowAdd() {

			@Override
			public void showAdd() {
				// Ads are shown by the host activity; if the host is not a BaseTempActivity the
				// cast fails and the exception is swallowed.
				try {
					((BaseTempActivity) context).showAdd();
				} catch (Exception e) {

				}
			}
		});
		panelPlayMusic.addView(
				viewPlayMusicFromDevice, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	protected void actionSearch(String sKey) {
		// Repeating the current non-empty key does nothing. A new key resets to page 0, clears the
		// playing mark while its index still fits the old list, and empties the list before the
		// request goes out.
		if (sKeySearch == null || sKeySearch.length() == 0
				|| !sKeySearch.equals(sKey)) {
			sKeySearch = sKey;
			nPage = 0;
			if (adapter != null)
				adapter.resetData();
			data = new ArrayList<ObjectBaiHatSearch>();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			search();
		}

	}

	private void search() {
		VMLog.e(TAG, "bat dau search");
		isSearch = true;
		// Captures the key at request time so the callback can tell whether sKeySearch has changed
		// since.
		final String sKey = sKeySearch;
		new VMCommercialService(new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object result, boolean isSusccess) {
				// A reply for a key that a newer search has replaced is dropped.
				if (!sKey.equals(sKeySearch))
					return;
				// The loading state ends even for a failed request; a failure shows no message.
				isSearch = false;
				viewTimKiem.hideLoading();
				try {
					if (isSusccess) {
						ResultSearchBaiHat obj = (ResultSearchBaiHat) result;
						if (obj != null && obj.Data != null
								&& obj.Data.size() > 0) {
							ArrayList<ObjectBaiHatSearch> dsKetQua = new ArrayList<ObjectBaiHatSearch>();
							for (int i = 0; i < obj.Data.size(); i++) {
								ObjectBaiHatSearch temp = obj.Data.get(i);
								// Null rows and rows failing isOk are dropped; a page where all
								// fail still counts as found, so no toast is shown and nothing is
								// added.
								if (temp != null && temp.isOk()) {
									dsKetQua.add(temp);
								}
							}
							// An empty list means this is the first page of the key, so
							// ResultCount becomes nSl; e.g. 20 rows with ResultCount 45 gives nSl
							// 45, and later pages append until 45 rows are held.
							if (data == null || data.size() == 0) {
								data = dsKetQua;
								nSl = obj.ResultCount;
								if (adapter != null)
									adapter.notifyDataSetChanged();
							} else {
								// pos is the old row count, which is the index of the first
								// appended row; with 20 rows and 20 more, the list jumps to row
								// 20.
								int pos = adapter.getCount();
								data.addAll(dsKetQua);
								if (adapter != null)
									adapter.notifyDataSetChanged();
								setListviewSelection(lv, pos);
							}
							// Only a non-empty reply restores OK; an empty or failed reply leaves
							// the flag as it was.
							ViewTimKiemBaiHat.this.bAddMoreItemStatus = ViewTimKiemBaiHat.ADD_MORE_ITEM_STATUS_OK;
						} else {
							Toast.makeText(context,
									context.getString(R.string.data_not_found),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {

				}
			}
		}).getSongSearch(context, sKeySearch, nPage);
	}

	private class AdapterChiTietMuc extends BaseAdapter {
		/**
		 * True from the animation's start to its end, so taps on any row during the animation are
		 * ignored.
		 */
		private boolean click = false;
		/**
		 * Index into data of the row marked as playing, or -1 when none is.
		 */
		private int nViTriBaiHatDangPhat = -1;

		/**
		 * Clears the playing mark and forces every visible row to rebind so its icon changes back.
		 */
		public void resetData() {
			if (nViTriBaiHatDangPhat != -1)
				data.get(nViTriBaiHatDangPhat).select = false;
			nViTriBaiHatDangPhat = -1;
			notifyDataSetInvalidated();
		}

		public AdapterChiTietMuc() {

		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data != null && data.size() > position ? data.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A ViewHolder is built only for a fresh row view; recycled views reuse the one in
			// their tag.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_result_bai_hat_search, null);
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView) convertView
						.findViewById(R.id.item_result_bai_hat_search_tv_ten_bai_hat);
				vh.tvCasy = (TextView) convertView
						.findViewById(R.id.item_result_bai_hat_search_tv_ca_sy);
				vh.tvTheLoai = (TextView) convertView
						.findViewById(R.id.item_result_bai_hat_search_tv_the_loai);
				vh.ivIcon = (ImageView) convertView
						.findViewById(R.id.item_result_bai_hat_search_iv_icon);
				convertView.setTag(vh);
			}
			final ObjectBaiHatSearch group = data.get(position);
			if (group != null) {
				ViewHolder vh = (ViewHolder) convertView.getTag();
				vh.tvName.setText("" + group.Title);
				vh.tvCasy.setText("" + group.Artist);
				vh.tvTheLoai.setText("" + group.Genre);
				if (group.select)
					vh.ivIcon.setImageResource(R.drawable.icon_bai_dang_bat);
				else
					vh.ivIcon.setImageResource(R.drawable.icon_bai_hat);
				// The listener is set on each bind, so a recycled view acts on the position and
				// row it now shows.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (click == false) {

							// danh dau bai hat dang phat
							if (nViTriBaiHatDangPhat != -1)
								data.get(nViTriBaiHatDangPhat).select = false;
							nViTriBaiHatDangPhat = position;
							data.get(nViTriBaiHatDangPhat).select = true;
							Animation animation = AnimationUtils.loadAnimation(
									context, R.anim.zoom_exit);
							animation
									.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {
											// The lyrics request starts with the animation, before
											// the download is chosen at its end.
											getLyric(group.ID);
											click = true;
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {

										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											// Links are tried in the order LinkPlay128,
											// LinkDownload128, LinkPlay320, LinkDownload320,
											// taking the first longer than 5 characters; if none
											// qualifies nothing is downloaded.
											String sLinkDown = "";
											if (group.LinkPlay128 != null
													&& group.LinkPlay128
															.length() > 5)
												sLinkDown = group.LinkPlay128;
											else if (group.LinkDownload128 != null
													&& group.LinkDownload128
															.length() > 5)
												sLinkDown = group.LinkDownload128;
											else if (group.LinkPlay320 != null
													&& group.LinkPlay320
															.length() > 5)
												sLinkDown = group.LinkPlay320;
											else if (group.LinkDownload320 != null
													&& group.LinkDownload320
															.length() > 5)
												sLinkDown = group.LinkDownload320;
											if (sLinkDown != null
													&& sLinkDown.length() > 0) {
												// When the link has exactly one "filename=", only
												// the part after it is URI-encoded and the marker
												// kept: "a?filename=my song.mp3" becomes
												// "a?filename=my%20song.mp3"; otherwise the link is
												// used unchanged.
												String[] tachLink = sLinkDown
														.split("filename=");
												if (tachLink != null
														&& tachLink.length == 2) {
													dowLoadFile(
															group.ID,
															tachLink[0]
																	+ "filename="
																	+ Uri.encode(tachLink[1]),
															data.get(position).Title);
												} else
													dowLoadFile(group.ID,
															sLinkDown,
															data.get(position).Title);
											}
											click = false;
											// Redraws the rows so the icons follow the moved
											// playing mark.
											notifyDataSetInvalidated();
										}
									});
							v.startAnimation(animation);
						}
					}
				});
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView tvName;
			public TextView tvCasy;
			public ImageView ivIcon;
			public TextView tvTheLoai;
		}

	}

	/**
	 * Chooses among three cases: a stored copy for ID is played; an ID equal to the value
	 * FileUtils reports plays the temporary download file; otherwise a download starts into a
	 * folder with room.
	 */
	private void dowLoadFile(String ID, String sLink, String NameBaiHat) {
		VMLog.e(TAG, "link=" + sLink);
		VMLog.e(TAG, "id=" + ID);
		// kiem tra file da ton tai chua
		String sPathLuu = QuanLyLuuTru
				.kiemTraDuLieuTonTai(QuanLyLuuTru.getTenFileMP3LuuTru(ID));
		VMLog.e(TAG, "sPathLuu=" + sPathLuu);
		if (sPathLuu != null && sPathLuu.length() > 0) {
			if (panelPlayMusic != null) {
				panelPlayMusic.setVisibility(View.VISIBLE);
				if (viewPlayMusicFromDevice != null)
					viewPlayMusicFromDevice.setUrl(sPathLuu);
			}
		} else {
			if (ID
					.equals(FileUtils.getLinkCuoiCungVuaDownThanhCong(context))) {
				if (panelPlayMusic != null) {
					panelPlayMusic.setVisibility(View.VISIBLE);
					if (viewPlayMusicFromDevice != null)
						viewPlayMusicFromDevice.setUrl(FileUtils
								.getTempFileDownloadMp3(context));
				}
			} else {
				// tim kiem 1 khong gian luu tru rong
				final String sThuMucDownload = QuanLyLuuTru
						.getVungLuuTruSeTaiFileDownload(context, 10 * 1000000L);
				VMLog.e(TAG, "sThuMucDownload=" + sThuMucDownload);
				// With no folder found nothing is downloaded and the player panel stays as it was.
				if (sThuMucDownload != null && sThuMucDownload.length() > 0) {
					DownloadTask downloadTask = new DownloadTask(
							context,
							"\u0110ang t\u1ea3i b\u00e0i h\u00e1t \" "
									+ NameBaiHat + "\"",
							sThuMucDownload
									+ QuanLyLuuTru.getTenFileMP3LuuTru(ID),
							new DownloadTask.DownLoadTaskListener() {

								@Override
								public void onCancel() {
									VMLog.e(TAG, "cancel");
									if (adapter != null) {
										// A cancelled download clears the playing mark.
										adapter.resetData();
									}
								}

								@Override
								public void onComplete() {
									// Only for a folder whose path contains "data/data", the
									// temporary download file and ID are written with
									// Common.putSetting.
									if (sThuMucDownload.contains("data/data")) {
										Common.putSetting(FileUtils
												.getTempFileDownloadMp3(context),
												ID, context);
									}
								}
							});
					// The player is pointed at the target file right after the download starts,
					// before it has finished.
					downloadTask.execute(sLink);
					if (panelPlayMusic != null) {
						panelPlayMusic.setVisibility(View.VISIBLE);
						if (viewPlayMusicFromDevice != null)
							viewPlayMusicFromDevice
									.setUrl(sThuMucDownload
											+ QuanLyLuuTru
													.getTenFileMP3LuuTru(ID));
					}
				}
			}
		}
	}

	/**
	 * Returns false when the back press closed the player, true to let the caller handle it;
	 * during a search it only restores the page-loading flag and does not stop the request.
	 */
	public boolean actionBack() {
		boolean isBack = true;
		if (isSearch) {
			ViewTimKiemBaiHat.this.bAddMoreItemStatus = ViewTimKiemBaiHat.ADD_MORE_ITEM_STATUS_OK;
			VMLog.e(TAG, "ngung search");
		}
		if (panelPlayMusic != null
				&& panelPlayMusic.getVisibility() == View.VISIBLE) {
			panelPlayMusic.setVisibility(View.GONE);
			if (viewPlayMusicFromDevice != null)
				viewPlayMusicFromDevice.exit();
			if (adapter != null)
				adapter.resetData();
			isBack = false;
		}
		return isBack;
	}

	/**
	 * Lyrics are applied as they arrive, with no check of which row is playing by then.
	 */
	private void getLyric(String iD) {
		new VMCommercialService(new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (isSusccess) {
					try {
						ObjectFullDetailSong obj = (ObjectFullDetailSong) data;
						if (obj != null && obj.Lyrics != null
								&& obj.Lyrics.length() > 0) {
							viewPlayMusicFromDevice.setLyric(obj.Lyrics);
						}
					} catch (Exception e) {
					}
				}
			}
		}).getLyric(context, iD);
	}

	/**
	 * Both call methods only forward to the player and do nothing if it is null.
	 */
	public void CallOfHook() {
		if (viewPlayMusicFromDevice != null)
			viewPlayMusicFromDevice.CallOfHook();
	}

	public void actionCallRinging() {
		if (viewPlayMusicFromDevice != null)
			viewPlayMusicFromDevice.actionCallRinging();
	}

	private void isScrollCompleted() {
		nTongItem = currentVisibleItemCount + currentFirstVisibleItem;
		// Needs the list scrolled off its top row and idle: with 20 rows, first visible 12 and 8
		// visible, nTongItem 20 is at least 19, so the next page loads; a first page that fits on
		// screen never triggers this.
		if (currentVisibleItemCount > 0 && currentFirstVisibleItem > 0
				&& currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (nTongItem >= adapter.getCount() - 1) {

				if (this.bAddMoreItemStatus == ADD_MORE_ITEM_STATUS_OK) {
					this.bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_NONE;
					// chi tai trang tiep khi lan tai truoc da hoan thanh
					addMoreListItem();
				}
			}
		}
	}

	public void addMoreListItem() {
		// With nSl 45 and 40 rows held, nPage goes up by one and a request is sent; at 45 rows
		// nothing happens.
		if (adapter != null && adapter.getCount() < nSl) {
			nPage++;
			viewTimKiem.showLoading(context
					.getString(R.string.wait_to_search));
			search();
		}
	}

	public void setListviewSelection(final ListView list, final int pos) {
		VMLog.e(TAG, "show tai vi tri:" + pos);
		// Posting defers the selection until the list has laid out the rows added by
		// notifyDataSetChanged.
		list.post(new Runnable() {

			@Override
			public void run() {
				list.setSelection(pos);
				// Child views are indexed from the first visible position, so the row is found
				// only if it is on screen.
				View v = list.getChildAt(pos - list.getFirstVisiblePosition());
				if (v != null)
					v.requestFocus();
			}
		});
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view,
				final int scrollState) {
			// The check runs only on state changes, using the position last stored by onScroll.
			currentScrollState = scrollState;
			isScrollCompleted();
		}

		@Override
		public void onScroll(AbsListView view, final int firstVisibleItem,
				final int visibleItemCount, final int totalItemCount) {
			currentFirstVisibleItem = firstVisibleItem;
			currentVisibleItemCount = visibleItemCount;
		}
	};
}
