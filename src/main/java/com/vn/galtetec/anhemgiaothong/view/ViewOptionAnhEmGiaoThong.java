/*
 * Puts a row of controls on a navigation screen: a help button, a toggle between two road ranges,
 * and three buttons that report a warning type at the current position. The range toggle writes
 * the shared DataStatic.phamVi and DataStatic.ZOOM values and then tells the optional listener.
 * Each warning button shows a thank-you toast at once. A report is sent only when
 * AnhEmGiaoThongUtil allows that warning type. The report is filled from the DataStatic position
 * and IMEI plus a session, and is posted through AnhEmGiaoThongService.
 */
package com.vn.galtetec.anhemgiaothong.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongUtil.AnhEmGiaoThongUtil;
import com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongUtil.Sercurity;
import com.vn.galtetec.anhemgiaothong.Iface.ISearchAnhEmGiaoThongListener;
import com.vn.galtetec.anhemgiaothong.R;
import com.vn.galtetec.anhemgiaothong.datastatic.DataStatic;
import com.vn.galtetec.anhemgiaothong.object.ObjectCanhBao;
import com.vn.galtetec.anhemgiaothong.object.ObjectLoaiCanhBao;
import com.vn.galtetec.anhemgiaothong.object.ObjectPhamVi;
import com.vn.galtetec.anhemgiaothong.service.AnhEmGiaoThongService;
import com.vn.galtetec.common.VMLog;
import com.vn.galtetec.service.VMCommercialServiceHandle;

public class ViewOptionAnhEmGiaoThong extends LinearLayout {
	/**
	 * Kept as an Activity rather than a plain Context, because canhBao needs getLayoutInflater and
	 * the help dialog is built from it.
	 */
	private Activity context;
	private ISearchAnhEmGiaoThongListener listener;
	private View layout;
	private TextView tvHelp, tvPhamVi;
	private ImageView tvCanhBaoHugo, tvCanhBaoTacDuong, tvCanhBaoBanTocDo;
	private boolean searchList = false;

	public ViewOptionAnhEmGiaoThong(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ViewOptionAnhEmGiaoThong(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewOptionAnhEmGiaoThong(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children to this LinearLayout and returns
		// that root, so the findViewById calls below search the new children.
		layout = inflater.inflate(R.layout.view_option_anh_em_giao_thong, this);
		tvHelp = (TextView) layout
				.findViewById(R.id.location_fragment_navigator_iv_category);
		tvHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionShowHelp();
			}
		});

		tvPhamVi = (TextView) layout
				.findViewById(R.id.location_fragment_navigator_tv_pham_vi);
		tvPhamVi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle between city range (0) and suburban range (1)
				if (DataStatic.phamVi == ObjectPhamVi.NOI_DO) {
					DataStatic.phamVi = ObjectPhamVi.NGOAI_O;
					tvPhamVi.setText(R.string.pham_vi_ngoai_thanh);
					DataStatic.ZOOM = DataStatic.ZOOM_QUOC_LO;
				} else {
					DataStatic.phamVi = ObjectPhamVi.NOI_DO;
					tvPhamVi.setText(R.string.pham_vi_thanh_pho);
					DataStatic.ZOOM = DataStatic.ZOOM_CITY;
				}
				// The shared range and zoom change even when no listener is set; only the
				// notification is skipped.
				if (listener != null) {
					listener.change(DataStatic.phamVi);
				}
			}
		});

		tvCanhBaoHugo = (ImageView) layout
				.findViewById(R.id.location_fragment_navigator_iv_hugo_notification);
		tvCanhBaoHugo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				canhBao(ObjectLoaiCanhBao.CANH_BAO_HUGO);
			}
		});
		tvCanhBaoTacDuong = (ImageView) layout
				.findViewById(R.id.location_fragment_navigator_iv_traffic_notification);
		tvCanhBaoTacDuong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				canhBao(ObjectLoaiCanhBao.CANH_BAO_TAC_DUONG);
			}
		});
		tvCanhBaoBanTocDo = (ImageView) layout
				.findViewById(R.id.location_fragment_navigator_iv_speed_gun_notification);
		tvCanhBaoBanTocDo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				canhBao(ObjectLoaiCanhBao.CANH_BAO_BAN_TOC_DO);
			}
		});

		// This runs from the constructors, before setListener can be called, so listener is still
		// null here and hideList is not reached.
		showViewSearchMap();
	}

	/**
	 * The toast is shown before the permission check, so the user sees it whether or not a report
	 * is actually sent.
	 */
	private void canhBao(int loaiCanhBao) {
		AnhEmGiaoThongUtil.showThongBaoToast(tvPhamVi, context,
				context.getLayoutInflater(), context.getString(R.string.cam_on), R.drawable.icon_like);
		if (AnhEmGiaoThongUtil.choPhepCanhBao(loaiCanhBao)) {
			ObjectCanhBao objectCanhBao = new ObjectCanhBao();
			objectCanhBao.lat = DataStatic.lat;
			objectCanhBao.lng = DataStatic.lng;
			objectCanhBao.deviceId = "deviceId";
			objectCanhBao.imei = DataStatic.IMEI;
			objectCanhBao.nhaMang = "VinaPhone";
			objectCanhBao.os = "Android";
			objectCanhBao.loaiCanhBao = loaiCanhBao;
			objectCanhBao.session = AnhEmGiaoThongUtil.getSession(context);

			// The completion handler only logs, casting the condition to String; the success flag
			// is not used.
			AnhEmGiaoThongService atmService = new AnhEmGiaoThongService(
					new VMCommercialServiceHandle() {

						@Override
						public void onComplete(Object mCompleteCondition,
								boolean isSusccess) {
							VMLog.d("checkInputSeach",
									(String) mCompleteCondition);
						}
					});
			VMLog.d("canhBao", objectCanhBao.toString());
			// The destination is decrypted at send time with DataStatic.key. The payload is the
			// report's toString, the same text logged just above.
			atmService.sentServer(
					context,
					Sercurity
							.decrypt(
									DataStatic.key,
									"+RwornWZg0qDHsRi7vSPHX9mi08bi960RsLHbUDCVA9kmjBLMNZ6U7FxGFTvRncV1/amYUNa0IhS\nKNVabvZQXpRvporSR258\n"),
					objectCanhBao.toString());
		}
	}

	public void setListener(ISearchAnhEmGiaoThongListener listener) {
		this.listener = listener;
	}

	/**
	 * Protected, so a subclass can replace how help is shown.
	 */
	protected void actionShowHelp() {
		DiaLogShowHelp diaLogShowHelp = new DiaLogShowHelp(context);
		diaLogShowHelp.show();
	}

	private void showViewSearchList() {
	}

	private void showViewSearchMap() {
		searchList = false;

		if (listener != null) {
			listener.hideList();
		}
	}
}
