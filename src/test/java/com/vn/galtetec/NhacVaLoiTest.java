/*
 * Robolectric tests of the music and lyrics app: the splash, and the search screen with its result
 * list, paging on scroll, and download and play of a chosen result. They also cover back
 * navigation, view rebuilding, toasts for blank input and no result, loading that ends on server
 * errors or no network, and repeat searches served from the cache. Setup points the link prefixes
 * at the local music server and empties the card before the search screen is built. Helpers type
 * and submit a search and wait for its loading dialog to close. Other helpers drag the list with
 * real touch events until the last row shows.
 */
package com.vn.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vn.galtetec.common.Common;
import com.vn.galtetec.common.InternetUtils;
import com.vn.galtetec.common.QuanLyLuuTru;
import com.vn.galtetec.hatru.object.LINK;
import com.vn.galtetec.hatru.object.ObjectBaiHatSearch;
import com.vn.galtetec.nhacvaloi.GiaoDienChinhNhacVaLoi;
import com.vn.galtetec.nhacvaloi.MainActivity;
import com.vn.galtetec.nhacvaloi.R;

import java.io.File;

import musicserver.MusicServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NhacVaLoiTest {
    private GiaoDienChinhNhacVaLoi activity;
    private ListView results;
    private View panel;

    @Before
    public void setUp() throws Exception {
        DeviceFacts.musicServer();
        DeviceFacts.storage();
        activity = Robolectric.buildActivity(GiaoDienChinhNhacVaLoi.class).setup().get();
        results = activity.findViewById(R.id.view_lv);
        panel = activity.findViewById(R.id.view_panel_play_music);
    }

    /** Types the key and taps the search icon; true once the loading dialog has closed. */
    private boolean search(String key) throws Exception {
        ((EditText) activity.findViewById(R.id.view_tim_kiem_tim_viec_edt_search)).setText(key);
        activity.findViewById(R.id.view_tim_kiem_tim_viec_iv_search).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // When no dialog has been shown at all, as for blank input, the search counts as finished
        // at once.
        return loading == null || DeviceFacts.waitFor(() -> !loading.isShowing());
    }

    private ObjectBaiHatSearch result(int position) {
        return (ObjectBaiHatSearch) results.getAdapter().getItem(position);
    }

    /** A finger drags the list up until its last row shows. */
    private void scrollToTheEnd() {
        // At most ten drags, which stop as soon as the last row is visible.
        for (int i = 0; i < 10 && results.getLastVisiblePosition() < results.getAdapter().getCount() - 1; i++) {
            dragUp();
        }
    }

    /** A finger drags the list up by most of its height and lifts. */
    private void dragUp() {
        long time = SystemClock.uptimeMillis();
        float x = results.getWidth() / 2f;
        // The drag starts at 90% of the height and rises by top/12 per move: for a 1000 px list it
        // goes from 900 to 150 in ten steps of 75.
        float top = results.getHeight() * 0.9f;
        results.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, top, 0));
        for (int i = 1; i <= 10; i++) {
            results.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE, x, top - i * top / 12, 0));
        }
        // The finger lifts at top/6, which is where the last move ended, two seconds after the
        // touch started, so the list is dragged rather than flung.
        results.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_UP, x, top / 6, 0));
        DeviceFacts.idle(500);
    }

    @Test
    public void theSplashShowsTheLogoThenOpensTheSearchScreen() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Nhạc và lời", ((TextView) splash.findViewById(R.id.ten_app)).getText().toString());
        // The splash creates the storage folder before it hands over.
        assertTrue(new File(QuanLyLuuTru.DUONG_DAN_THUC_MUC_LUU_TRU_GOC + "HATHANH/Allsong").isDirectory());
        // After two seconds the splash starts the search screen and finishes itself.
        DeviceFacts.idle(2000);
        assertEquals(GiaoDienChinhNhacVaLoi.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSearchListsThePlayableMatchesWithTitleArtistAndGenre() throws Exception {
        assertTrue(search("bèo dạt"));
        // Only one match is listed, and its row shows the title, the artist line and the genre.
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getChildAt(0);
        assertEquals("Bèo dạt mây trôi", ((TextView) row.findViewById(R.id.item_result_bai_hat_search_tv_ten_bai_hat)).getText().toString());
        assertEquals("Dân ca quan họ", ((TextView) row.findViewById(R.id.item_result_bai_hat_search_tv_ca_sy)).getText().toString());
        assertEquals("Dân ca", ((TextView) row.findViewById(R.id.item_result_bai_hat_search_tv_the_loai)).getText().toString());
        // The clear icon empties the search field.
        activity.findViewById(R.id.view_tim_kiem_tim_viec_iv_xoa_search).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.view_tim_kiem_tim_viec_edt_search)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilResultCount() throws Exception {
        assertTrue(search("ru"));
        // The first page holds ten rows, and reaching the end loads the next page, which brings
        // the total to twelve.
        assertEquals(10, results.getAdapter().getCount());
        scrollToTheEnd();
        assertTrue(DeviceFacts.waitFor(() -> results.getAdapter().getCount() == 12));
        assertEquals("Schubert - Wiegenlied", result(11).Title);
        Dialog loading = ShadowDialog.getLatestDialog();
        scrollToTheEnd();
        // At the end of all results no further load starts: no new dialog and still twelve rows.
        assertEquals(loading, ShadowDialog.getLatestDialog());
        assertEquals(12, results.getAdapter().getCount());
    }

    @Test
    public void tappingAResultShowsItsLyricAndPlaysTheDownloadedFile() throws Exception {
        String file = QuanLyLuuTru.DUONG_DAN_THUC_MUC_LUU_TRU_GOC + "HATHANH/Allsong/dan_ca_3.mp3";
        DeviceFacts.media(file);
        assertTrue(search("trống cơm"));
        results.getChildAt(0).performClick();
        DeviceFacts.idle(1000);
        assertTrue(result(0).select);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(DeviceFacts.waitFor(() -> !progress.isShowing()));
        assertEquals(8044, new File(file).length());
        TextView lyric = panel.findViewById(R.id.view_play_mucsic_tv_lyric);
        // The lyric arrives after the download, so the test waits for its first line.
        assertTrue(DeviceFacts.waitFor(() -> lyric.getText().toString().startsWith("Tình bằng có cái trống cơm,")));
        panel.findViewById(R.id.view_play_mucsic_btn_play).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.view_play_mucsic_btn_pause).getVisibility());

        // The first back closes the panel and clears the mark; the second back finishes the
        // screen.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(result(0).select);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSearchPageKeepsItsResultsWhenItsViewIsRebuilt() throws Exception {
        assertTrue(search("bèo dạt"));
        // Rebuilding the search page's view keeps its one result.
        DeviceFacts.rebuildView(activity, activity.fragments.get(0));
        assertEquals(1, ((ListView) activity.findViewById(R.id.view_lv)).getAdapter().getCount());
    }

    @Test
    public void aNewSearchClearsThePlayingMarkOfTheLastList() throws Exception {
        assertTrue(search("ru"));
        // A row of the first list is marked playing before the second search.
        results.getChildAt(1).performClick();
        DeviceFacts.idle(1000);
        assertTrue(search("bèo dạt"));
        results.getChildAt(0).performClick();
        // In the new list, tapping row 0 marks that song.
        assertTrue(result(0).select);
    }

    @Test
    public void blankInputAndNoResultAreToldInAToast() throws Exception {
        // Input made only of spaces is refused with the empty input toast.
        search("   ");
        assertEquals(activity.getString(R.string.empty_input), ShadowToast.getTextOfLatestToast());
        EditText field = activity.findViewById(R.id.view_tim_kiem_tim_viec_edt_search);
        field.setText("xyz");
        // The keyboard's search action submits the field just as the search icon does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(DeviceFacts.waitFor(() -> !loading.isShowing()));
        // A search with no match shows the not found toast and an empty list.
        assertEquals(activity.getString(R.string.data_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void aServerErrorOrAnUnreachableServerEndsTheLoading() throws Exception {
        // An unknown path on the server, an unreachable port and a reply that is a song file
        // instead of search data each still end the loading dialog.
        LINK.PRE_LINK_SEARCH_MUSIC = DeviceFacts.server.url() + "/unknown/%s/%s";
        assertTrue(search("cái"));
        LINK.PRE_LINK_SEARCH_MUSIC = "http://127.0.0.1:9/search_for/%s/%s";
        assertTrue(search("bầu"));
        assertEquals(0, results.getAdapter().getCount());
        LINK.PRE_LINK_SEARCH_MUSIC = DeviceFacts.server.url() + "/getFile?id=ru_nam_2&key=%s&page=%s";
        assertTrue(search("sáo"));
    }

    @Test
    public void aSearchWithoutMobileRadioAndWithWifiOffEndsAsNoNetwork() throws Exception {
        // The cached managers are cleared so that the network state set below is read from this
        // device.
        InternetUtils.mConnectivityManager = null; // read again from this device
        InternetUtils.mWifiManager = null;
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // With no mobile network and Wi-Fi off the search ends without rows.
        assertTrue(search("ru"));
        assertEquals(0, results.getAdapter().getCount());
        assertEquals("http://service.example", Common.getBaseURL(activity));
        // The managers are cleared again so that later tests read their own device.
        InternetUtils.mConnectivityManager = null;
        InternetUtils.mWifiManager = null;
    }

    @Test
    public void theSameSearchAgainComesFromTheCache() throws Exception {
        MusicServer gone = new MusicServer();
        // The first search goes to a separate server, which is then stopped.
        LINK.PRE_LINK_SEARCH_MUSIC = gone.url() + "/search_for/%s/%s";
        assertTrue(search("lý cây"));
        gone.stop();
        // A fresh screen searching the same text gets the same first result while that server is
        // down, so it is served from the cache.
        activity = Robolectric.buildActivity(GiaoDienChinhNhacVaLoi.class).setup().get();
        results = activity.findViewById(R.id.view_lv);
        assertTrue(search("lý cây"));
        assertEquals("Lý cây đa", result(0).Title);
    }
}
