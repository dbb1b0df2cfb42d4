package com.vn.galtetec;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;

import com.vn.galtetec.common.QuanLyLuuTru;
import com.vn.galtetec.hatru.object.LINK;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import musicserver.MusicServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/** The host's part, in tests and starts: the music server, and the device's storage and media. */
public class DeviceFacts {
    /**
     * This is static, so one server serves every test in the JVM. Tests that point LINK elsewhere
     * read its url from here.
     */
    public static MusicServer server;

    /** Starts the replacement music server once and points LINK's prefixes at it. */
    public static MusicServer musicServer() throws IOException {
        if (server == null) {
            server = new MusicServer();
        }
        // The prefixes are reset on every call, because some tests overwrite them to reach missing
        // or unreachable addresses.
        LINK.PRE_LINK_MUSIC = server.url() + "/atmService/services/hatRu/getFile?id=";
        LINK.PRE_LINK_SEARCH_MUSIC = server.url() + "/zingapi/search_for/%s/%s";
        LINK.PRE_LINK_GET_DETAIL_SONG = server.url() + "/zingapi/get_song_detail/";
        return server;
    }

    /** A mounted card at target/sdcard with 4 GB free and no songs yet. */
    public static void storage() throws IOException {
        File card = new File("target/sdcard").getAbsoluteFile();
        if (card.exists()) {
            try (Stream<Path> files = Files.walk(card.toPath())) {
                // Reverse order deletes children before their folders, since File.delete fails on
                // a folder that is not empty.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        card.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // That is 1 << 20 blocks total, free and available. With a 4096-byte block this is 4 GB.
        ShadowStatFs.registerStats(QuanLyLuuTru.DUONG_DAN_THUC_MUC_LUU_TRU_GOC, 1 << 20, 1 << 20, 1 << 20);
    }

    /** The file at this path holds ten seconds of sound for the player. */
    public static void media(String path) {
        // MediaInfo(10000, 0) means a 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** A phone whose id the app may read. */
    public static void phone(String deviceId) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    /** A GPS fix at this position, now. */
    public static void position(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // It is stamped with the current time so it is the newest fix any provider holds.
        location.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Lets the main looper run for this long on the device's clock. */
    public static void idle(int millis) {
        // This advances the paused looper's clock and runs the delayed work that falls due within
        // the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the splash animation end and starts the screen that the splash opens. */
    public static Activity afterSplash(Activity splash) throws ClassNotFoundException {
        // 2000 ms covers the splash delay. The next screen is built from the intent the splash
        // started, so that intent's extras reach it.
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Destroys the fragment's view and builds a new one, as a return from the back stack does. */
    public static void rebuildView(FragmentActivity activity, Fragment fragment) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching and then attaching, each executed at once, destroys the view and builds a new
        // one while keeping the fragment.
        fragments.beginTransaction().detach(fragment).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(fragment).commit();
        fragments.executePendingTransactions();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // This allows 1000 rounds with a 10 ms sleep each. Real threads such as downloads get wall
        // time while the looper runs what they post.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
