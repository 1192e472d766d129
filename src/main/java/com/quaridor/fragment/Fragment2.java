package com.quaridor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaridor.util.Socrol;
import com.quaridor.util.StatusBarCompat;
import com.quaridor.yab.R;

/**
 * The community tab: the neighbourhood feed, whose scrolling goes to the host activity when it is
 * a Socrol.
 */
public class Fragment2 extends Fragment {
    private LlyFragmentDynamic mDynamic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment2, container, false);
        // Like the other tabs, the content starts below the status bar.
        view.setPadding(0, StatusBarCompat.getStatusBarHeight(getContext()), 0, 0);
        mDynamic = (LlyFragmentDynamic) getChildFragmentManager().findFragmentById(R.id.fragment2_content);
        if (mDynamic == null) {
            mDynamic = new LlyFragmentDynamic();
            mDynamic.setArguments(new Bundle());
            getChildFragmentManager().beginTransaction().add(R.id.fragment2_content, mDynamic).commit();
        }
        if (getActivity() instanceof Socrol) {
            mDynamic.setSocrol((Socrol) getActivity());
        }
        return view;
    }

    /**
     * Scrolls the feed back to its first post.
     */
    public void onToTop() {
        if (mDynamic != null) {
            mDynamic.onToTop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mDynamic == null) {
            return;
        }
        if (hidden) {
            mDynamic.stopzhuan();
        } else {
            mDynamic.genxin();
        }
    }
}
