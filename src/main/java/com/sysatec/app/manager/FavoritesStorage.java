/*
 * Keeps favorite wallpapers as a single JSON string under the key favorites in a private
 * preferences file; each store replaces the whole list.
 */
package com.sysatec.app.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysatec.app.entity.Wallpaper;

import java.util.List;

public class FavoritesStorage {
    private final SharedPreferences preferences;

    public FavoritesStorage(Context context) {
        preferences = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public void storeFavorites(List<Wallpaper> favorites) {
        // apply writes to disk in the background, but a load right after already sees the new
        // value in memory.
        preferences.edit().putString("favorites", new Gson().toJson(favorites)).apply();
    }

    /** The stored list, or null when nothing has been stored yet. */
    public List<Wallpaper> loadFavorites() {
        return new Gson().fromJson(preferences.getString("favorites", null), new TypeToken<List<Wallpaper>>() {
        }.getType());
    }
}
