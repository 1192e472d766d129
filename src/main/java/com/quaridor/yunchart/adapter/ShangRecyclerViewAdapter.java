/*
 * Binds a list of goods to a recycler view. Each row inflates goods_item, loads the picture with
 * Glide, and shows the name and the price. A tap starts the goods detail screen and passes the
 * goods id as the extra goods_id.
 */
package com.quaridor.yunchart.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaridor.bean.Shop;
import com.quaridor.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.quaridor.yab.R;

import java.util.List;

/**
 * The home page's hot goods: picture, name and price of each; a tap opens the goods' page.
 */
public class ShangRecyclerViewAdapter extends RecyclerView.Adapter<ShangRecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Used as given, not copied; the row count and each position map directly onto this list.
     */
    private List<Shop> mList;

    public ShangRecyclerViewAdapter(Context context, List<Shop> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener can capture this row's goods. Each bind replaces
        // the listener on a recycled view, so a tap always opens the goods that the row is showing
        // now.
        final Shop shop = mList.get(position);
        Glide.with(mContext).load(shop.getGoods_img()).into(holder.mImg);
        holder.mName.setText(shop.getGoods_name());
        // The yuan sign is prefixed to the price as is, so a price of 12.50 shows as ¥12.50;
        // nothing is rounded or formatted.
        holder.mPrice.setText("¥" + shop.getGoods_price());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DetailSortActivity.class).putExtra("goods_id", shop.getGoods_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImg;
        private final TextView mName;
        private final TextView mPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding a recycled row does not search
            // the layout again.
            mImg = (ImageView) itemView.findViewById(R.id.goods_img);
            mName = (TextView) itemView.findViewById(R.id.goods_name);
            mPrice = (TextView) itemView.findViewById(R.id.goods_price);
        }
    }
}
