/*
 * Dropdown-style field that shows one item of a criteria list and lets the user pick another from
 * a popup. setDanhSachHienThi parses the list from JSON and selects the first item. Tapping the
 * text opens a QuanLyCapBacPopup built from the same parsed list; a tap on a row stores its index,
 * shows its title and calls the listener. The index drives getFrom and getTo, and luuTruGiaTri and
 * setKeyLuuTru write and read the selection as JSON in the app settings, while setHienThi picks
 * which side panel the next popup shows.
 */
package com.vn.galtetec.nhacvaloi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vn.galtetec.common.Common;
import com.vn.galtetec.nhacvaloi.IF.QuanLyPopupListener;
import com.vn.galtetec.nhacvaloi.IF.ViewPopupDanhMucTimViecListener;
import com.vn.galtetec.nhacvaloi.R;
import com.vn.galtetec.nhacvaloi.object.CMTieuChiLocViecLam;
import com.vn.galtetec.nhacvaloi.object.ObjectLuuSelectCate;

/**
 * View chọn tiêu chí: hiển thị danh sách tiêu chí trong popup
 *
 */
public class ViewPopupTieuChiTimKiemTimViec extends LinearLayout {

    public final String TAG = "ViewPopupDanhMucTimViec";
    private View layout;
    public TextView tvText;
    /**
     * Index into cmCapBac.mucDanhGia of the selected item; reset to 0 whenever a new list is set,
     * and restored from settings by setKeyLuuTru.
     */
    private int nViTriCapBac = 0;
    private String sDanhSach = "";
    /**
     * One of STATUS_FULL, STATUS_TRAI or STATUS_PHAI; read only when a popup is built, so a change
     * affects the next popup.
     */
    private int status_hien_tai = STATUS_FULL;
    public static final int STATUS_FULL = 1;
    public static final int STATUS_TRAI = 2;
    public static final int STATUS_PHAI = 3;
    private LinearLayout panelRoot;
    private CMTieuChiLocViecLam cmCapBac;
    private Activity context;
    private ViewPopupDanhMucTimViecListener listener;
    /**
     * Settings key for the saved selection, set by setKeyLuuTru and used by luuTruGiaTri.
     */
    private String keyLuuTruSelectCate="";

