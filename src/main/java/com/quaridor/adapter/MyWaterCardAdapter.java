/*
 * Fills a list with the user's water cards. Each row shows the card picture through the
 * ImageLoader passed in, the card name, and the remaining amount after "剩余:". Rows are inflated
 * from water_card_item and reused when the list view offers one.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaridor.bean.bean.MyWaterCardListBean;
import com.quaridor.yab.R;

import java.util.List;

/**
 * The user's water cards: picture, name and what is left on each. The handler is the caller's;
 * the list only shows the cards.
 */
public class MyWaterCardAdapter extends BaseAdapter {
    private List<MyWaterCardListBean.ReturnDataBean> mList;
    private Context mContext;
    /**
     * The caller's configured loader; this class only calls displayImage on it.
     */
    private ImageLoader mImageLoader;

    public MyWaterCardAdapter(List<MyWaterCardListBean.ReturnDataBean> list, Handler handler, Context context, ImageLoader imageLoader) {
        mList = list;
        mContext = context;
        mImageLoader = imageLoader;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.water_card_item, parent, false);
        }
        MyWaterCardListBean.ReturnDataBean bean = mList.get(position);
        // displayImage runs on every bind, so a recycled row's image view is pointed at the new
        // card's picture.
        mImageLoader.displayImage(bean.getCard_img(), (ImageView) convertView.findViewById(R.id.card_img));
        ((TextView) convertView.findViewById(R.id.card_name)).setText(bean.getCard_name());
        ((TextView) convertView.findViewById(R.id.card_remain)).setText("剩余:" + bean.getRemain());
        return convertView;
    }
}
