package com.sysatec.app;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start (README): the backend stand-in, then the launcher activity; prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Process backend = AppTest.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sysatec.app");
        RecyclerView list = AppTest.loaded(Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(android.app.Activity.class), launcher).setup().get());
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewPager slides = (ViewPager) list.getChildAt(i).findViewById(R.id.view_pager_slide);
            System.out.println(slides != null ? slides.getAdapter().getCount() + " slides"
                    : AppTest.text(list.getChildAt(i), R.id.text_view_wallpaper_item_title) + " by " + AppTest.text(list.getChildAt(i), R.id.text_view_wallpaper_item_user));
        }
        backend.destroy();
    }
}
