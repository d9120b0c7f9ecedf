/*
 * Runs one of two screens in the same activity. With the favorites extra it fills the list from
 * FavoritesStorage and shows it at once, with no network. Otherwise it asks for slides, then for
 * wallpapers whichever way the slide call ends, and on this path sets the adapter only when
 * wallpapers arrive; a failed or unsuccessful wallpaper call shows a toast instead. Both lists are
 * shared with the adapter, and every callback runs on the main thread through apiClient's
 * executor.
 */
package com.sysatec.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.sysatec.app.R;
import com.sysatec.app.adapter.WallpaperAdapter;
import com.sysatec.app.api.apiClient;
import com.sysatec.app.api.apiRest;
import com.sysatec.app.entity.Slide;
import com.sysatec.app.entity.Wallpaper;
import com.sysatec.app.manager.FavoritesStorage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The home screen: slides, then wallpapers; with the "favorites" extra, the favorites screen. */
public class MainActivity extends FragmentActivity {

    private List<Wallpaper> wallpaperList = new ArrayList<>();
    private List<Slide> slideList = new ArrayList<>();
    private RecyclerView recycler_view_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recycler_view_main = findViewById(R.id.recycler_view_main);
        if (getIntent().getBooleanExtra("favorites", false)) {
            List<Wallpaper> favorites = new FavoritesStorage(getApplicationContext()).loadFavorites();
            if (favorites != null) {
                wallpaperList.addAll(favorites);
            }
            // No viewType 2 row is added here, unlike the home path.
            recycler_view_main.setAdapter(new WallpaperAdapter(wallpaperList, slideList, this, true));
            return;
        }
        // slides first, so that their row comes first
        final apiRest service = apiClient.getClient(this).create(apiRest.class);
        service.slideAll().enqueue(new Callback<List<Slide>>() {
            @Override
            public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                // The body is checked only for a successful response; a non-empty result adds one
                // empty Wallpaper with viewType 2, placed before any wallpaper so it becomes row
                // 0.
                if (response.isSuccessful() && !response.body().isEmpty()) {
                    slideList.addAll(response.body());
                    Wallpaper slide_row = new Wallpaper();
                    slide_row.setViewType(2);
                    wallpaperList.add(slide_row);
                }
                // Calling onFailure directly makes success and failure share one continuation: the
                // wallpaper request.
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<List<Slide>> call, Throwable t) {
                service.wallpaperAll("created", 0).enqueue(wallpapers);
            }
        });
    }

    /** The favorites button's onClick. */
    public void showFavorites(View view) {
        startActivity(new Intent(this, MainActivity.class).putExtra("favorites", true));
    }

    private final Callback<List<Wallpaper>> wallpapers = new Callback<List<Wallpaper>>() {
        @Override
        public void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
            if (!response.isSuccessful()) {
                onFailure(call, null);
                return;
            }
            // The wallpapers are appended after the slide row, if any, then a new adapter is built
            // over the filled lists.
            wallpaperList.addAll(response.body());
            recycler_view_main.setAdapter(new WallpaperAdapter(wallpaperList, slideList, MainActivity.this));
        }

        @Override
        public void onFailure(Call<List<Wallpaper>> call, Throwable t) {
            Toast.makeText(MainActivity.this, R.string.error_load, Toast.LENGTH_SHORT).show();
        }
    };
}
