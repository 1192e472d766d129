/*
 * Binds the home page's headlines in a RecyclerView. Each row shows the title, a tag label only
 * when the tag text is not empty, and the cover picture loaded by Glide. A tap starts
 * HeadlinesActivity2 with the whole headline object under the "data" extra.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaridor.bean.bean.HeadlinesBean;
import com.quaridor.wuye.HeadlinesActivity2;
import com.quaridor.yab.R;

import java.util.List;

/**
 * The home page's headlines: title, tag (when it has one) and cover; a tap opens the article.
 */
public class TouTiaoAdapter extends RecyclerView.Adapter<TouTiaoAdapter.ViewHolder> {
    private List<HeadlinesBean.ReturnDataBean> mList;
    private Context mContext;

    public TouTiaoAdapter(List<HeadlinesBean.ReturnDataBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.toutiao_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener can capture this row's headline.
        final HeadlinesBean.ReturnDataBean bean = mList.get(position);
        holder.mTitle.setText(bean.getArticle_title());
        String tag = bean.getTag();
        // TextUtils.isEmpty treats null and "" the same, so a missing tag hides the label;
        // visibility is set on every bind because holders are reused.
        holder.mTag.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        holder.mTag.setText(tag);
        Glide.with(mContext).load(bean.getCover_photo()).into(holder.mImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the article screen from the adapter's context, passing the headline
                // object itself.
                mContext.startActivity(new Intent(mContext, HeadlinesActivity2.class).putExtra("data", bean));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the title, tag and image views once, when the holder is made.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mTag;
        private final ImageView mImg;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.toutiao_title);
            mTag = (TextView) itemView.findViewById(R.id.toutiao_tag);
            mImg = (ImageView) itemView.findViewById(R.id.toutiao_img);
        }
    }
}
