/*
 * Creates a fragment whose view is whatever layout id it was built with; the id and a type number
 * are carried in the fragment's arguments.
 */
package com.quaridor.my.integral;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One tab of the integral centre (type 0 tasks, 1 exchange), showing the layout it is given.
 */
public class IntegralFragment extends Fragment {

    /**
     * The framework keeps arguments set here when it recreates the fragment, so use this factory
     * rather than the bare constructor.
     */
    public static Fragment initIntegralFragment(int layout, int type) {
        IntegralFragment fragment = new IntegralFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layout", layout);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt("layout"), container, false);
    }
}
