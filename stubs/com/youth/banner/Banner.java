// Stand-in for the youth Banner library's Banner (not served): pages the given images, shown
// through the given loader, cycling every delay; style 2 shows "n/total"; a tap calls the listener.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final int NUM_INDICATOR = 2;

    private final Pager mPager;
    private final TextView mNumber;
    private final List<Object> mImages = new ArrayList<Object>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mDelayTime = 2000;
    private int mStyle;

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            // With fewer than two images the cycle stops for good. From the last page it jumps
            // back to page 0, so the pager scrolls backwards across every page rather than looping
            // on seamlessly as the library's Banner does.
            if (mImages.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new Pager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mNumber = new TextView(context);
        mNumber.setTextColor(Color.WHITE);
        mNumber.setBackgroundColor(0x80000000);
        mNumber.setPadding(16, 4, 16, 4);
        mNumber.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        lp.setMargins(0, 0, 24, 24);
        addView(mNumber, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber(position);
            }
        });
    }

    public void setViewPagerIsScroll(boolean scroll) {
        mPager.mScroll = scroll;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
    }

    public void setBannerStyle(int style) {
        mStyle = style;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    public void setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
    }

    public void start() {
        removeCallbacks(mCycle);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (mImageLoader != null) {
                    mImageLoader.displayImage(getContext(), mImages.get(position), image);
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Only style 2 gets an indicator here. Every other style, the library's round-dot default
        // among them, shows none.
        mNumber.setVisibility(mStyle == NUM_INDICATOR && !mImages.isEmpty() ? VISIBLE : GONE);
        showNumber(0);
        postDelayed(mCycle, mDelayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }

    private void showNumber(int position) {
        mNumber.setText((position + 1) + "/" + mImages.size());
    }

    private static class Pager extends ViewPager {
        boolean mScroll = true;

        Pager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mScroll && super.onTouchEvent(ev);
        }
    }
}
