/*
 * Feeds a ListView with one row per Visitor.ReturnDataBean, showing the values of
 * getInvite_people, getPost_time and getUsed_times. Rows are inflated once and then recycled.
 * Their three TextViews are cached in a Holder kept as the view's tag, so getView only has to set
 * text.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaridor.bean.bean.Visitor;
import com.quaridor.yab.R;

import java.util.List;

public class VisitorPasserAdapter extends BaseAdapter {

    List<Visitor.ReturnDataBean> visitors;
    private Context context;
    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear once
     * the ListView refreshes.
     */
    public VisitorPasserAdapter(List<Visitor.ReturnDataBean> visitors, Context context) {
        this.visitors = visitors;
        this.context = context;
    }

    @Override
    public int getCount() {
        return visitors.size();
    }

    @Override
    public Object getItem(int i) {
        return visitors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means no row is being recycled, so inflate one with a null parent and cache
        // the three lookups; recycled rows skip findViewById entirely.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.home_visitor_passes_history_item, null);
            holder.name = (TextView) view.findViewById(R.id.yan2);
            holder.time = (TextView) view.findViewById(R.id.date);
            holder.cishu = (TextView) view.findViewById(R.id.cishu);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.name.setText(visitors.get(i).getInvite_people());
        holder.time.setText(visitors.get(i).getPost_time());
        holder.cishu.setText(visitors.get(i).getUsed_times());
        return view;
    }
    class Holder {
        TextView name;
        TextView time;
        TextView cishu;
    }
}
