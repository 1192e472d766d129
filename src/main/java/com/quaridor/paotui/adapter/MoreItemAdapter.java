/*
 * Shows a vertical list of price groups, one row per ListDataBean, where each row shows the
 * group's name and embeds its own RecyclerView of that group's items. Binding a row builds a fresh
 * RecyAdapter for that group's ItemBean list and a fresh vertical layout manager, so the nested
 * list always shows the group at that position.
 */
package com.quaridor.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.paotui.bean.JiaGeBean;
import com.quaridor.yab.R;

import java.util.List;

public class MoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<JiaGeBean.ReturnDataBean.ListDataBean> mList;

    public MoreItemAdapter(Context context, List<JiaGeBean.ReturnDataBean.ListDataBean> list) {
    this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.jiage_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        JiaGeBean.ReturnDataBean.ListDataBean listDataBean = mList.get(position);
        String name = listDataBean.getName();
        List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> item = listDataBean.getItem();
        viewHolder.mName.setText(name);
        // A new RecyAdapter is attached on every bind because the holder may have been recycled
        // from a different group, and it must not keep showing that group's items.
        viewHolder.mList.setAdapter(new RecyAdapter(item, mContext));
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the nested RecyclerView take its height from its items inside the
        // outer row instead of needing a fixed height.
        manager.setAutoMeasureEnabled(true);
        viewHolder.mList.setLayoutManager(manager);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mName;
        private final RecyclerView mList;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mList = (RecyclerView) itemView.findViewById(R.id.list);
        }
    }
}
