/*
 * Supplies a list view of communities: each row shows the community's name, and the first row of
 * each index letter also shows a heading. getView asks getSectionForPosition for the row's
 * upper-cased first letter and getPositionForSection for the first row with that letter. The
 * heading shows only where the two agree, so the list must already be grouped by letter.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaridor.my.personalinformation.HomeBean;
import com.quaridor.yab.R;

import java.util.List;

/**
 * Communities sorted by index letter. The first row of each letter shows the letter as a heading.
 */
public class HomeAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeBean> mList;

    public HomeAdapter(Context context, List<HomeBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Shows a new (for example filtered) list.
     */
    public void updateListView(List<HomeBean> list) {
        mList = list;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_item, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeBean bean = mList.get(position);
        // Example: rows with letters A, A, B give sections 65, 65, 66. The first row for 65 is 0
        // and the first for 66 is 2, so rows 0 and 2 show headings and row 1 does not. A row whose
        // letters are null gets no heading.
        if (bean.getSortLetters() != null && position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setText(bean.getSortLetters());
            holder.catalog.setVisibility(View.VISIBLE);
        } else {
            // The heading is hidden again on each bind because a recycled row may still show a
            // heading from the row it held before.
            holder.catalog.setVisibility(View.GONE);
        }
        holder.title.setText(bean.getCity());
        return convertView;
    }

    /**
     * The index letter of the row at position, as a char.
     */
    public int getSectionForPosition(int position) {
        // Upper-casing puts "a" and "A" in one section; the char is widened to an int.
        return mList.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * The first row under the letter section, or -1 when no row has it.
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so each heading check can walk the whole list.
        for (int i = 0; i < mList.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        TextView catalog;
        TextView title;
    }
}
