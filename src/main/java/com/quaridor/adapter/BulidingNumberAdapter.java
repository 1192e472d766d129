/*
 * Feeds a list view one row per building number, with the number shown as the row's title.
 * updateListView swaps in a new list and asks the view to redraw.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaridor.loginactivity.BulidingNumberBean;
import com.quaridor.yab.R;

import java.util.List;

/**
 * Building numbers of a community, one per row.
 */
public class BulidingNumberAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is assigned by reference, so the caller's later changes show once
     * notifyDataSetChanged runs.
     */
    private List<BulidingNumberBean> mList;

    public BulidingNumberAdapter(Context context, List<BulidingNumberBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Shows a new (for example filtered) list.
     */
    public void updateListView(List<BulidingNumberBean> list) {
        mList = list;
        // Without this call the view keeps drawing from the old list's count and items.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; a reused row just gets its title set
            // again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(mList.get(position).getBuilding_no());
        return convertView;
    }
}
