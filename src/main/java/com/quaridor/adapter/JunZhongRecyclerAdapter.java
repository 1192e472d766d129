/*
 * Binds help notices in a RecyclerView. Each row shows the notice's cover picture and title, and a
 * tap starts HeadlinesActivity3 with the whole notice under the "data" extra. Rows are inflated
 * from help_item, and each holder looks up its views once.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaridor.bean.HelpBean;
import com.quaridor.wuye.HeadlinesActivity3;
import com.quaridor.yab.R;

import java.util.List;

/**
 * The home page's help notices: cover and title of each; a tap opens the notice.
 */
public class JunZhongRecyclerAdapter extends RecyclerView.Adapter<JunZhongRecyclerAdapter.ViewHolder> {
    private List<HelpBean> mList;
    private Context mContext;

    public JunZhongRecyclerAdapter(List<HelpBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.help_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener can capture this row's notice.
        final HelpBean bean = mList.get(position);
        Glide.with(mContext).load(bean.getCover_photo()).into(holder.mImg);
        holder.mTitle.setText(bean.getArticle_title());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice itself travels as the extra, so HelpBean must be a type that an
                // Intent can carry.
                mContext.startActivity(new Intent(mContext, HeadlinesActivity3.class).putExtra("data", bean));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the cover and title views, found once when the holder is made.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImg;
        private final TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.help_img);
            mTitle = (TextView) itemView.findViewById(R.id.help_title);
        }
    }
}
