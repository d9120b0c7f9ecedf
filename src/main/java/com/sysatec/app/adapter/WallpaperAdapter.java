/*
 * Feeds a RecyclerView from one list of Wallpaper entries, where each entry's view type picks
 * either a wallpaper card (type 1) or a slide carousel row (type 2), and a null entry counts as
 * type 1. Binding a card fills its colors, texts, thumbnail and review badge, opens
 * WallpaperActivity on tap with the entry's fields as extras, and toggles a favorite flag stored
 * through FavoritesStorage. The stored favorites are reloaded on every bind and on every heart
 * tap, so the icon reflects what storage holds at that moment. Built with the favorites flag set,
 * unfavoriting a card also removes it from the shared list. Binding a slide row builds a fresh
 * SlideAdapter over the slide list.
 */
package com.sysatec.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.squareup.picasso.Picasso;
import com.sysatec.app.R;
import com.sysatec.app.entity.Slide;
import com.sysatec.app.entity.Wallpaper;
import com.sysatec.app.manager.FavoritesStorage;
import com.sysatec.app.ui.WallpaperActivity;
import com.sysatec.app.ui.view.ClickableViewPager;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list object itself, not a copy of it; in favorites mode entries are removed
     * from it here, so the caller sees the shorter list too.
     */
    private List<Wallpaper> wallpaperList;
    /**
     * The empty default is replaced by both constructors; slide rows hand this list to
     * SlideAdapter and use its size to pick the first page.
     */
    private List<Slide> slideList = new ArrayList<>();
    private Activity activity;
    /**
     * Replaced by a new SlideAdapter each time a slide row is bound.
     */
    private SlideAdapter slide_adapter;

    /**
     * Set only by the four-argument constructor; when true, unfavoriting a card also drops its
     * row.
     */
    private boolean favorites = false;

    /**
     * Leaves favorites false, so unfavoriting here changes only the icon and storage.
     */
    public WallpaperAdapter(List<Wallpaper> wallpapers, List<Slide> slides, Activity act) {
        wallpaperList = wallpapers;
        slideList = slides;
        activity = act;
    }

    public WallpaperAdapter(List<Wallpaper> wallpapers, List<Slide> slides, FragmentActivity act, boolean favor) {
        wallpaperList = wallpapers;
        slideList = slides;
        activity = act;
        favorites = favor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                holder = new WallpaperHolder(inflater.inflate(R.layout.item_wallpaper, parent, false));
                break;
            case 2:
                holder = new SlideHolder(inflater.inflate(R.layout.item_slide, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is reported as a wallpaper card.
        if (wallpaperList.get(position) == null) {
            return 1;
        }

        // Otherwise the entry itself decides, so slide rows sit in the same list as cards and
        // count toward getItemCount.
        return wallpaperList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position to choose the cast, so it must match the type
        // this holder was created with.
        switch (getItemViewType(position)) {
            case 1:
                final WallpaperHolder mHolder = (WallpaperHolder) holder;
                // Color.parseColor expects a string such as "#FF0000" and throws
                // IllegalArgumentException for text it cannot parse.
                mHolder.relative_layout_wallpaper_item.setBackgroundColor(Color.parseColor(wallpaperList.get(position).getColor()));
                mHolder.linear_layout_wallpaper_item.setBackgroundColor(Color.parseColor(wallpaperList.get(position).getColor()));
                mHolder.text_view_wallpaper_item_title.setText(wallpaperList.get(position).getTitle());
                mHolder.text_view_wallpaper_item_user.setText(wallpaperList.get(position).getUser());
                Picasso.with(activity.getApplicationContext()).load(wallpaperList.get(position).getThumbnail()).placeholder(R.drawable.placeholder).into(mHolder.image_view_wallpaper_item);
                // getReview returns a Boolean, so null is checked before unboxing; null and false
                // both hide the badge.
                if (wallpaperList.get(position).getReview() != null && wallpaperList.get(position).getReview() == true) {
                    mHolder.text_view_review_wallpaper_item.setVisibility(View.VISIBLE);
                } else {
                    mHolder.text_view_review_wallpaper_item.setVisibility(View.GONE);
                }

                // The listener keeps the position from bind time and reads the list again at click
                // time.
                mHolder.linear_layout_wallpaper_item_global.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each field goes into the intent under its own string key.
                        Intent intent = new Intent(activity, WallpaperActivity.class);
                        intent.putExtra("id", wallpaperList.get(position).getId());
                        intent.putExtra("title", wallpaperList.get(position).getTitle());
                        intent.putExtra("comment", wallpaperList.get(position).getComment());
                        intent.putExtra("thumbnail", wallpaperList.get(position).getThumbnail());
                        intent.putExtra("image", wallpaperList.get(position).getImage());
                        intent.putExtra("userid", wallpaperList.get(position).getUserid());
                        intent.putExtra("wallpaper", wallpaperList.get(position).getWallpaper());
                        intent.putExtra("color", wallpaperList.get(position).getColor());
                        intent.putExtra("resolution", wallpaperList.get(position).getResolution());
                        intent.putExtra("size", wallpaperList.get(position).getSize());
                        intent.putExtra("user", wallpaperList.get(position).getUser());
                        intent.putExtra("userimage", wallpaperList.get(position).getUserimage());
                        intent.putExtra("comments", wallpaperList.get(position).getComments());
                        intent.putExtra("type", wallpaperList.get(position).getType());
                        intent.putExtra("extension", wallpaperList.get(position).getExtension());
                        intent.putExtra("downloads", wallpaperList.get(position).getDownloads());
                        intent.putExtra("description", wallpaperList.get(position).getDescription());
                        activity.startActivity(intent);
                        // Called right after startActivity so the enter and exit animations apply
                        // to this transition.
                        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });

                // Loads the whole stored list and scans it by id; a null result is treated as an
                // empty list.
                final FavoritesStorage storageFavorites = new FavoritesStorage(activity.getApplicationContext());
                List<Wallpaper> getlistfav_s = storageFavorites.loadFavorites();
                Boolean exist = false;
                if (getlistfav_s == null) {
                    getlistfav_s = new ArrayList<>();
                }

                // Ids are compared with equals, and the loop has no break, so the whole list is
                // always scanned.
                for (int i = 0; i < getlistfav_s.size(); i++) {
                    if (getlistfav_s.get(i).getId().equals(wallpaperList.get(position).getId())) {
                        exist = true;
                    }
                }

                if (!exist) {
                    mHolder.image_view_fav_wallpaper_item.setImageResource(R.drawable.ic_fav);
                } else {
                    mHolder.image_view_fav_wallpaper_item.setImageResource(R.drawable.ic_fav_done);
                }

                mHolder.image_view_fav_wallpaper_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Reloaded at click time instead of reusing the bind-time list, so
                            // taps made on other cards since the last bind are taken into account.
                            List<Wallpaper> getlistfav = storageFavorites.loadFavorites();
                            Boolean exist = false;
                            if (getlistfav == null) {
                                getlistfav = new ArrayList<>();
                            }

                            for (int i = 0; i < getlistfav.size(); i++) {
                                if (getlistfav.get(i).getId().equals(wallpaperList.get(position).getId())) {
                                    exist = true;
                                }
                            }

                            if (!exist) {
                                // Builds a new list with the current wallpaper appended, then
                                // writes the whole list back through storeFavorites.
                                List<Wallpaper> copy = new ArrayList<>();
                                for (int i = 0; i < getlistfav.size(); i++) {
                                    copy.add(getlistfav.get(i));
                                }
                                copy.add(wallpaperList.get(position));
                                storageFavorites.storeFavorites(copy);
                                mHolder.image_view_fav_wallpaper_item.setImageResource(R.drawable.ic_fav_done);
                            } else {
                                // Keeps every stored entry whose id differs, so duplicates are all
                                // dropped: stored ids [3, 7, 3] with current id 3 give [7].
                                List<Wallpaper> copy = new ArrayList<>();
                                for (int i = 0; i < getlistfav.size(); i++) {
                                    if (!getlistfav.get(i).getId().equals(wallpaperList.get(position).getId())) {
                                        copy.add(getlistfav.get(i));
                                    }
                                }

                                // In favorites mode the row leaves the adapter's list before
                                // storage is written; notifyItemRemoved is followed by a full
                                // notifyDataSetChanged.
                                if (favorites) {
                                    wallpaperList.remove(position);
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                }
                                storageFavorites.storeFavorites(copy);
                                mHolder.image_view_fav_wallpaper_item.setImageResource(R.drawable.ic_fav);
                            }
                        } catch (IndexOutOfBoundsException indexOutEx) {
                            try {
                                wallpaperList.remove(position);
                                notifyItemRemoved(position);
                                notifyDataSetChanged();
                            } catch (IndexOutOfBoundsException ignored) {

                            }
                        }
                    }
                });
                break;
            case 2:
                SlideHolder vpHolder = (SlideHolder) holder;
                // A new adapter is built on every bind of a slide row and replaces the one in the
                // field.
                slide_adapter = new SlideAdapter(activity, slideList);
                vpHolder.view_pager_slide.setAdapter(slide_adapter);
                // Keeps one page on each side of the current one alive.
                vpHolder.view_pager_slide.setOffscreenPageLimit(1);
                vpHolder.view_pager_slide.setClipToPadding(false);
                vpHolder.view_pager_slide.setPageMargin(0);
                // The indicator is attached after the pager has its adapter, so it can read the
                // page count.
                vpHolder.view_pager_indicator.setupWithViewPager(vpHolder.view_pager_slide);
                // Starts in the middle: 5 slides give 5 / 2 = 2, the third page; 4 give 2; an
                // empty list gives 0.
                vpHolder.view_pager_slide.setCurrentItem(slideList.size() / 2);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts slide entries and null entries as well as cards.
        return wallpaperList.size();
    }

    /**
     * Looks up every child view once, when the holder is created, so binding only sets values.
     */
    public static class WallpaperHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relative_layout_wallpaper_item;
        private LinearLayout linear_layout_wallpaper_item;
        private ImageView image_view_wallpaper_item;
        private TextView text_view_wallpaper_item_title;
        private TextView text_view_wallpaper_item_user;
        private TextView text_view_review_wallpaper_item;
        private LinearLayout linear_layout_wallpaper_item_global;
        private ImageView image_view_fav_wallpaper_item;

        public WallpaperHolder(View itemView) {
            super(itemView);

            // All eight ids must exist in item_wallpaper; a missing one leaves its field null.
            image_view_fav_wallpaper_item = itemView.findViewById(R.id.image_view_fav_wallpaper_item);
            text_view_review_wallpaper_item = itemView.findViewById(R.id.text_view_review_wallpaper_item);
            linear_layout_wallpaper_item_global = itemView.findViewById(R.id.linear_layout_wallpaper_item_global);
            linear_layout_wallpaper_item = itemView.findViewById(R.id.linear_layout_wallpaper_item);
            text_view_wallpaper_item_user = itemView.findViewById(R.id.text_view_wallpaper_item_user);
            text_view_wallpaper_item_title = itemView.findViewById(R.id.text_view_wallpaper_item_title);
            image_view_wallpaper_item = itemView.findViewById(R.id.image_view_wallpaper_item);
            relative_layout_wallpaper_item = itemView.findViewById(R.id.relative_layout_wallpaper_item);
        }
    }

    private class SlideHolder extends RecyclerView.ViewHolder {
        /**
         * Both views come from item_slide and are set once in the constructor.
         */
        private final ClickableViewPager view_pager_slide;
        private final ViewPagerIndicator view_pager_indicator;

        public SlideHolder(View itemView) {
            super(itemView);
            view_pager_indicator = itemView.findViewById(R.id.view_pager_indicator);
            view_pager_slide = itemView.findViewById(R.id.view_pager_slide);
        }
    }

}
