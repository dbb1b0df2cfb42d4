/*
 * Robolectric tests of the shared views and helpers: the streaming player view and the stream
 * behind it, the search criterion picker, the options popup, pixel to dip conversion with keyboard
 * hiding, and the map zoom from a radius. Each test starts from an emptied card and a plain
 * Activity. The stream tests register ten seconds of fake media for a song on the local music
 * server. They also hold the AsyncTask executor so that pause, play and destroy can land while
 * buffering.
 */
package com.vn.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.vn.galtetec.anhemgiaothong.view.PopupOptions;
import com.vn.galtetec.common.Common;
import com.vn.galtetec.map.MapUtil;
import com.vn.galtetec.music.PlayMusicFromUrl;
import com.vn.galtetec.music.PlayMusicFromUrl.PlayMusicFromUrlListener;
import com.vn.galtetec.music.ViewPlayMusicFromUrl;
import com.vn.galtetec.nhacvaloi.R;
import com.vn.galtetec.nhacvaloi.view.ViewPopupTieuChiTimKiemTimViec;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * Three rows of titles with from and to bounds; row 2 runs from 5 to 10.
     */
    private static final String LUONG = "{\"mucDanhGia\":[{\"title\":\"Tất cả\",\"from\":0,\"to\":0},"
            + "{\"title\":\"Dưới 5 triệu\",\"from\":0,\"to\":5},{\"title\":\"5 - 10 triệu\",\"from\":5,\"to\":10}]}";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        DeviceFacts.storage();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ListView shownList(PopupWindow popup) {
        // The popup is shown through the main looper, so it is idled for 100 ms before the list is
        // read.
        DeviceFacts.idle(100);
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.popup_loai_thiet_bi_lv);
    }

    @Test
    public void theStreamingPlayerBuffersPlaysAndPauses() throws Exception {
        String song = DeviceFacts.musicServer().url() + "/getFile?id=ru_nam_2";
        DeviceFacts.media(song);
        ViewPlayMusicFromUrl player = new ViewPlayMusicFromUrl(activity);
        activity.setContentView(player);
        View play = player.findViewById(R.id.view_play_mucsic_btn_play);
        View pause = player.findViewById(R.id.view_play_mucsic_btn_pause);
        player.setUrl(song);
        play.performClick();
        // Preparing the stream is asynchronous, so the looper is run until the pause button takes
        // the play button's place.
        assertTrue(DeviceFacts.waitFor(() -> pause.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, play.getVisibility());
        pause.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(View.VISIBLE, pause.getVisibility());
        // Exiting leaves the player showing the play button again.
        player.exit();
        assertEquals(View.VISIBLE, play.getVisibility());
    }

    @Test
    public void theStreamHoldsAPauseOrADestroyThatComesWhileItBuffersAndPlaysAgainAfterDestroy() throws Exception {
        String song = DeviceFacts.musicServer().url() + "/getFile?id=ru_nam_2";
        DeviceFacts.media(song);
        List<String> told = new ArrayList<>();
        // A dynamic proxy records the name of each listener method called, with the prefix
        // removed; it always returns null, which fits void methods.
        PlayMusicFromUrlListener listener = (PlayMusicFromUrlListener) Proxy.newProxyInstance(
                PlayMusicFromUrlListener.class.getClassLoader(), new Class<?>[] {PlayMusicFromUrlListener.class},
                (proxy, method, args) -> told.add(method.getName().replace("PlayMusicFromUrlListener_", "")) ? null : null);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PlayMusicFromUrl stream = new PlayMusicFromUrl(activity, song, listener);
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is queued in held rather than run, so the test decides when buffering
        // finishes.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        stream.play();
        stream.pause();
        stream.play();
        // A second play while the first is still buffering does not queue another task.
        assertEquals(1, held.size());
        stream.pause();
        // The pause that came during buffering wins: the player ends up PREPARED and onStart is
        // not heard until the next play.
        held.remove(0).run();
        DeviceFacts.idle(100);
        assertEquals(ShadowMediaPlayer.State.PREPARED, players.get(0).getState());
        assertFalse(told.contains("onStart"));
        stream.play();
        assertEquals("onStart", told.get(told.size() - 1));

        stream.destroy();
        stream.play();
        assertEquals(1, held.size());
        // Destroy during buffering: once the held task runs, the loading dialog is closed and
        // onDestroy is the last call heard.
        stream.destroy();
        held.remove(0).run();
        DeviceFacts.idle(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("onDestroy", told.get(told.size() - 1));
        // The normal executor is restored so that later tests run their tasks.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Test
    public void theCriterionPickerReportsSavesAndRestoresTheChosenRow() {
        ViewPopupTieuChiTimKiemTimViec picker = new ViewPopupTieuChiTimKiemTimViec(activity);
        activity.setContentView(picker);
        picker.setDanhSachHienThi(LUONG);
        // The list is given before the storage key, and the saved row shows once both are set, as
        // the second picker shows.
        picker.setKeyLuuTru("muc_luong");
        assertEquals("Tất cả", picker.tvText.getText().toString());
        boolean[] told = {false};
        picker.setListener(() -> told[0] = true);
        picker.tvText.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Clicking row 2 closes the popup, fires the listener and sets the text and the bounds of
        // that row.
        shownList(popup).getChildAt(2).performClick();
        assertFalse(popup.isShowing());
        assertTrue(told[0]);
        assertEquals("5 - 10 triệu", picker.tvText.getText().toString());
        assertEquals(10, picker.getTo());
        // The saved choice under muc_luong is read back by a new picker using the same key, which
        // then shows row 2 and its from bound 5.
        picker.luuTruGiaTri();

        ViewPopupTieuChiTimKiemTimViec again = new ViewPopupTieuChiTimKiemTimViec(activity);
        again.setDanhSachHienThi(LUONG);
        again.setKeyLuuTru("muc_luong");
        assertEquals("5 - 10 triệu", again.tvText.getText().toString());
        assertEquals(2, again.getIdMucLuaChon());
        assertEquals(5, again.getFrom());
    }

    @Test
    public void theOptionsPopupReportsTheChosenRow() {
        int[] chosen = {-1};
        PopupOptions popup = new PopupOptions(activity, PopupOptions.STATUS_FULL, new ArrayList<>(Arrays.asList("Hugo", "Tắc đường")));
        popup.setListener(position -> chosen[0] = position);
        popup.show(activity.getWindow().getDecorView());
        shownList(popup).getChildAt(1).performClick();
        assertEquals(1, chosen[0]);
        assertFalse(popup.isShowing());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void pixelsBecomeDipsByDensityAndHidingTheKeyboardKeepsItHidden() {
        // At hdpi the density is 1.5, so 100 px is 66.67 dip, which becomes 67; the result is
        // rounded, not truncated.
        assertEquals(67, Common.convertPixtoDip(100, activity));
        Common.hideKeyBoard(activity);
        assertFalse(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void theZoomFallsByOneEachTimeTheRadiusDoubles() {
        // Zoom is 16 at 500 m and drops by one for each doubling: 15 at 1000 m, 17 at 250 m.
        assertEquals(16, MapUtil.getZoomLevelFromRadius(500), 1e-6);
        assertEquals(15, MapUtil.getZoomLevelFromRadius(1000), 1e-6);
        assertEquals(17, MapUtil.getZoomLevelFromRadius(250), 1e-6);
    }
}