    public ViewPopupTieuChiTimKiemTimViec(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setListener(ViewPopupDanhMucTimViecListener listener) {
        this.listener = listener;
    }

    public void setCapsLock(boolean bStatus) {
        if (this.tvText != null) {
            this.tvText.setAllCaps(bStatus);
        }
    }

    /**
     * Restores the saved text and index from JSON under sKey. setDanhSachHienThi resets the index
     * to 0 and the text to the first title, so it must run before this for the restored selection
     * to stay. Unparseable saved data is ignored and leaves the current selection as it was.
     */
    public void setKeyLuuTru(String sKey) {
        if (sKey != null) {
            this.keyLuuTruSelectCate = sKey;
            String ketQuaLuuTru = Common.getValueSetting(keyLuuTruSelectCate,
                    context);
            if (ketQuaLuuTru != null && ketQuaLuuTru.length() > 0) {
                try {
                    ObjectLuuSelectCate objLuu = new Gson().fromJson(ketQuaLuuTru,
                            ObjectLuuSelectCate.class);
                    this.tvText.setText(objLuu.name);
                    this.nViTriCapBac = objLuu.Id1;
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Saves the shown text and index as JSON under the key from setKeyLuuTru; any failure is
     * swallowed, and then nothing is saved.
     */
    public void luuTruGiaTri() {
        try {
            ObjectLuuSelectCate obj = new ObjectLuuSelectCate();
            obj.name = "" + tvText.getText().toString();
            obj.Id1 = nViTriCapBac;
            Common.putSetting(keyLuuTruSelectCate, new Gson().toJson(obj),
                    context);
        } catch (Exception ex) {
        }
    }

    public ViewPopupTieuChiTimKiemTimViec(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewPopupTieuChiTimKiemTimViec(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Parses the JSON into cmCapBac and shows the first item. For example, a list whose first
     * entry has title "Any", from 0 and to 5 shows "Any", and getFrom then returns 0.
     */
    public void setDanhSachHienThi(String sDanhSach) {
        this.sDanhSach = sDanhSach;
        try {

            this.cmCapBac = new Gson().fromJson(this.sDanhSach, CMTieuChiLocViecLam.class);
            if (this.cmCapBac != null && this.tvText != null) {
                // An empty or missing item list makes this lookup throw; the exception is printed,
                // but cmCapBac keeps the parsed object.
                this.nViTriCapBac = 0;
                this.tvText.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     *
     * @param pos trái hay phải
     */
    public void setHienThi(int pos) {
        // The stored value is compared with STATUS_TRAI and STATUS_PHAI in the popup constructor;
        // any other value leaves both side panels hidden.
        this.status_hien_tai = pos;
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout as this view's children, so layout
        // refers to this view itself.
        this.layout = layoutInflater.inflate(
                R.layout.view_popup_select, this);

        if (this.tvText == null) {
            this.tvText = (TextView) this.layout
                    .findViewById(R.id.view_popup_select_tv);
            this.tvText.setHint(context.getString(R.string.search_category_title));
            this.tvText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Nothing opens until a list has been parsed; the text turns bold while
                        // the popup is open, and the dismiss listener sets it back.
                        if (ViewPopupTieuChiTimKiemTimViec.this.cmCapBac != null) {
                            tvText.setTypeface(null, Typeface.BOLD);
                            // A new popup, and with it a new adapter, is built on every tap, so it
                            // reflects the current list, selection and status_hien_tai.
                            QuanLyCapBacPopup popup = new QuanLyCapBacPopup();
                            hideKeyboard();
                            popup.show(v);
                        }

                    } catch (Exception e) {
                    }

                }
            });
        }

        if (this.panelRoot == null) {
            this.panelRoot = (LinearLayout) this.layout
                    .findViewById(R.id.view_popup_select_panel_root);
        }
    }

    public void setBackgroundChoView() {
        if (this.panelRoot != null) {
            this.panelRoot
                    .setBackgroundResource(R.drawable.commerce_edittext_bg_n);
        }
    }

    public void setMuiTenChoDS() {
        if (this.tvText != null) {
            this.tvText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_down_tin_tong_hop, 0);
            this.tvText.refreshDrawableState();
            this.tvText.setBackgroundColor(Color.WHITE);
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the selected index, not an item id; it is also 0 when no list is set.
     */
    public int getIdMucLuaChon() {
        return this.nViTriCapBac;
    }

    /**
     *
     * @return từ
     */
    public int getFrom() {
        // -1 stands for no list, a null item list or an index beyond the list, e.g. a restored
        // index of 5 against a three-item list.
        int result = -1;
        try {
            result = this.cmCapBac.mucDanhGia.get(nViTriCapBac).from;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     *
     * @return đến
     */
    public int getTo() {
        // Same fallback as getFrom: -1 when the selected item cannot be read.
        int result = -1;
        try {
            result = this.cmCapBac.mucDanhGia.get(nViTriCapBac).to;
        } catch (Exception e) {
        }
        return result;
    }

    public void setTextColor(int nMaMau) {
        if (this.tvText != null) {
            this.tvText.setTextColor(nMaMau);
        }

    }

    /**
     * Popup listing every item of cmCapBac; it shares nViTriCapBac, tvText and listener with the
     * enclosing view and writes the selection back to them.
     */
    public class QuanLyCapBacPopup extends PopupWindow {
        /**
         * Field initializers run after the PopupWindow super constructor, so the layout exists
         * before setContentView in the constructor body.
         */
        View layout = View.inflate(ViewPopupTieuChiTimKiemTimViec.this.context,
                R.layout.view_children_category_popup, null);
        private ListView lv;
        private AdapterListGia adapterListLoaiThietBi;

        public QuanLyCapBacPopup() {
            super(ViewPopupTieuChiTimKiemTimViec.this.context);
            this.setContentView(layout);
            this.setHeight(LayoutParams.WRAP_CONTENT);
            this.setWidth(LayoutParams.MATCH_PARENT);
            // A background drawable, together with outside-touchable and focusable, lets touches
            // outside the popup and the back key dismiss it.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setOutsideTouchable(true);
            this.setFocusable(true);
            // A touch outside or back closes the popup too, so the field goes back to normal here.
            this.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    tvText.setTypeface(null, Typeface.NORMAL);
                }
            });
            // Tapping the popup's own background closes it without changing the selection.
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvText.setTypeface(null, Typeface.NORMAL);
                    dismiss();
                }
            });

            LinearLayout panelTrai = (LinearLayout) layout
                    .findViewById(R.id.view_children_category_popup_panel_tranparent);
            // Both side panels start hidden; STATUS_TRAI shows the right panel and STATUS_PHAI the
            // left, while STATUS_FULL leaves both hidden.
            panelTrai.setVisibility(View.GONE);
            LinearLayout panelPhai = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_phai);
            panelPhai.setVisibility(View.GONE);

            try {
                if (status_hien_tai == STATUS_TRAI) {
                    panelPhai.setVisibility(View.VISIBLE);
                } else if (status_hien_tai == STATUS_PHAI) {
                    panelTrai.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }

            LinearLayout panelChinh = (LinearLayout) layout
                    .findViewById(R.id.view_children_category_popup_panel_tranparent_2);
            panelChinh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvText.setTypeface(null, Typeface.NORMAL);
                    dismiss();
                }
            });

            this.lv = (ListView) layout
                    .findViewById(R.id.popup_loai_thiet_bi_lv);
            this.adapterListLoaiThietBi = new AdapterListGia(
                    new QuanLyPopupListener() {

                        @Override
                        public void QuanLyPopupListener_onClick(int pos) {
                            // The popup closes first; then the index, text and normal typeface are
                            // updated and the outer listener is told. A failing title lookup skips
                            // the listener call, but the index is already stored by then.
                            dismiss();
                            try {
                                nViTriCapBac = pos;
                                tvText.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
                                tvText.setTypeface(null, Typeface.NORMAL);
                                if (listener != null) {
                                    listener.ViewPopupDanhMucTimViecListener_onSelected();
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
            this.lv.setAdapter(this.adapterListLoaiThietBi);
        }

        public void show(View v) {
            // Anchors the popup just below v, the tapped text field.
            this.showAsDropDown(v);
        }

        private class AdapterListGia extends BaseAdapter {

            /**
             * Background colour of the selected row.
             */
            public final int MA_MAU_ITEM_CON_DANG_CHON = 0xFF2377BC;
            private int nMaMauBackgroundItem = 0xFF191919;
            private int nMaMauTextItem = Color.WHITE;
            private QuanLyPopupListener listener;

            public AdapterListGia(QuanLyPopupListener listener) {
                this.listener = listener;
            }

            public void setMaMau(int nMaMauBackground, int nMaMauText) {
                this.nMaMauBackgroundItem = nMaMauBackground;
                this.nMaMauTextItem = nMaMauText;
            }

            @Override
            public int getCount() {
                // Zero rows when no list or item list has been parsed.
                return cmCapBac != null && cmCapBac.mucDanhGia != null ? cmCapBac.mucDanhGia.size()
                        : 0;
            }

            @Override
            public Object getItem(int position) {
                return cmCapBac != null && cmCapBac.mucDanhGia != null
                        && cmCapBac.mucDanhGia.size() > position ? cmCapBac.mucDanhGia
                        .get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0; rows are told apart only by position.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView,
                                ViewGroup parent) {

                // New rows are inflated once and keep their child views in a ViewHolder tag, which
                // recycled rows reuse.
                if (convertView == null) {
                    convertView = View
                            .inflate(
                                    ViewPopupTieuChiTimKiemTimViec.this.context,
                                    R.layout.item_adapter_list_childrend_category, null);
                    ViewHolder vh = new ViewHolder();

                    vh.tvName = (TextView) convertView
                            .findViewById(R.id.item_adapter_list_children_tv);
                    vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);

                    vh.panelRoot = (RelativeLayout) convertView
                            .findViewById(R.id.item_adapter_list_children_panel_root);
                    convertView.setTag(vh);
                }

                CMTieuChiLocViecLam.IteLuongViecLam group = cmCapBac.mucDanhGia
                        .get(position);
                if (group != null) {
                    ViewHolder vh = (ViewHolder) convertView
                            .getTag();
                    vh.tvName.setText("" + group.title);
                    vh.tvName.setTextColor(this.nMaMauTextItem);

                    vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);

                    // Only a selected index above 0 is highlighted, so the first item never shows
                    // as selected; e.g. index 2 colours row 2, while index 0 colours no row.
                    if (position == nViTriCapBac
                            && nViTriCapBac != 0) {
                        vh.ivStatus.setVisibility(View.GONE);

                        convertView
                                .setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);

                    } else {
                        // The status icon is hidden in both cases.
                        vh.ivStatus.setVisibility(View.GONE);

                        convertView
                                .setBackgroundColor(this.nMaMauBackgroundItem);
                    }
                }

                // The click listener is set on every bind, since a recycled row may now stand at a
                // different position.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AdapterListGia.this.listener != null) {
                            AdapterListGia.this.listener.QuanLyPopupListener_onClick(position);
                        }
                    }
                });
                return convertView;
            }

            public class ViewHolder {
                public TextView tvName;
                public ImageView ivStatus;
                public RelativeLayout panelRoot;
            }
        }

    }
}
