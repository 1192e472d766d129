/*
 * Hands a FragmentPagerAdapter a ready-made list of fragments and a parallel list of titles, so
 * page n shows mFragments.get(n) under the title mTitle.get(n).
 */
package com.quaridor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 用于小区详情中 通知栏目  title栏的适配器
 */

public class XiaoquTongzhiPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitle;

    public XiaoquTongzhiPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> title) {
        super(fm);
        mFragments = fragments;
        mTitle = title;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages. The title list must hold at least as many
        // entries as there are fragments.
        return mFragments == null?0:mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle.get(position);
    }
}
