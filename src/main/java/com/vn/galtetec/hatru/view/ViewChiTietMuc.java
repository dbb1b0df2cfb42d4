/*
 * Lists the songs of one category and plays the tapped one. loadData parses the category's asset
 * file into data. Tapping a row marks it selected and runs a zoom animation, and GiaoDienChoiNhac
 * then passes the lyric and a download link to dowLoadFile. That method plays a stored copy, the
 * last finished download, or a file that a newly started DownloadTask writes. actionBack closes
 * the player panel and clears the selection.
 */
package com.vn.galtetec.hatru.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vn.galtetec.base.BaseTempActivity;
import com.vn.galtetec.base.I.IShowAdd;
import com.vn.galtetec.common.Common;
import com.vn.galtetec.common.DownloadTask;
import com.vn.galtetec.common.FileUtils;
import com.vn.galtetec.common.QuanLyLuuTru;
import com.vn.galtetec.common.VMLog;
import com.vn.galtetec.hatru.R;
import com.vn.galtetec.hatru.object.LINK;
import com.vn.galtetec.hatru.object.ObjectDanhMuc;
import com.vn.galtetec.hatru.object.ResultListSongMienBac;
import com.vn.galtetec.hatru.object.ResultListSongMienBac.ItemSongHatRu;
import com.vn.galtetec.music.ViewPlayMusicFromDevice;

import java.util.ArrayList;

public class ViewChiTietMuc  extends LinearLayout{

	public final String TAG = "ViewChiTietMuc";
	
	private Context context;
	private View layout;
	
	private ListView lv;
	private ArrayList<ItemSongHatRu> data;
	private AdapterChiTietMuc adapter;
	
	private LinearLayout panelPlayMusic;
	private ViewPlayMusicFromDevice viewPlayMusicFromDevice;

	int colum = 3;
	int minH = 1;
	
	/**
	 * Only this constructor creates the empty list; the other two leave data null until loadData,
	 * and getCount returns 0 for that.
	 */
	public ViewChiTietMuc(Context context) {
		super(context);
		this.context = context;
		initData();
		initView();
	}

