/*
 * Shows each string of the given list as one row inflated from chou_item, reading both the row
 * count and the row text straight from that list at bind time.
 */
package com.quaridor.my.choujiang.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.yab.R;

import java.util.List;

/**
 * The winners ticker of the lucky draw: one line of text per item, from a list the caller fills.
 */
public class ChouRecyclerViewAdapter extends RecyclerView.Adapter<ChouRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mList;

    public ChouRecyclerViewAdapter(Context context, List<String> list) {
        mContext = context;
        // The list is kept by reference, so the caller's later edits show up once it notifies the
        // adapter.
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attach set to false gives the row the parent's layout
        // params and leaves adding the row to RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.chou_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mText.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.chou_text);
        }
    }
}
