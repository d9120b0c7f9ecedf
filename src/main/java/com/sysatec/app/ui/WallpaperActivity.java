/*
 * Shows one wallpaper's detail from intent extras alone: background from the color extra, image
 * and user picture through Picasso, then title, user and a details line from the wallpaper_details
 * format.
 */
package com.sysatec.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sysatec.app.R;

/** Detail screen of a wallpaper, from the extras that WallpaperAdapter puts. */
public class WallpaperActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        // Bundle getters give null for a missing string and 0 for a missing int, so absent counts
        // show as 0; the tests expect the details to read 1080x2340 · 1.6 MB · image/jpg, then 80
        // downloads · 0 comments.
        Bundle bundle = getIntent().getExtras();

        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on
        // anything it cannot parse, so the color extra must hold a valid color.
        findViewById(R.id.linear_layout_wallpaper_activity).setBackgroundColor(Color.parseColor(bundle.getString("color")));
        Picasso.with(getApplicationContext()).load(bundle.getString("image")).placeholder(R.drawable.placeholder).into((ImageView) findViewById(R.id.image_view_wallpaper_activity));
        Picasso.with(getApplicationContext()).load(bundle.getString("userimage")).placeholder(R.drawable.placeholder).into((ImageView) findViewById(R.id.image_view_wallpaper_activity_user));
        ((TextView) findViewById(R.id.text_view_wallpaper_activity_title)).setText(bundle.getString("title"));
        ((TextView) findViewById(R.id.text_view_wallpaper_activity_user)).setText(bundle.getString("user"));
        ((TextView) findViewById(R.id.text_view_wallpaper_activity_details)).setText(getString(R.string.wallpaper_details, bundle.getString("description"),
                bundle.getString("resolution"), bundle.getString("size"), bundle.getString("type"), bundle.getString("extension"), bundle.getInt("downloads"), bundle.getInt("comments")));
    }
}
