/*
 * Lists the ItemBean entries of one price group, each as a title line and a price line, inside the
 * nested RecyclerView that MoreItemAdapter builds for each group.
 */
package com.quaridor.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.paotui.bean.JiaGeBean;
import com.quaridor.yab.R;

import java.util.List;

public class RecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller supplies this list and the adapter reads it directly; getItemCount and
     * onBindViewHolder both index into it, so it must not be null.
     */
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mList;
    private Context mContext;

    public RecyAdapter(List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.jiajia2_item, null);
        RecyclerView.ViewHolder viewHolder = new RViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RViewHolder viewHolder = (RViewHolder) holder;
        JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mList.get(position);
        viewHolder.mTitle.setText(itemBean.getTids());
        // The price and per values are joined with + and shown together in the single price view
        // rather than in separate views.
        viewHolder.mPrice.setText(itemBean.getPrice() + itemBean.getPer());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * onBindViewHolder can cast to this private holder because onCreateViewHolder creates no other
     * holder type.
     */
    private class RViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mPrice;

        public RViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mPrice = (TextView) itemView.findViewById(R.id.price);
        }
    }
}
