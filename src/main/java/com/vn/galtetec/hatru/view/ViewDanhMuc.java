/*
 * Shows a fixed set of lullaby categories as a tappable grid, each with a title and an icon. The
 * data list, the grid and its inner adapter are built when the view is constructed, and the
 * adapter reads the shared data list directly. Tapping a cell plays a zoom-out animation, and only
 * when that animation ends is the matching ObjectDanhMuc handed to the registered
 * ViewDanhMucListener. Only the one-argument constructor fills data, so views inflated from XML
 * show an empty grid until data is assigned.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vn.galtetec.common.Common;
import com.vn.galtetec.common.ScreenInfo;
import com.vn.galtetec.hatru.R;
import com.vn.galtetec.hatru.object.ObjectDanhMuc;

import java.util.ArrayList;

/**
 * The grid inflated from R.layout.view_danh_muc is a child of this LinearLayout, because inflate
 * is given this as root.
 */
public class ViewDanhMuc extends LinearLayout {
	public final String TAG = "ViewDanhMuc";
	private View layout;
	private GridView lv;
	private AdapterDanhMuc adapter;
	private Context context;
	private ViewDanhMucListener listener;
	public ArrayList<ObjectDanhMuc> data;
	/**
	 * Number of columns used only for the cell height calculation below, so it has to agree with
	 * the grid's column setting in the layout.
	 */
	int colum = 3;
	/**
	 * Minimum cell height in pixels, recomputed in initView and applied to every cell in getView.
	 */
	int minH=1;
	public ViewDanhMuc(Context context) {
		super(context);
		this.context = context;
		initData();
		initView();
	}

	public ViewDanhMuc(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewDanhMuc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	/**
	 * The null check keeps repeated calls from adding the four categories a second time; the text
	 * file names are stored on each item for whoever handles the click.
	 */
	public void initData() {
		if(data==null){
			data = new ArrayList<ObjectDanhMuc>();
			data.add(new ObjectDanhMuc("Giai điệu miền Bắc",
					R.drawable.icon_nhac_mien_bac, "hat_ru_mien_bac.txt"));
			data.add(new ObjectDanhMuc(	"Giai điệu miền Trung",
					R.drawable.icon_nhac_mien_trung, "hat_ru_mien_trung.txt"));
			data.add(new ObjectDanhMuc("Giai điệu miền Nam",
					R.drawable.icon_nhac_mien_nam, "hat_ru_mien_nam.txt"));
			data.add(new ObjectDanhMuc("Giai điệu không lời quốc tế",
					R.drawable.icon_nhac_nuoc_ngoai, "hat_ru_nuoc_ngoai.txt"));
		}
	}
	/**
	 * Inflates the layout, attaches the adapter and sizes cells; it needs context set beforehand,
	 * which every constructor does first.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = layoutInflater.inflate(R.layout.view_danh_muc, this);
		lv = (GridView) layout.findViewById(R.id.view_danh_muc_gridView1);

		adapter = new AdapterDanhMuc();
		lv.setAdapter(adapter);
		// square-ish cells: screen width minus 5dp gaps, split across the columns
		 minH =(ScreenInfo.getScreenWidth(context)-(colum+1)*Common.convertDiptoPix(5, context))/colum;
		// For example, a 1080 px wide screen with 5dp = 15 px gives (1080 − 4·15) / 3 = 340 px per
		// cell.
		adapter.notifyDataSetChanged();
	}

	private class AdapterDanhMuc extends BaseAdapter {

		public AdapterDanhMuc() {
		}

		@Override
		public int getCount() {
			// A null list yields zero cells rather than an exception.
			return (data != null) ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (data != null && data.size() > position) ? data
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their ViewHolder in the tag, so child lookups happen only when a
			// cell is first inflated.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_view_danh_muc, null);
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView) convertView
						.findViewById(R.id.item_view_danh_muc_tv_tieu_de);
				vh.ivIcon = (ImageView) convertView
						.findViewById(R.id.item_view_danh_muc_iv_icon);
				vh.panelRoot = (LinearLayout) convertView
						.findViewById(R.id.item_view_danh_muc_panel_chinh);
				convertView.setTag(vh);
			}

			ObjectDanhMuc group = data.get(position);
			if (group != null) {
				ViewHolder vh = (ViewHolder) convertView.getTag();
				// Concatenating with an empty string turns a null name into the text "null"
				// instead of throwing.
				vh.tvName.setText("" + group.sName);
				vh.ivIcon.setImageResource(group.nIcon);
			}

			// The click listener is set again on every bind so a recycled cell reports its current
			// position, not the one it was first built for.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Animation animation = AnimationUtils.loadAnimation(context,
							R.anim.zoom_exit);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Selection is reported only after the exit animation finishes, so the
							// animation plays fully before the listener acts.
							ChuyenGiaoDienLuaChon(position);
						}
					});
					v.startAnimation(animation);
				}
			});
			convertView.setMinimumHeight(minH);
			return convertView;
		}

		public class ViewHolder {
			public TextView tvName;
			public ImageView ivIcon;
			public LinearLayout panelRoot;
		}
	}

	/**
	 * Drops the click when no listener is set or the position is outside the list, for example
	 * after data was shrunk.
	 */
	private void ChuyenGiaoDienLuaChon(int position) {
		if (listener != null) {
			if (data != null && data.size() > position && position >= 0) {
				listener.onClickItem(data.get(position));
			}
		}
	}

	public void setListener(ViewDanhMucListener lis) {
		this.listener = lis;
	}

	public static interface ViewDanhMucListener {
		public void onClickItem(ObjectDanhMuc danhMuc);
	}
}
