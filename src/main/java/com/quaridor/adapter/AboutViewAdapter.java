/*
 * Lists AboutBean items in a RecyclerView, each row showing a post time and an article title.
 * Tapping a row opens PlayVideoActivityTwo with the item's from and url values. The list is held
 * by reference, and getItemCount reads its current size.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaridor.my.modole.AboutBean;
import com.quaridor.my.setup.PlayVideoActivityTwo;
import com.quaridor.yab.R;

import java.util.List;

public class AboutViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<AboutBean> mList;


    public AboutViewAdapter(Context mContext, List<AboutBean> mList) {
        this.mContext = mContext;
        this.mList = mList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflated against parent without attaching, so about_view's layout params apply and
        // RecyclerView attaches the row itself.
        View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.about_view, parent, false);
        return new ViewHolderTwo(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ViewHolderTwo.
        ViewHolderTwo mViewHolder = (ViewHolderTwo) holder;
        final AboutBean aboutBean = mList.get(position);
        String post_time = aboutBean.getPost_time();
        // Time and title are written only when non-empty; otherwise the view keeps whatever text
        // it already has.
        if (!TextUtils.isEmpty(post_time)) {
            mViewHolder.mShiJian.setText(post_time);
        }
        final String article_title = aboutBean.getArticle_title();
        if (!TextUtils.isEmpty(article_title)) {

            mViewHolder.mNeiRong.setText(article_title);
        }
        final String from = aboutBean.getFrom();
        final String url = aboutBean.getUrl();
        // The click target is set only when both from and url are non-empty; they are sent as the
        // "from" and "url" extras. Otherwise a recycled row's old target is cleared.
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(url)) {

            mViewHolder.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, PlayVideoActivityTwo.class);
                    intent.putExtra("from", from);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);

                }
            });
        } else {
            mViewHolder.mItem.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // mList must be non-null here.
        return mList.size();
    }


    /**
     * Looks up the three row views once per inflated layout, so binding needs no repeated
     * findViewById.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private TextView mShiJian;
        private final TextView mNeiRong;
        private final LinearLayout mItem;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mShiJian = (TextView) itemView.findViewById(R.id.shijian);
            mNeiRong = (TextView) itemView.findViewById(R.id.neirong);
            mItem = (LinearLayout) itemView.findViewById(R.id.item);
        }
    }

}
