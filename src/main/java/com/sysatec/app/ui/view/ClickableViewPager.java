package com.sysatec.app.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The ViewPager of the slide carousel, in item_slide. */
public class ClickableViewPager extends ViewPager {

    /**
     * This two-argument form is the constructor that layout inflation calls.
     */
    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