	public ViewChiTietMuc(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewChiTietMuc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initData() {
		if (data == null) {
			data = new ArrayList<ResultListSongMienBac.ItemSongHatRu>();
		}
	}
	
	private void initView() {
		// With this as root the children attach straight to this LinearLayout, and the returned
		// layout is this view itself.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.view_chi_tiet_muc, this);
		
		lv = (ListView)layout.findViewById(R.id.view_chi_tiet_muc_lv);
		adapter = new AdapterChiTietMuc();
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		panelPlayMusic = (LinearLayout)layout.findViewById(R.id.view_chi_tiet_muc_panel_play_music);
		// The empty handler makes the panel clickable, so it takes taps that land on it instead of
		// letting them fall through.
		panelPlayMusic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		viewPlayMusicFromDevice = new ViewPlayMusicFromDevice(context);
		viewPlayMusicFromDevice.setListener(new IShowAdd() {
			
			@Override
			public void showAdd() {
				// If the context is not a BaseTempActivity, the cast exception is swallowed and
				// showAdd is skipped.
				try {
					((BaseTempActivity)context).showAdd();
				} catch (Exception e) {
				}
			}
		});
		panelPlayMusic.addView(viewPlayMusicFromDevice, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}
	
	/**
	 * The stored file is named from "HatRu" plus the song id, so id 7 gives HatRu7.
	 */
	private void GiaoDienChoiNhac(int position) {
		viewPlayMusicFromDevice.setLyric(data.get(position).lyric);
		dowLoadFile("HatRu" + data.get(position).id, LINK.PRE_LINK_MUSIC + Common.enCodeUrl(data.get(position).source), data.get(position).name);
	}
	
	/**
	 * Checked in order: a stored file is played; if ID is the last recorded download, the temp mp3
	 * is played; otherwise a download starts. In the last case the player URL is set right after
	 * the task starts, before onComplete.
	 */
	private void dowLoadFile(final String ID, String sLink, String NameBaiHat) {
		VMLog.e(TAG, "link=" + sLink);
		VMLog.e(TAG, "id=" + ID);
		
		final String sPathLuu = QuanLyLuuTru.kiemTraDuLieuTonTai(QuanLyLuuTru.getTenFileMP3LuuTru(ID));
		VMLog.e(TAG, "sPathLuu=" + sPathLuu);
		if (sPathLuu != null && sPathLuu.length() > 0) {
			// lâ đã click lần thứ 2 
			if (panelPlayMusic != null) {
				panelPlayMusic.setVisibility(View.VISIBLE);
				if (viewPlayMusicFromDevice != null) {
					viewPlayMusicFromDevice.setUrl(sPathLuu);
				}
			}
		} else {
			// chưa từng click lần nào
			if (ID.equals(FileUtils.getLinkCuoiCungVuaDownThanhCong(context))) {
				if (panelPlayMusic != null) {
					panelPlayMusic.setVisibility(View.VISIBLE);
					if (viewPlayMusicFromDevice != null) {
						viewPlayMusicFromDevice.setUrl(FileUtils.getTempFileDownloadMp3(context));
					}
				}
			} else {
				// A null or empty folder result skips the download and leaves the panel as it was.
				final String sThuMucDownload = QuanLyLuuTru.getVungLuuTruSeTaiFileDownload(context, 10000000);
				VMLog.e(TAG, "sThuMucDownload=" + sThuMucDownload);
				if (sThuMucDownload != null && sThuMucDownload.length() > 0) {
					final DownloadTask downloadTask = new DownloadTask(context, "Đang tải bài hát \" " + NameBaiHat +"\""
							, sThuMucDownload + QuanLyLuuTru.getTenFileMP3LuuTru(ID) 
							, new DownloadTask.DownLoadTaskListener() {
						
						@Override
						public void onComplete() {
							// Only folders whose path contains data/data store ID through
							// Common.putSetting together with the temp mp3 path.
							if (sThuMucDownload.contains("data/data")) {
								Common.putSetting(FileUtils.getTempFileDownloadMp3(context), ID, context);
							}
						}

						@Override
						public void onCancel() {
							// A cancelled download clears the row highlight.
							VMLog.e(TAG, "cancel");
							if (adapter != null) {
								adapter.resetData();
							}
						}
					});
					downloadTask.execute(sLink);
					if (panelPlayMusic != null) {
						panelPlayMusic.setVisibility(View.VISIBLE);
						if (viewPlayMusicFromDevice != null) {
							viewPlayMusicFromDevice.setUrl(sThuMucDownload + QuanLyLuuTru.getTenFileMP3LuuTru(ID));
						}
					}
				}
			}
		}
		
	}

	/**
	 * Returns true when the player panel is not visible, so the caller handles back as usual.
	 * Otherwise back hides the panel, calls exit, clears the highlight and returns false.
	 */
	public boolean actionBack() {
		boolean isActionBack = true;
		// fasle quen nut back thi dong list ban ghi xuong
		if (panelPlayMusic != null && panelPlayMusic.getVisibility() == View.VISIBLE) {
			panelPlayMusic.setVisibility(View.GONE);
			if (viewPlayMusicFromDevice != null) {
				viewPlayMusicFromDevice.exit();
				
			}
			if (adapter != null) {
				adapter.resetData();
			}
			isActionBack = false;
		} 
		return isActionBack;
	}
	
	// only object not null
	public void loadData(ObjectDanhMuc obj) {
		
		if (obj != null) {
			// If the JSON is malformed or has no data field, the previous list stays, because the
			// exception is caught and logged.
			String sNoiDung = FileUtils.LoadDataFromAsset(context, obj.sDataName);
			VMLog.e(TAG, "sNoiDung=" + sNoiDung);
			try {
				ResultListSongMienBac objSong = new Gson().fromJson(sNoiDung, ResultListSongMienBac.class);
				if (objSong != null && objSong.data != null) {
					// The list is replaced, not merged; the adapter reads this field directly, so
					// notifying it is enough to redraw.
					data = objSong.data;
					VMLog.e(TAG, "ds bai hat = " + data.size());
					adapter.notifyDataSetChanged();				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void CallOfHook() {
		if (viewPlayMusicFromDevice != null) {
			viewPlayMusicFromDevice.CallOfHook();
		}
	}
	
	public void actionCallRinging() {
		if (viewPlayMusicFromDevice != null) {
			viewPlayMusicFromDevice.actionCallRinging();
		}
	}
	
	/**
	 * nViTriBaiHatDangPhat holds the selected row or -1. click blocks new taps while a tap's
	 * animation runs.
	 */
	private class AdapterChiTietMuc extends BaseAdapter {
		
		public class ViewHolder {
			public TextView tvName;
			
			public ImageView ivIcon;
			
			public LinearLayout panelRoot;
		}
		
		private int nViTriBaiHatDangPhat;
		private boolean  click = false;
		
		/**
		 * The highlight lives on the item's select flag, so it must be cleared there and not only
		 * in the index.
		 */
		public void resetData() {
			if (nViTriBaiHatDangPhat != -1) {
				data.get(nViTriBaiHatDangPhat).select = false;// reset data
			}
			nViTriBaiHatDangPhat = -1;
			notifyDataSetInvalidated();
		}
		
		public AdapterChiTietMuc() {
			nViTriBaiHatDangPhat = -1;
		}
		
		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data != null && data.size() > position ? data.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Rows are inflated once and then reused; the ViewHolder in the tag avoids repeating
			// the view lookups.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_view_chi_tiet_muc, null);
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView)convertView.findViewById(R.id.item_view_chi_tiet_muc_tv_ten_bai_hat);
				vh.ivIcon = (ImageView)convertView.findViewById(R.id.item_view_chi_tiet_muc_iv_icon);
				vh.panelRoot = (LinearLayout)convertView.findViewById(R.id.item_view_chi_tiet_muc_panel_chinh);
				convertView.setTag(vh);
			}

			final ItemSongHatRu group = data.get(position);
			if (group != null) {
				ViewHolder vh = (ViewHolder) convertView.getTag();
				vh.tvName.setText(""+group.name);
				
				if (group.select) {
					vh.ivIcon.setImageResource(R.drawable.icon_bai_dang_bat);
				} else {
					vh.ivIcon.setImageResource(R.drawable.icon_bai_hat);
				}
			
				// A new listener is set on every bind because it captures position, and a reused
				// row must not keep an old one.
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						// The selection moves at once, but playback starts only when the animation
						// ends. For example, tapping row 2 while row 5 is selected clears 5 and
						// marks 2, then plays 2. click stays true between start and end, so taps
						// during that time are ignored.
						if (!click) {
							if (nViTriBaiHatDangPhat != -1) {
								data.get(nViTriBaiHatDangPhat).select = false;// reset data
							}
							nViTriBaiHatDangPhat = position;
							data.get(nViTriBaiHatDangPhat).select = true;
							Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_exit);
							animation.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									click = true;
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									GiaoDienChoiNhac(position);
									click = false;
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
	}

}
