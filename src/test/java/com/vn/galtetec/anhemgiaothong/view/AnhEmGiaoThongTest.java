/*
 * Starts the traffic-warning app's splash, which opens the map screen, and checks each behaviour
 * through the GoogleMap stub's recorded markers, circles and camera, Robolectric's shadow toasts,
 * dialogs, media players, vibrator and log, and DataStatic's static fields. Those fields outlive
 * an activity, so setUp resets them before each splash is built. Time passes only through
 * DeviceFacts.idle and, where a test needs it, by shifting stored timestamps.
 */
package com.vn.galtetec.anhemgiaothong.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vn.galtetec.DeviceFacts;
import com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongMain;
import com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongUtil.AnhEmGiaoThongUtil;
import com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongUtil.Sercurity;
import com.vn.galtetec.anhemgiaothong.GiaoDienChinhAnhEmGiaoThong;
import com.vn.galtetec.anhemgiaothong.R;
import com.vn.galtetec.anhemgiaothong.datastatic.DataStatic;
import com.vn.galtetec.anhemgiaothong.object.ObjectDiemDenGiaoThong;
import com.vn.galtetec.map.CheckGPS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AnhEmGiaoThongTest {
    private static final double LAT = 21.028363, LNG = 105.854175;
    private AnhEmGiaoThongMain splash;
    private GiaoDienChinhAnhEmGiaoThong activity;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        // what a fresh process holds
        DataStatic.phamVi = 0;
        DataStatic.ZOOM = DataStatic.ZOOM_CITY;
        DataStatic.latCu = DataStatic.lngCu = DataStatic.kmDaDi = 0;
        DataStatic.timeCanhBaoHuGo = DataStatic.timeCanhBaoTacDuong = DataStatic.timeCanhBaoBanTocDo = 0;
        // stopMusic is static, so without this a sound from the previous test could still be
        // playing.
        AnhEmGiaoThongUtil.stopMusic();
        DeviceFacts.storage();
        DeviceFacts.phone("356938035643809");
        DeviceFacts.position(LAT, LNG);
        // Robolectric's media player needs every data source known: this names each file
        // descriptor source by its offset, and the provider gives each 1000 ms of sound with no
        // preparation delay, so alert sounds can play.
        DataSource.setFileDescriptorTransform((fd, offset) -> "sound at " + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup creates, starts and resumes the splash; afterSplash returns what it opened, and
        // the cast fails unless that is the map screen.
        splash = Robolectric.buildActivity(AnhEmGiaoThongMain.class).setup().get();
        activity = (GiaoDienChinhAnhEmGiaoThong) DeviceFacts.afterSplash(splash);
        map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMap();
    }

    /**
     * Fails with a NullPointerException when no toast was shown since the last ShadowToast.reset.
     */
    private String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString();
    }

    private ViewBanDoAnhEmGiaoThong mapView() {
        return (ViewBanDoAnhEmGiaoThong) ((ViewGroup) activity.findViewById(R.id.danh_muc_fragment_panel_chinh)).getChildAt(0);
    }

    private static ObjectDiemDenGiaoThong warning(int type, double lat, double lng, double km) {
        ObjectDiemDenGiaoThong item = new ObjectDiemDenGiaoThong();
        // System.nanoTime makes ids differ even when two warnings share type and position, as in
        // the release test.
        item.id = type + ":" + lat + ":" + System.nanoTime();
        item.loaiCanhBao = type;
        item.lat = lat;
        item.lng = lng;
        // Distance in km; the list shows it to two decimals, so 1.234 reads 1.23km.
        item.distance = km;
        return item;
    }

    /**
     * Requires exactly one marker, the car icon at the point, with the camera centred on that
     * latitude at the current DataStatic.ZOOM.
     */
    private void assertCarAt(double lat, double lng) {
        assertEquals(1, map.markers.size());
        MarkerOptions car = map.markers.get(0);
        assertEquals(R.drawable.icon_car, car.icon.resourceId);
        assertEquals(lat, car.position.latitude, 1e-9);
        assertEquals(lng, car.position.longitude, 1e-9);
        assertEquals(lat, map.camera.target.latitude, 1e-9);
        assertEquals(DataStatic.ZOOM, map.camera.zoom, 0);
    }

    @Test
    public void theSplashStoresANewSessionAndOpensTheMapScreen() {
        assertEquals("356938035643809", DataStatic.IMEI);
        assertEquals(10, AnhEmGiaoThongUtil.getSession(splash).length());
        assertTrue(DataStatic.timeMoApp > 0);
        assertEquals(GiaoDienChinhAnhEmGiaoThong.class.getName(), activity.getIntent().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash with no phone id must leave IMEI null and still close once 2000 of
        // idling has passed.
        DeviceFacts.phone(null);
        AnhEmGiaoThongMain withoutPhoneId = Robolectric.buildActivity(AnhEmGiaoThongMain.class).setup().get();
        assertNull(DataStatic.IMEI);
        DeviceFacts.idle(2000);
        assertTrue(withoutPhoneId.isFinishing());
    }

    @Test
    public void theMapPageGetsItsMapViewBackWhenItsViewIsRebuilt() {
        ViewBanDoAnhEmGiaoThong shown = mapView();
        // Rebuilding the first fragment's view must put back the same map view instance rather
        // than a new one.
        DeviceFacts.rebuildView(activity, activity.fragments.get(0));
        assertEquals(shown, mapView());
    }

    @Test
    public void eachLocationCyclePutsTheCarAtThePositionAndComesAgainUntilBack() {
        assertCarAt(LAT, LNG);
        assertEquals(DataStatic.TIME_WAIT_FIRST, DataStatic.TIME_WAIT);
        DeviceFacts.position(21.03, 105.86);
        // The first cycle waits TIME_WAIT_FIRST, which 5000 of idling covers; every later one
        // waits TIME_WAIT_SECONDS.
        DeviceFacts.idle(5000);
        assertCarAt(21.03, 105.86);
        assertEquals(DataStatic.TIME_WAIT_SECONDS, DataStatic.TIME_WAIT);
        DeviceFacts.position(21.04, 105.87);
        DeviceFacts.idle(30000);
        assertCarAt(21.04, 105.87);
        // About 1.52 km, the second move alone: 0.01° of latitude is about 1.11 km and 0.01° of
        // longitude near 21° about 1.04 km; the first move, about 0.63 km, is not counted.
        assertEquals(1.5, DataStatic.kmDaDi, 0.1);

        // Once back finishes the screen, cycles stop: a new position and 30000 of idling leave the
        // car where it was.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        DeviceFacts.position(21.05, 105.88);
        DeviceFacts.idle(30000);
        assertCarAt(21.04, 105.87);
    }

    @Test
    public void aReportShowsThanksAndIsSentAtMostOnceIn5sForItsType() {
        activity.findViewById(R.id.location_fragment_navigator_iv_hugo_notification).performClick();
        assertEquals(activity.getString(R.string.cam_on), toastText());
        // Each report type has its own send time; a second click within 5 s still thanks the user
        // but keeps the old stamp, and another type is not held back by it.
        long sent = DataStatic.timeCanhBaoHuGo;
        assertTrue(sent > 0);
        ShadowToast.reset();
        activity.findViewById(R.id.location_fragment_navigator_iv_hugo_notification).performClick();
        assertEquals(activity.getString(R.string.cam_on), toastText());
        assertEquals(sent, DataStatic.timeCanhBaoHuGo);
        activity.findViewById(R.id.location_fragment_navigator_iv_traffic_notification).performClick();
        assertTrue(DataStatic.timeCanhBaoTacDuong >= sent);
        DataStatic.timeCanhBaoHuGo -= 5000; // as if 5 s had passed
        activity.findViewById(R.id.location_fragment_navigator_iv_hugo_notification).performClick();
        assertTrue(DataStatic.timeCanhBaoHuGo >= sent);
        assertEquals(0, DataStatic.timeCanhBaoBanTocDo);
        DeviceFacts.idle(1000);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theRangeToggleSwitchesTextAndZoom() {
        TextView range = activity.findViewById(R.id.location_fragment_navigator_tv_pham_vi);
        // The toggle flips phamVi between 0 and 1; at 1 the text shows the out-of-town range and
        // the camera zooms to ZOOM_QUOC_LO, and a second click restores the city text and
        // ZOOM_CITY.
        range.performClick();
        assertEquals(activity.getString(R.string.pham_vi_ngoai_thanh), range.getText().toString());
        assertEquals(1, DataStatic.phamVi);
        assertEquals(DataStatic.ZOOM_QUOC_LO, map.camera.zoom, 0);
        assertEquals("Thay đổi phạm vi cảnh báo !", toastText());
        range.performClick();
        assertEquals(activity.getString(R.string.pham_vi_thanh_pho), range.getText().toString());
        assertEquals(DataStatic.ZOOM_CITY, map.camera.zoom, 0);
    }

    @Test
    public void helpOpensItsDialog() {
        activity.findViewById(R.id.location_fragment_navigator_iv_category).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiaLogShowHelp);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachAlertReleasesTheOneBeforeAndBackStopsAPlayingAlertFirst() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each media player's shadow in creation order, so index 0 is the first alert's
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        mapView().xuLyDiemDen(new ArrayList<>(Arrays.asList(warning(1, LAT, LNG, 0))));
        mapView().xuLyDiemDen(new ArrayList<>(Arrays.asList(warning(1, LAT, LNG, 0))));
        // The first player reaching END shows it was released when the second alert began.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // The first back only stops the playing alert and keeps the app running; the second
        // finishes the screen and clears statusRun.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(DataStatic.statusRun);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(DataStatic.statusRun);
    }

    @Test
    public void warningsAreListedDrawnAndAlarmOnlyWhenNewOrEnteredInTheirRadius() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Both sit 0.0001° north of the start, about 11 m away; the speed gun is type 1 at 1.234
        // km, the other type 0 at 0.5 km.
        ObjectDiemDenGiaoThong speedGun = warning(1, LAT + 0.0001, LNG, 1.234);
        ObjectDiemDenGiaoThong hugo = warning(0, LAT + 0.0001, LNG, 0.5);
        ArrayList<ObjectDiemDenGiaoThong> reply = new ArrayList<>(Arrays.asList(speedGun, hugo));
        mapView().ShowDiemDenTrenBanDo(reply);
        // Each warning gets a circle, the first with a 15000 m radius, and the last marker added
        // carries the type-0 icon.
        assertEquals(2, map.circles.size());
        assertEquals(15000, map.circles.get(0).radius, 0);
        assertEquals(R.drawable.icon_hugo, map.markers.get(map.markers.size() - 1).icon.resourceId);
        ListView list = activity.findViewById(R.id.view_danh_sach_atm_lv);
        ((ViewDanhSachDiemDenGiaoThong) list.getParent()).loadData(reply);
        DeviceFacts.idle(100);
        assertEquals("Bắn tốc độ( cách 1.23km)",
                ((TextView) list.getChildAt(0).findViewById(R.id.item_view_chi_tiet_atm_tv_dia_chi)).getText().toString());
        list.getChildAt(1).performClick();
        DeviceFacts.idle(1000);
        ((ViewDanhSachDiemDenGiaoThong) list.getParent()).loadData(new ArrayList<>(Arrays.asList(speedGun)));
        DeviceFacts.idle(100);
        // After reloading the list with one warning, a click on its row must mark that warning
        // selected.
        list.getChildAt(0).performClick();
        assertTrue(speedGun.select);

        // Neither warning has been processed before, so the phone must vibrate and show the toast.
        mapView().xuLyDiemDen(reply);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals("Bạn đang đi vào vùng cảnh báo! Chúc bạn lái xe an toàn !", toastText());
        vibrator.cancel();
        ShadowToast.reset();
        // The known type-0 warning plus a new one 0.01° north, about 1.1 km away: the phone must
        // vibrate again but show no toast.
        mapView().xuLyDiemDen(new ArrayList<>(Arrays.asList(hugo, warning(0, LAT + 0.01, LNG, 1.1))));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertNull(ShadowToast.getLatestToast());
        // A new type-2 warning 0.003° north, about 330 m away, brings the toast back.
        mapView().xuLyDiemDen(new ArrayList<>(Arrays.asList(warning(2, LAT + 0.003, LNG, 0.3))));
        assertEquals("Bạn đang đi vào vùng cảnh báo! Chúc bạn lái xe an toàn !", toastText());
        vibrator.cancel();
        mapView().xuLyDiemDen(reply);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void theRestReminderComesAfter90MinutesAndAnAdEvery21Cycles() {
        View anyView = activity.findViewById(R.id.view_search_type);
        // Opened 30 minutes ago, under the 90-minute limit: neither the rest dialog nor an ad may
        // appear.
        DataStatic.timeMoApp = System.currentTimeMillis() - 30 * 60000;
        // The ad counter starts at 19; by the 21-cycle rule the second call below reaches 21,
        // shows the ad and resets the counter to 0.
        DataStatic.SoLanRequest = 19;
        ShadowLog.clear();
        AnhEmGiaoThongUtil.checkThoiGianDaDi(anyView, activity, activity.getLayoutInflater(), "", R.drawable.blue);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DiaLogShowSucKhoe);
        // Ads are seen only through the StartAppAd stub, which writes each call to the log under
        // that tag.
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
        long now = System.currentTimeMillis();
        // 91 minutes is past the limit, so the health dialog opens and the open time restarts at
        // now or later.
        DataStatic.timeMoApp = now - 91 * 60000;
        AnhEmGiaoThongUtil.checkThoiGianDaDi(anyView, activity, activity.getLayoutInflater(), "", R.drawable.blue);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiaLogShowSucKhoe);
        assertTrue(DataStatic.timeMoApp >= now);
        assertEquals(0, DataStatic.SoLanRequest);
        assertEquals("showAd", ShadowLog.getLogsForTag("StartAppAd").get(0).msg);
    }

    @Test
    public void aFailedLocationServiceIsToldAsNoLocation() {
        boolean[] told = {false};
        CheckGPS check = new CheckGPS(activity);
        check.setListener(new CheckGPS.CheckGPSListener() {
            @Override
            public void CheckGPSListener_OK(Location location) {
            }

            @Override
            public void CheckGPSListener_FALSE() {
                told[0] = true;
            }
        });
        // A null result is enough: the failure must reach the listener as CheckGPSListener_FALSE.
        check.onConnectionFailed(null);
        assertTrue(told[0]);
    }

    @Test
    public void theCipherRoundTripsAndGivesNullForWhatItCannotDecrypt() {
        String body = "{\"phamVi\":0,\"lat\":21.0}";
        String sent = Sercurity.encrypt(DataStatic.key, body);
        assertEquals(body, Sercurity.decrypt(DataStatic.key, sent));
        // A different key of the same 24-character length, a plain string and null must each
        // decrypt to null rather than throw.
        assertNull(Sercurity.decrypt("ANOTHER_KEY_OF_24_CHARS!", sent));
        assertNull(Sercurity.decrypt(DataStatic.key, "not a cipher text"));
        assertNull(Sercurity.decrypt(DataStatic.key, null));
    }
}
