/*
 * Search bar made of a text field with search, clear and options icons. A search starts from the
 * keyboard's search action or the search icon, and only with a listener and non-blank text; it
 * then opens a progress dialog, hides the keyboard and passes the text to ViewTimKiemListener. The
 * dialog stays open until hideLoading or the clear icon dismisses it. The clear icon is shown only
 * while the field holds text.
 */
package com.vn.galtetec.nhacvaloi.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vn.galtetec.nhacvaloi.R;

public class ViewTimKiem extends RelativeLayout {
    public final String TAG = "ViewTimKiem";

    private View layout;
    private EditText edtSearch;
    private ImageView ivSearch, ivXoaSearch, ivOptions;
    private Activity context;
    private ViewTimKiemListener listener;
    /**
     * Only the latest progress dialog is kept; showLoading dismisses the previous one before
     * opening another.
     */
    private ProgressDialog dialog;

    public ViewTimKiem(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewTimKiem(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewTimKiem(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layout = layoutInflater.inflate(R.layout.view_tim_kiem, this);

        if (this.edtSearch == null) {
            this.edtSearch = (EditText) this.layout
                    .findViewById(R.id.view_tim_kiem_tim_viec_edt_search);
            this.edtSearch.setText("");
            this.edtSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                // Runs after each edit, including setText calls, so the clear icon follows the
                // text.
                @Override
                public void afterTextChanged(Editable s) {
                    if (edtSearch.getText().toString().length() > 0) {
                        ivXoaSearch.setVisibility(View.VISIBLE);
                    } else {
                        ivXoaSearch.setVisibility(View.GONE);
                    }
                }
            });

            this.edtSearch
                    .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        public boolean onEditorAction(TextView v, int actionId,
                                                      KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                actionSearchTimViec();
                            }
                            // Returning false leaves the action unconsumed, so the keyboard's
                            // default handling still runs.
                            return false;
                        }
                    });
        }

        if (this.ivSearch == null) {
            this.ivSearch = (ImageView) this.layout
                    .findViewById(R.id.view_tim_kiem_tim_viec_iv_search);
            this.ivSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionSearchTimViec();
                }
            });
        }

        if (this.ivXoaSearch == null) {
            this.ivXoaSearch = (ImageView) this.layout
                    .findViewById(R.id.view_tim_kiem_tim_viec_iv_xoa_search);
            // Clearing the text also hides the clear icon through the watcher, and it dismisses
            // any progress dialog still showing.
            this.ivXoaSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (edtSearch != null)
                        edtSearch.setText("");
                    hideKeyboard();
                    hideLoading();
                }
            });
        }

        // This setText runs after ivXoaSearch is found, so the watcher fires and hides the clear
        // icon from the start; the earlier setText ran before the watcher was attached.
        this.edtSearch.setText("");
        if (this.ivOptions == null) {
            this.ivOptions = (ImageView) this.layout
                    .findViewById(R.id.view_tim_kiem_iv_options);
            this.ivOptions.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.ViewTimKiemTimViecListener_options();
                    }
                }
            });
        }

    }

    /**
     * Shows the options panel; nothing in this class hides it again.
     */
    public void showViewOptions() {
        LinearLayout panelOptions = (LinearLayout) this.layout.findViewById(R.id.view_tim_kiem_panel_options);
        panelOptions.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    /**
     * Blank input is checked on the trimmed text, but the listener gets the text untrimmed: " abc
     * " is passed as typed, while "   " shows the empty-input toast. Without a listener the toast
     * shows too.
     */
    protected void actionSearchTimViec() {
        if (this.listener != null
                && edtSearch.getText().toString().trim().length() > 0) {
            showLoading(context.getString(R.string.wait_to_search));
            hideKeyboard();
            this.listener.ViewTimKiemTimViecListener_actionSearch(edtSearch
                    .getText().toString());
        } else {
            Toast.makeText(context,
                    context.getString(R.string.empty_input),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading(String mes) {
        try {
            hideLoading();
            // Indeterminate and cancelable, with an empty title.
            this.dialog = ProgressDialog.show(this.context, "", mes, true,
                    true);
            this.dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    public void setListener(ViewTimKiemListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host: receives the search text and the options-icon tap.
     */
    public interface ViewTimKiemListener {

        public void ViewTimKiemTimViecListener_actionSearch(String text);

        public void ViewTimKiemTimViecListener_options();
    }

}
