package com.github.vivchar.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** Stand-in for ViewPagerIndicator (only JitPack serves it): a dot per page, the current one white. */
public class ViewPagerIndicator extends LinearLayout {

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager pager) {
        removeAllViews();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            addView(new View(getContext()), new LayoutParams(20, 20));
        }
        select(pager.getCurrentItem());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int current) {
        for (int page = 0; page < getChildCount(); page++) {
            getChildAt(page).setSelected(page == current);
            getChildAt(page).setBackgroundColor(page == current ? Color.WHITE : Color.GRAY);
        }
    }
}
