/*
 * Builds one page of the picture pager. newInstance stores the large and small picture addresses
 * in the fragment's arguments, and onCreateView reads them back when the view is made.
 */
package com.quaridor.ImageDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaridor.yab.R;

/**
 * One page of the picture pager: the large image, with the small one shown until it arrives.
 */
public class ImageDetailFragment1 extends Fragment {

    /**
     * The addresses go in the arguments bundle rather than in fields, so they come back with the
     * fragment when the system recreates it.
     */
    public static ImageDetailFragment1 newInstance(String url, String smallUrl) {
        ImageDetailFragment1 fragment = new ImageDetailFragment1();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("url1", smallUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_detail_fragment, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // Glide runs the "url1" request as a thumbnail next to the "url" request; because both are
        // tied to this fragment, they follow its lifecycle.
        Glide.with(this).load(getArguments().getString("url"))
                .thumbnail(Glide.with(this).load(getArguments().getString("url1")))
                .into(image);
        return view;
    }
}
