package com.quaridor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The home menu pages: one prepared view per page, taken from a list that the caller refills.
 */
public class HomeTuPagerAdapter extends PagerAdapter {
    private List<View> mViews;

    public HomeTuPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The pages are rebuilt when the list is refilled, so every page is laid out again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
