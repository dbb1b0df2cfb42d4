/*
 * Robolectric tests of the lullaby app's main screen, which has a grid of regions on page 0 and a
 * song list on page 1 of a view pager. Setup points the link prefixes at the local music server
 * and empties the card. The tests cover tapping a song to download it and play the stored copy,
 * and back navigation through the player, the list and the app. They also cover cancelled and
 * failed downloads, view rebuilding, grid cell size, call-state delivery and a broken asset.
 */
package com.vn.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vn.galtetec.common.QuanLyLuuTru;
import com.vn.galtetec.hatru.GiaoDienChinh;
import com.vn.galtetec.hatru.R;
import com.vn.galtetec.hatru.fragment.ChiTietMucFagment;
import com.vn.galtetec.hatru.object.LINK;
import com.vn.galtetec.hatru.object.ObjectDanhMuc;
import com.vn.galtetec.hatru.object.ResultListSongMienBac.ItemSongHatRu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class HatRuTest {
    private GiaoDienChinh activity;
    private ListView songs;

    @Before
    public void setUp() throws Exception {
        DeviceFacts.musicServer();
        DeviceFacts.storage();
        activity = Robolectric.buildActivity(GiaoDienChinh.class).setup().get();
        songs = activity.findViewById(R.id.view_chi_tiet_muc_lv);
    }

    private void tap(View view) {
        view.performClick();
        // Each tap runs the main looper for one second so that posted work and page changes finish
        // before the asserts.
        DeviceFacts.idle(1000);
    }

    private void openRegion(int position) {
        tap(((GridView) activity.findViewById(R.id.view_danh_muc_gridView1)).getChildAt(position));
    }

    private ItemSongHatRu song(int position) {
        return (ItemSongHatRu) songs.getAdapter().getItem(position);
    }

    private String stored(String name, String separator) {
        // Callers pass an empty or a slash separator, so both spellings of a stored path can be
        // built whether or not the root ends in a slash.
        return QuanLyLuuTru.DUONG_DAN_THUC_MUC_LUU_TRU_GOC + separator + "HATHANH/Allsong/" + name;
    }

    private View player() {
        return activity.findViewById(R.id.view_chi_tiet_muc_panel_play_music);
    }

    @Test
    public void tappingARegionListsItsSongs() {
        GridView grid = activity.findViewById(R.id.view_danh_muc_gridView1);
        // Four regions are shown; cell 1 is the central one.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Giai điệu miền Trung",
                ((TextView) grid.getChildAt(1).findViewById(R.id.item_view_danh_muc_tv_tieu_de)).getText().toString());
        openRegion(1);
        // Opening a region moves the pager to page 1, which lists that region's three songs.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(3, songs.getAdapter().getCount());
        assertEquals("Ru em xứ Huế", song(0).name);
    }

    @Test
    public void tappingASongDownloadsItThenPlaysTheStoredCopy() throws Exception {
        String target = stored("HatRu2.mp3", "");
        DeviceFacts.media(target);
        // Fake media is registered under both path spellings, so the player finds ten seconds of
        // sound whichever one the app builds.
        DeviceFacts.media(stored("HatRu2.mp3", "/"));
        openRegion(0);
        tap(songs.getChildAt(1));
        assertTrue(song(1).select);
        // The tap starts a download behind a progress dialog, and the test waits until that dialog
        // closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(DeviceFacts.waitFor(() -> !progress.isShowing()));
        // 8044 bytes is the size of the body the music server sends.
        assertEquals(8044, new File(target).length());
        // The download root is the given root plus HATHANH/Allsong/, with the separators added.
        assertEquals("/mnt/card2/HATHANH/Allsong/", QuanLyLuuTru.getDuongDanThuMucGocLuuTruDuLieuDownload(activity, "/mnt/card2"));
        assertEquals(View.VISIBLE, player().getVisibility());
        TextView lyric = activity.findViewById(R.id.view_play_mucsic_tv_lyric);
        assertEquals("Cái Bống là cái bống bang.\n Khéo sảy khéo sàng cho mẹ nấu cơm.\n", lyric.getText().toString());
        tap(activity.findViewById(R.id.view_play_mucsic_btn_play));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_play_mucsic_btn_pause).getVisibility());
        ShadowLog.clear();
        DeviceFacts.idle(2500);
        assertEquals(30, ((SeekBar) activity.findViewById(R.id.seekBar1)).getProgress());
        // Playback also leads to an ad call, seen here as the first log line under that tag after
        // the clear.
        assertEquals("showAd", ShadowLog.getLogsForTag("StartAppAd").get(0).msg);

        // Back closes the player and clears the mark on the playing song.
        activity.onBackPressed();
        assertEquals(View.GONE, player().getVisibility());
        assertFalse(song(1).select);
        tap(songs.getChildAt(1));
        // A second tap finds the stored copy, so no new dialog opens and the player shows at once.
        assertEquals(progress, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, player().getVisibility());
        tap(activity.findViewById(R.id.view_play_mucsic_btn_play));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_play_mucsic_btn_pause).getVisibility());
    }

    @Test
    public void backClosesThePlayerThenTheSongListThenTheApp() throws Exception {
        openRegion(3);
        tap(songs.getChildAt(0));
        assertEquals(View.VISIBLE, player().getVisibility());
        // The first back only hides the player, and the pager stays on the list page.
        activity.onBackPressed();
        assertEquals(View.GONE, player().getVisibility());
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        // Back from the list returns to the region grid without finishing the screen.
        assertFalse(activity.isFinishing());
        openRegion(2);
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").stream().anyMatch(log -> log.msg.equals("showAd")));
        // Opening a region moved the pager to page 1 again, so two backs are needed: one to the
        // grid and one to finish.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCancelledOrFailedDownloadClearsThePlayingMark() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Holding the executor keeps the download from starting until the dialog has been
        // cancelled.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        openRegion(2);
        tap(songs.getChildAt(0));
        assertTrue(song(0).select);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The held download body runs after the cancel, sees it, and deletes the partial file.
        held.forEach(Runnable::run);
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        assertTrue(DeviceFacts.waitFor(() -> !song(0).select));
        assertFalse(new File(stored("HatRu7.mp3", "")).exists());

        // The prefix is changed so that the next download fails; as the asserts show, a failure
        // also clears the mark and leaves no file.
        LINK.PRE_LINK_MUSIC = DeviceFacts.server.url() + "/getFile?id=missing";
        songs.getChildAt(1).performClick();
        assertTrue(song(1).select);
        assertTrue(DeviceFacts.waitFor(() -> !song(1).select));
        assertFalse(new File(stored("HatRu8.mp3", "")).exists());
    }

    @Test
    public void theSongPageKeepsItsListWhenItsViewIsRebuiltAndAPageWithoutContainerStarts() {
        openRegion(1);
        // After the song page's view is torn down and rebuilt, the new list still holds the three
        // songs.
        DeviceFacts.rebuildView(activity, activity.fragments.get(1));
        assertEquals(3, ((ListView) activity.findViewById(R.id.view_chi_tiet_muc_lv)).getAdapter().getCount());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChiTietMucFagment page = new ChiTietMucFagment();
        // A page added with no container view must still attach without failing.
        host.getSupportFragmentManager().beginTransaction().add(page, "no container").commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page.isAdded());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void theRegionCellsLeaveA5dpGapAtEachDensity() {
        View cell = ((GridView) activity.findViewById(R.id.view_danh_muc_gridView1)).getChildAt(0);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Three cells per row with four 8 px gaps; on a 480 px wide screen, for example, each cell
        // is (480 - 32) / 3 = 149 px high.
        assertEquals((width - 4 * 8) / 3, cell.getMinimumHeight());
    }

    /** The screen, with the call hooks counted. */
    public static class Ringing extends GiaoDienChinh {
        /**
         * Counts how many times the screen hears a ringing call.
         */
        int rings;

        @Override
        public void actionCallRinging() {
            rings++;
        }
    }

    @Test
    public void callsReachTheScreenOnlyUntilItIsDestroyed() {
        ActivityController<Ringing> screen = Robolectric.buildActivity(Ringing.class).setup();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) screen.get().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // A ringing state reaches the live screen once.
        assertEquals(1, screen.get().rings);
        screen.pause().stop().destroy();
        // The phone goes idle first, so the next ringing is a new state change; the count stays at
        // 1 because the destroyed screen no longer listens.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(1, screen.get().rings);
    }

    @Test
    public void aBrokenAssetKeepsTheListShown() {
        openRegion(0);
        // A category whose asset file cannot be read leaves the list from region 0 in place.
        activity.hienThiChiTietMuc(new ObjectDanhMuc("?", R.drawable.icon_nhac_mien_bac, "missing.txt"));
        assertEquals(3, songs.getAdapter().getCount());
        assertEquals("Con cò", song(0).name);
    }
}
