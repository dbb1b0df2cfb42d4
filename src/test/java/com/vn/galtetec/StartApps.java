/*
 * Each test builds one app's first activity with Robolectric and follows the splash to the
 * activity it opens where there is one. The result goes to show, which idles, draws the decor view
 * into a bitmap, writes a PNG and prints the visible text by walking the view tree. host runs
 * before every test, so the host facts are in place before any activity is created.
 */
package com.vn.galtetec;


import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongMain;
import com.vn.galtetec.anhemgiaothong.R;
import com.vn.galtetec.hatru.GiaoDienChinh;
import com.vn.galtetec.nhacvaloi.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts each app as its user does, with the host's part done here: the music server, storage,
 * the phone's id and a position. Saves the screen as target/NAME.png and prints what it shows.
 * It asserts nothing: run one with mvn -B test -Dtest=StartApps#hatRu
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApps {

    @Before
    public void host() throws Exception {
        DeviceFacts.musicServer();
        DeviceFacts.storage();
        DeviceFacts.phone("356938035643809");
        DeviceFacts.position(21.028363, 105.854175);
    }

    @Test
    public void hatRu() throws Exception {
        show("hatru", Robolectric.buildActivity(GiaoDienChinh.class).setup().get());
    }

    @Test
    public void nhacVaLoi() throws Exception {
        // MainActivity is treated as a splash here: the screen captured is the activity it opens,
        // not MainActivity itself.
        show("nhacvaloi", afterSplash(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void anhEmGiaoThong() throws Exception {
        FragmentActivity screen = (FragmentActivity) afterSplash(Robolectric.buildActivity(AnhEmGiaoThongMain.class).setup().get());
        show("anhemgiaothong", screen);
        // The stub fragment hands back the GoogleMap it keeps, so its markers list holds every
        // marker the screen added, even though the stub draws nothing.
        GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMap();
        for (MarkerOptions marker : map.markers) {
            // The stub stores an icon as its drawable id; getResourceEntryName turns that into the
            // resource's name, such as icon_car.
            System.out.println("  map marker " + screen.getResources().getResourceEntryName(marker.icon.resourceId)
                    + " at " + marker.position.latitude + ", " + marker.position.longitude);
        }
    }

    /**
     * Prints the class the splash opened, so the output shows which screen followed it.
     */
    private Activity afterSplash(Activity splash) throws Exception {
        Activity next = DeviceFacts.afterSplash(splash);
        System.out.println("splash opened " + next.getClass().getName());
        return next;
    }

    private void show(String name, Activity activity) throws Exception {
        DeviceFacts.idle(1000);
        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; if it were 0 wide or 0 high, createBitmap
        // would throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so under Maven it lands in the module's target folder; an earlier
        // capture of the same name is overwritten.
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " saved to " + png + "; it shows:");
        print(screen);
    }

    private void print(View view) {
        // A hidden or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Non-empty text wins; an empty field prints its hint in brackets, and one with
            // neither prints nothing.
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
