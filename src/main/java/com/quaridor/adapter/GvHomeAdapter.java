/*
 * Supplies the cells of one grid page of home menu entries. Each cell is inflated once and then
 * reused, and TiaoZhuanUtils fills its image and text from the entry at that position.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaridor.bean.CommunityHome;
import com.quaridor.util.TiaoZhuanUtils;
import com.quaridor.yab.R;

import java.util.List;

/**
 * One page of the home menu grid: each entry's icon and name, as TiaoZhuanUtils draws them.
 */
public class GvHomeAdapter extends BaseAdapter {
    /**
     * The entries of this page only; the count and items come straight from this list.
     */
    private List<CommunityHome> mList;
    private Context mContext;

    public GvHomeAdapter(List<CommunityHome> list, Context context) {
        mList = list;
        mContext = context;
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
            // A recycled cell keeps its old contents until setTuWen runs, so that call must set
            // both the image and the text on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_home_item, parent, false);
        }
        TiaoZhuanUtils.setTuWen(mContext, (ImageView) convertView.findViewById(R.id.gv_img_tu),
                (TextView) convertView.findViewById(R.id.gv_tv_wen), mList.get(position));
        return convertView;
    }
}
