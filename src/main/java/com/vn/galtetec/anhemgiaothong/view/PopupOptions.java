/*
 * Drop-down popup that lists the strings in data and reports the index of the tapped row to a
 * QuanLyPopupListener. The constructor inflates popup_options, makes the popup full width and
 * focusable, and shows at most one of two side panels depending on the mode it is given. Tapping
 * the root layout or the transparent middle panel closes the popup. AdapterListGia renders each
 * string, and a tap on a row dismisses the popup before calling the listener with that row's
 * position.
 */
package com.vn.galtetec.anhemgiaothong.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vn.galtetec.anhemgiaothong.R;

import java.util.ArrayList;

/**
 * POPUP OPTIONS LIST
 */
public class PopupOptions extends PopupWindow{

	private Context context;
	private ListView lv;
	private AdapterListGia adapterListLoaiThietBi;
	private ArrayList<String> data;
	View layout;
	/**
	 * Mode mapping in the constructor: STATUS_FULL (1) keeps both side panels hidden, STATUS_TRAI
	 * (2) shows popup_options_panel_phai, and STATUS_PHAI (3) shows
	 * popup_options_panel_tranparent.
	 */
	public static final int STATUS_FULL=1;
	public static final int STATUS_TRAI=2;
	public static final int STATUS_PHAI=3;

	private int status_hien_tai = STATUS_FULL;

	//save listener of PopupOptions
	private QuanLyPopupListener listener;

	public PopupOptions(final Context context, int status_hien_tai, ArrayList<String> data){
		super(context);
		this.context=context;
		this.data=data;
		layout=View.inflate(context, R.layout.popup_options, null);
		setContentView(layout);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// PopupWindow needs some background drawable before it reacts to outside touches and the
		// back key, so an empty one is set.
		this.setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);

		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		LinearLayout panelTrai=(LinearLayout) layout.findViewById(R.id.popup_options_panel_tranparent);
		// Both side panels start hidden. The block below re-shows at most one of them: for
		// example, mode 2 makes only panel_phai visible.
		panelTrai.setVisibility(View.GONE);
		LinearLayout panelPhai=(LinearLayout) layout.findViewById(R.id.popup_options_panel_phai);
		panelPhai.setVisibility(View.GONE);

		try {
			if (status_hien_tai==STATUS_TRAI) {
				panelPhai.setVisibility(View.VISIBLE);
			}else if (status_hien_tai==STATUS_PHAI) {
				panelTrai.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
		}
		//NOTE:setOutsideTouchable(bl) nên set false cho click ở ngoài k dismiss
		//vị bên trong đã dismis thì tranh bị dissmis 2 lần=>crash
		LinearLayout panelChinh=(LinearLayout) layout.findViewById(R.id.popup_options_panel_tranparent_2);
		panelChinh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		lv=(ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
		adapterListLoaiThietBi=new AdapterListGia();
		lv.setAdapter(adapterListLoaiThietBi);
	}

	public void setListener(QuanLyPopupListener listener) {
		this.listener = listener;
	}

	public void show(View view){
		// Anchors the popup directly below the given view, using its full-width layout.
		showAsDropDown(view);
	}

	/**
	 * Adapter for the options list
	 */
	private class AdapterListGia extends BaseAdapter{

		public AdapterListGia() {

		}

		@Override
		public int getCount() {
			// A null list shows as an empty popup instead of failing.
			return (data != null) ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past the end of the list yield null instead of throwing.
			return (data != null && data.size() > position) ? data.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart by the position passed to the
			// listener.
			return 0;
		}
		public class ViewHolder{
			public TextView tvName;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v=convertView;
			// A recycled row already carries its ViewHolder tag, so inflation and view lookup
			// happen only for new rows.
			if (convertView==null) {
				v=View.inflate(context, R.layout.item_popup_options, null);
				ViewHolder vh=new ViewHolder();
				vh.tvName=(TextView) v.findViewById(R.id.item_popup_options_tv);
				v.setTag(vh);
			}
			String group=data.get(position);
			if (group != null) {
				ViewHolder vh=(ViewHolder) v.getTag();
				vh.tvName.setText(""+group);
			}
			// The click handler is re-attached on every bind so that the captured position matches
			// the item the reused row now shows.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// dismiss() runs first, so the popup is already closed when the listener
					// receives the position.
					dismiss();
					if (listener != null) {
						listener.PopupOptionsListener_onSelected(position);
					}
				}
			});
			return v;
		}

	}
	/**
	 * LISTENNER OF PopupOptions
	 */
	public interface QuanLyPopupListener{
		/**
		 * select
		 * @param position
		 */
		public void PopupOptionsListener_onSelected(int position);
	}
}
