/*
 * Lists traffic warning points in a ListView through the inner AdapterATM, which reads the outer
 * data list directly. loadData swaps that list after clearing the previous selection. Each row
 * gets an icon and label from its warning type plus its rounded distance. Tapping a row marks its
 * item selected and plays an animation, and further taps are ignored until the animation ends.
 */
package com.vn.galtetec.anhemgiaothong.view;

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

import com.vn.galtetec.anhemgiaothong.R;
import com.vn.galtetec.anhemgiaothong.object.ObjectDiemDenGiaoThong;
import com.vn.galtetec.anhemgiaothong.object.ObjectLoaiCanhBao;

import java.util.ArrayList;

public class ViewDanhSachDiemDenGiaoThong extends LinearLayout{
	public final String TAG = "ViewDanhSachDiemDenGiaoThong";
	
	private Context context;
	private ListView lv;
	private View layout;
	private AdapterATM adapter;
	/**
	 * Only the one-argument constructor creates this list. With the other constructors it stays
	 * null until loadData, and getCount reports 0.
	 */
	private ArrayList<ObjectDiemDenGiaoThong> data;
	
	public ViewDanhSachDiemDenGiaoThong(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ViewDanhSachDiemDenGiaoThong(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewDanhSachDiemDenGiaoThong(Context context) {
		super(context);
		this.context = context;
		initData();
		initView();
	}
	
	private void initData() {
		if(data==null){
			data = new ArrayList<ObjectDiemDenGiaoThong>();
		}
	}
	
	private void initView() {
		layout = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_danh_sach_atm, this);

		lv = (ListView) layout.findViewById(R.id.view_danh_sach_atm_lv);
		adapter = new AdapterATM();
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	
	}

	public boolean actionBack(){
		return true;
	}
	
	public void loadData(ArrayList<ObjectDiemDenGiaoThong> ds){
		// A null list is ignored and the old one stays. A non-null list is kept by reference, so
		// the adapter shows that same list.
		if(ds!=null){
			// The selected index belongs to the old list, so it is cleared first.
			adapter.resetData();
			data = ds;
			adapter.notifyDataSetChanged();
		}
	}
	
	
	private class AdapterATM extends BaseAdapter {
		/**
		 * click is true from animation start to end and blocks new taps. nViTriATMChon is the
		 * index of the selected item in data, or -1 for none.
		 */
		private boolean click = false;
		private int nViTriATMChon = -1;
		public AdapterATM() {

		}
		public void resetData(){
			// The item at the stored index in the current list is unmarked before the index is
			// reset and the rows are redrawn.
			if(nViTriATMChon!=-1){
				data.get(nViTriATMChon).select=false;
			}
			nViTriATMChon = -1;
			notifyDataSetInvalidated();
			
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions beyond the list size return null instead of throwing.
			return data != null && data.size() > position ? data.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// New rows inflate the layout and store their ViewHolder in the tag; recycled rows
			// reuse the holder read back below.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.view_chi_tiet_item_diem_den,
						null);
				vh = new ViewHolder();
				vh.tvDiaChi = (TextView) convertView
						.findViewById(R.id.item_view_chi_tiet_atm_tv_dia_chi);
				vh.ivIcon = (ImageView) convertView
						.findViewById(R.id.item_view_chi_tiet_atm_iv_icon);
				vh.panelRoot = (LinearLayout) convertView
						.findViewById(R.id.item_view_chi_tiet_atm_panel_chinh);
				
				convertView.setTag(vh);
			}
			ObjectDiemDenGiaoThong group = data.get(position);
			
			if (group != null) {
				vh = (ViewHolder)convertView.getTag();
				// moTa is overwritten on the item itself. A type matching none of these keeps
				// whatever icon the recycled row had.
				if(group.loaiCanhBao==ObjectLoaiCanhBao.CANH_BAO_HUGO){
					vh.ivIcon.setImageResource(R.drawable.icon_hugo);
					group.moTa ="Hugo";
				}else
					if(group.loaiCanhBao==ObjectLoaiCanhBao.CANH_BAO_BAN_TOC_DO){
						vh.ivIcon.setImageResource(R.drawable.icon_speed_gun);
						group.moTa = "Bắn tốc độ";
					}
				if(group.loaiCanhBao==ObjectLoaiCanhBao.CANH_BAO_TAC_DUONG){
					vh.ivIcon.setImageResource(R.drawable.icon_traffic_jam);
					group.moTa = "Tắc đường";
				}
				// Rounds to two decimals in place, e.g. 1.23456 gives 123.456, rounds to 123 and
				// becomes 1.23, shown as "Hugo( cách 1.23km)".
				group.distance = Math.round(group.distance*100.0)/100.0;
				vh.tvDiaChi.setText(group.moTa+"( cách "+group.distance+"km)");
				
				
				
				// The listener is set again on every getView, so the position it holds matches the
				// row's current item.
				convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!click) {
									if(nViTriATMChon!=-1){
										data.get(nViTriATMChon).select=false;
									}
									nViTriATMChon = position;
									data.get(nViTriATMChon).select=true;
									Animation animation = AnimationUtils.loadAnimation(
											context, R.anim.zoom_exit);
									animation.setAnimationListener(new Animation.AnimationListener() {
												@Override
												public void onAnimationStart(
														Animation animation) {
													click = true;
												}

												@Override
												public void onAnimationRepeat(
														Animation animation) {
												}

												@Override
												public void onAnimationEnd(
														Animation animation) {
													click = false;
													// The redraw happens only after the animation, so
													// the new selection shows once the zoom_exit
													// animation has played.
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
			public TextView tvDiaChi;
			public ImageView ivIcon;
			public LinearLayout panelRoot;
		}

	}
}
