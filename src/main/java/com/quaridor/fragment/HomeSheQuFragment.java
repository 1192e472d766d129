/*
 * Inflates the fragment_she_qu layout into the given container without attaching it, and adds no
 * further behavior.
 */
package com.quaridor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaridor.yab.R;

public class HomeSheQuFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_she_qu, container, false);
		return v;
	}
}
