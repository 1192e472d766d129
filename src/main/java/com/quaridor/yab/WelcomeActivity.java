/*
 * Shows a four-page swipe guide: three full-screen images and a last page inflated from a layout
 * that holds the "onstart" image. OnStartActivity opens it when the "wel" flag is not yet "1". The
 * adapter serves the same prebuilt views from datas. A page-change listener updates an indicator
 * row in linearlayout. Tapping "onstart" logs the user out, opens RegistActivity and finishes this
 * screen.
 */
package com.quaridor.yab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaridor.loginactivity.RegistActivity;
import com.quaridor.yunchart.logoin.LogoutHelper;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity implements View.OnClickListener {
    private ViewPager viewPager;
    private LinearLayout linearlayout;
    /**
     * Page views in display order. The adapter reuses these instances rather than creating new
     * ones.
     */
    private List<View> datas;
    private ImageView onstart;
    private PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.welcome_activity);
        init();
        setListener();
    }

    private void setListener() {
        onstart.setOnClickListener(this);
    }

    private void init() {
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        datas = new ArrayList<View>();
        ImageView imageview = new ImageView(this);
        imageview.setImageResource(R.drawable.bg_wecom1);
        // CENTER_CROP fills each page, cropping whatever does not fit the screen shape.
        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageView imageview2 = new ImageView(this);
        imageview2.setImageResource(R.drawable.welcome2);
        imageview2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageView imageview3 = new ImageView(this);
        imageview3.setImageResource(R.drawable.welcome3);
        imageview3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        datas.add(imageview);
        datas.add(imageview2);
        datas.add(imageview3);

        // Inflated with no parent so the pager can attach it later through instantiateItem.
        View view = LayoutInflater.from(this).inflate(
                R.layout.welcome_item_activity, null);
        // The button lives inside the last page, so setListener must run after init has found it.
        onstart = (ImageView) view.findViewById(R.id.onstart);
        datas.add(view);

        adapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Detaching the cached view when the pager drops a page lets instantiateItem add
                // the same view again without it already having a parent.
                container.removeView(datas.get(position));

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(datas.get(position));
                return datas.get(position);
            }

            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself, so identity is the match.
                return arg0 == arg1;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Assumes linearlayout holds at least four ImageView children, one per page.
                // Selecting page 2 gives child 2 hot_05 and the other three hot_03. Before any
                // swipe the dots keep whatever the layout sets.
                for (int i = 0; i < 4; i++) {
                    ImageView childAt = (ImageView) linearlayout.getChildAt(i);
                    if (i == arg0) {
                        childAt.setImageResource(R.drawable.hot_05);
                    } else {
                        childAt.setImageResource(R.drawable.hot_03);

                    }

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.onstart) {
            // Logs out before opening registration. finish keeps back from returning to the guide.
            LogoutHelper.logout(getApplicationContext());
            final Intent intent = new Intent(this, RegistActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
