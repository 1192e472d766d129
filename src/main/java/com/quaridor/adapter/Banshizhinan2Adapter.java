/*
 * Lists guide entries by article title, one TextView per row, and recycles rows through a Holder
 * kept in the view tag. The list is held by reference, so changes show once the owner refreshes
 * the adapter.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaridor.bean.bean.BanshizhinanBean;
import com.quaridor.yab.R;

import java.util.List;

public class Banshizhinan2Adapter extends BaseAdapter {
    private Context context;
    private List<BanshizhinanBean.ReturnDataBean.GuideListBean> datas;
    public Banshizhinan2Adapter(List<BanshizhinanBean.ReturnDataBean.GuideListBean> datas, Context context) {
        this.datas = datas;
        this.context=context;
    }
    @Override
    public int getCount() {
        // datas must be non-null; no empty fallback is applied.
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
        // A Holder is created only when a row is first inflated; later binds only change the text.
        if (convertView == null) {
            holder = new Holder();
            inflate = LayoutInflater.from(context).inflate(R.layout.banshizhinan2_item, null);
            holder.tvContent = (TextView) inflate.findViewById(R.id.tv_content);
            inflate.setTag(holder);
        } else {
            inflate = convertView;
            holder = (Holder) convertView.getTag();
        }

        holder.tvContent.setText(datas.get(position).getArticle_title());

        return inflate;
    }
    class Holder {
        TextView tvContent;

    }
}
