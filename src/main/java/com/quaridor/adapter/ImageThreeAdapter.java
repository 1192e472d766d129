/*
 * Binds a grid of feed-post pictures in a RecyclerView, loading each item's small image with Glide
 * and cropping it to the cell. A tap on a picture goes to the listener set through
 * setOnclickListent, with the view and the position it was bound at. With no listener set, taps do
 * nothing.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaridor.lly.Image;
import com.quaridor.yab.R;

import java.util.List;

/**
 * The pictures of a feed post in a grid, small versions; a tap goes to the listener.
 */
public class ImageThreeAdapter extends RecyclerView.Adapter<ImageThreeAdapter.ViewHolder> {
    private Context mContext;
    private List<Image> mList;
    /**
     * Optional; it stays null until setOnclickListent is called.
     */
    private ClickListent mListent;

    public interface ClickListent {
        void onClick(View view, int position);
    }

    public ImageThreeAdapter(Context context, List<Image> list) {
        mContext = context;
        mList = list;
    }

    public void setOnclickListent(ClickListent listent) {
        mListent = listent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.image_three_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // centerCrop fills the cell and trims what overflows, so cells of one size line up.
        Glide.with(mContext).load(mList.get(position).getImages_small()).centerCrop().into(holder.mImg);
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so one set after binding still receives
                // taps.
                if (mListent != null) {
                    mListent.onClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the image view once, when the holder is made, so binds skip the lookup.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImg;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.image_three);
        }
    }
}
