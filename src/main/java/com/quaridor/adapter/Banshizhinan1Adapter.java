/*
 * Shows BanshizhinanTitleBean titles as a selectable list. Selected entries get a visible
 * indicator view, a white background and melin text, while the rest get a hidden indicator, the
 * backgroud_audit background and text_title text. Selection comes only from each bean's isSelector
 * flag, so the owner changes the flags and then refreshes the adapter.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaridor.bean.bean.BanshizhinanTitleBean;
import com.quaridor.yab.R;

import java.util.List;

public class Banshizhinan1Adapter extends BaseAdapter {
    private Context context;
    private List<BanshizhinanTitleBean> datas;
    public Banshizhinan1Adapter(List<BanshizhinanTitleBean> datas, Context context) {
        this.datas = datas;
        this.context=context;
    }
    @Override
    public int getCount() {
        // datas must be non-null.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View inflate;
        if (convertView == null) {
            holder = new Holder();
            inflate = LayoutInflater.from(context).inflate(R.layout.banshizhinan1_item, null);
            holder.view = (View) inflate.findViewById(R.id.view);
            holder.textView = (TextView) inflate.findViewById(R.id.textView);
            holder.relativeLayout = (RelativeLayout) inflate.findViewById(R.id.relativeLayout);
            inflate.setTag(holder);
        } else {
            inflate = convertView;
            holder = (Holder) convertView.getTag();
        }

        // Both branches set visibility, text, background and text color, so a recycled row never
        // keeps the look of its earlier position.
        if (datas.get(position).isSelector()){
            holder.view.setVisibility(View.VISIBLE);
            holder.textView.setText(datas.get(position).getTitle());
            holder.relativeLayout.setBackgroundResource(R.color.white);
            holder.textView.setTextColor(context.getResources().getColor(R.color.melin));
        }else {
            holder.view.setVisibility(View.GONE);
            holder.textView.setText(datas.get(position).getTitle());
            holder.relativeLayout.setBackgroundResource(R.color.backgroud_audit);
            holder. textView.setTextColor(context.getResources().getColor(R.color.text_title));
        }




        return inflate;
    }
    /**
     * Caches the three row views of an inflated layout through the view tag.
     */
    class Holder {
        View view;
        TextView textView;
        RelativeLayout relativeLayout;

    }
}
