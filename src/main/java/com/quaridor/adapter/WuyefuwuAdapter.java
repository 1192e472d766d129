/*
 * Feeds a ListView with one wuyefuwu_item row per string. The only thing bound is the visibility
 * of the row's R.id.view child: it is shown when the string is exactly "1" and hidden for any
 * other value.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaridor.yab.R;

import java.util.List;

public class WuyefuwuAdapter extends BaseAdapter {
    private List<String> datas;
    private Context context;

    public WuyefuwuAdapter(List<String> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.wuyefuwu_item, null);
            holder.view = view.findViewById(R.id.view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Both branches set visibility, because a recycled row keeps whatever the previous item
        // left. "1" shows the view, while "2" or any other text hides it.
        if (datas.get(i).equals("1")) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }
        return view;
    }

    class Holder {
        private View view;
    }
}
