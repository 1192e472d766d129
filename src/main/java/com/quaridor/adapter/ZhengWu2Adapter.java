/*
 * Binds a RecyclerView to GovNewsDataBean items, each row showing the item's big cover photo and
 * article title. On each bind it copies the item's fields into a HeadlinesBean.ReturnDataBean.
 * Tapping the row then starts HeadlinesActivity4 with that bean as the "data" extra.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaridor.bean.ZhengWuBean;
import com.quaridor.bean.bean.HeadlinesBean;
import com.quaridor.bean.bean.utils.LoadPicture;
import com.quaridor.wuye.HeadlinesActivity4;
import com.quaridor.yab.R;

import java.util.List;

public class ZhengWu2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> list;
    private Context context;

    public ZhengWu2Adapter(List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every position uses the same content_item layout, so viewType is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_item, parent, false);
        ViewHolderOne vh = new ViewHolderOne(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZhengWuBean.ReturnDataBean.GovNewsDataBean bean = list.get(position);
        // onCreateViewHolder only ever creates ViewHolderOne, so this check always passes.
        if (holder instanceof ViewHolderOne) {
            ViewHolderOne newsHolder = (ViewHolderOne) holder;
            LoadPicture.GlideCache(context, bean.getBig_cover_photo(), newsHolder.mIcon);
            newsHolder.mName.setText(bean.getArticle_title());
            // The bean is rebuilt on each bind and captured by the listener, so a tap carries the
            // fields of the item currently bound to the row. Some fields are mapped crosswise: the
            // title fills both the article title and the big title, the big photo fills both cover
            // fields, and getArticle_hits goes into setDate.
            final HeadlinesBean.ReturnDataBean dataBean = new HeadlinesBean.ReturnDataBean();
            dataBean.setArticle_title(bean.getArticle_title());
            dataBean.setCover_photo(bean.getBig_cover_photo());
            dataBean.setArticle_id(bean.getArticle_id());
            dataBean.setPost_time(bean.getPost_time());
            dataBean.setBig_cover_photo(bean.getBig_cover_photo());
            dataBean.setBig_title(bean.getArticle_title());
            dataBean.setDate(bean.getArticle_hits());
            dataBean.setArticle_url(bean.getUrl());
            newsHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,HeadlinesActivity4.class).putExtra("data",dataBean));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the title, icon and root views, found once when the row is created so that binding
     * skips findViewById.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final ImageView mIcon;
        private final LinearLayout mRoot;

        public ViewHolderOne(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.text);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mRoot = (LinearLayout)itemView.findViewById(R.id.root);
        }
    }
}
