/*
 * Starts the server, builds the home screen and prints one line per row, then stops the server.
 */
package com.sysatec.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysatec.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: prints the home screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Process backend = AppTest.start();
        RecyclerView list = AppTest.loaded(Robolectric.setupActivity(MainActivity.class));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts as the slide row when it contains view_pager_slide; every other row is
            // read as a wallpaper card, printed as title by user.
            System.out.println(row.findViewById(R.id.view_pager_slide) != null ? "slides"
                    : AppTest.text(row, R.id.text_view_wallpaper_item_title) + " by " + AppTest.text(row, R.id.text_view_wallpaper_item_user));
        }
        backend.destroy();
    }
}
