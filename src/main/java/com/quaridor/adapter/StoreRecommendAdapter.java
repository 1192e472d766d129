/*
 * Fills a grid with a store's recommended goods. Each cell shows the goods picture loaded by
 * Glide, the name, and the price after a "¥" sign. Cells are inflated from goods_item and reused
 * when the grid offers one.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaridor.bean.bean.StoreRecomandBean;
import com.quaridor.yab.R;

import java.util.List;

/**
 * A store's recommended goods in a grid: picture, name and price of each. The handler and the
 * cart badge are the caller's; the grid only shows the goods.
 */
public class StoreRecommendAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Assigned by reference, so the caller's later changes show once the adapter is told that its
     * data changed.
     */
    private List<StoreRecomandBean.ReturnDataBean> mList;

    public StoreRecommendAdapter(Handler handler, Context context, List<StoreRecomandBean.ReturnDataBean> list, TextView carCount) {
        mContext = context;
        mList = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_item, parent, false);
        }
        StoreRecomandBean.ReturnDataBean bean = mList.get(position);
        // Glide is bound to the context given here; each bind starts a new request into the reused
        // image view, and Glide uses it to replace the earlier request.
        Glide.with(mContext).load(bean.getGoods_img()).into((ImageView) convertView.findViewById(R.id.goods_img));
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(bean.getGoods_name());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("¥" + bean.getGoods_price());
        return convertView;
    }
}
