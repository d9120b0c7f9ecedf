/*
 * Builds one ViewPager page per slide, inflated from item_slide_page, with the slide's title and a
 * Picasso image that shows the placeholder until it loads. Each page's view doubles as the key
 * PagerAdapter hands back, so isViewFromObject compares identity and destroyItem removes that same
 * view.
 */
package com.sysatec.app.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sysatec.app.R;
import com.sysatec.app.entity.Slide;

import java.util.List;

/** Pages of the slide carousel: one per slide, with its image and title. */
public class SlideAdapter extends PagerAdapter {

    private List<Slide> slideList;
    private Activity activity;

    public SlideAdapter(Activity act, List<Slide> slides) {
        slideList = slides;
        activity = act;
    }

    @Override
    public int getCount() {
        return slideList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_slide_page, container, false);
        ((TextView) view.findViewById(R.id.text_view_item_slide_title)).setText(slideList.get(position).getTitle());
        Picasso.with(activity.getApplicationContext()).load(slideList.get(position).getImage()).placeholder(R.drawable.placeholder).into((ImageView) view.findViewById(R.id.image_view_item_slide));
        // Inflation did not attach the page, so it must be added to the container here before it
        // is returned.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
