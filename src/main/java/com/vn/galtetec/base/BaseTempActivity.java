/*
 * Base activity that keeps the screen on, drops the title bar, hosts a fragment pager and wires
 * the StartApp ad lifecycle into its own lifecycle. onCreate calls, in order, initData,
 * setContentView, initViews and setDefLocale. Subclasses fill the shared fragments list and
 * override the empty hooks, including the call-state hooks that the registered PhoneStateListener
 * drives. The listener is registered in onCreate and removed in onDestroy.
 */
package com.vn.galtetec.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.startapp.android.publish.StartAppAd;
import com.vn.galtetec.base.constants.Constants;
import com.vn.galtetec.base.view.CustomViewPagerScroll;
import com.vn.galtetec.hatru.R;

import java.util.ArrayList;
import java.util.Locale;

public class BaseTempActivity extends FragmentActivity {
    public static String ID_STARTAPP_APP = "YOUR_STARTAPP_APP_ID";
    /**
     * Built during field initialisation with this activity, before onCreate runs.
     */
    protected StartAppAd startAppAd = new StartAppAd(this);
    public static boolean isRequestFinished = false;
    public CustomViewPagerScroll viewPager;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public PagerAdapter pagerAdapter;

    /**
     * Each hook call is wrapped so that an exception thrown by a subclass override is swallowed
     * inside the telephony callback.
     */
    private PhoneStateListener mPhoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        actionCallOfHook();
                    } catch (Exception e) {
                        // ignored
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        actionCallRinging();

                    } catch (Exception e) {
                        // ignored
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Android accepts window features only before content is added, so this must stay ahead of
        // the setContentView call below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", ID_STARTAPP_APP);
        // initData runs first so a subclass can fill fragments before the adapter is created and
        // attached in setContentView; initViews runs after the views exist.
        initData();
        setContentView();
        initViews();
        setDefLocale();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The adapter reads fragments live, so notifying here lets the pager pick up fragments
        // added after onCreate.
        pagerAdapter.notifyDataSetChanged();
    }

    public void showAdd() {
        // Shows the ad already loaded, then starts loading the next one.
        startAppAd.showAd();
        startAppAd.loadAd();
    }

    /**
     * A stored 0, or no stored value, selects "vi"; any other value selects "en". For example,
     * with 1 stored and the device on "vi", the configuration is switched to English.
     */
    public void setDefLocale() {
        SharedPreferences sp = this.getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE);
        int selectedLang = sp.getInt(Constants.LANGUAGE, 0);
        Locale locale;
        if (selectedLang == 0) {
            locale = new Locale("vi");
        } else {
            locale = new Locale("en");
        }
        String lag = getResources().getConfiguration().locale.getLanguage();
        String lang = "";
        if (selectedLang == 0) {
            lang = "vi";
        } else {
            lang = "en";
        }
        // The configuration is rewritten only when the current language differs. It affects
        // resources loaded afterwards, not the layout already inflated earlier in onCreate.
        if (!lang.equalsIgnoreCase(lag)) {
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
        }
    }

    public void setContentView() {
        this.setContentView(R.layout.giao_dien_chinh);
        viewPager = (CustomViewPagerScroll) findViewById(R.id.viewPagerMain);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        setAdapter();
    }

    private void setAdapter() {
        viewPager.setAdapter(pagerAdapter);
    }

    public void initViews() {
    }

    public void initData() {

    }

    public void connectionTimeOut() {
    }

    public void handleServerErr() {
    }

    public void handleNetworkFailed() {
    }

    public void handleError() {
    }

    public void actionCallRinging() {
    }

    public void actionCallOfHook() {
    }

    /**
     * getItem and getCount index the outer fragments list directly, so positions follow that
     * list's order.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The empty body skips FragmentPagerAdapter's usual detach, so fragments that leave the
         * offscreen range stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        public void destroyItem(View container, int position, Object object) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        startAppAd.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call-state listener registered in onCreate must not outlive the activity.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onBackPressed() {
        // The ad SDK sees the back press before the default handling finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
