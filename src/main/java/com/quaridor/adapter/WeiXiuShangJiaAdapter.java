/*
 * Binds a RecyclerView to a list of HsmchBean entries, where each card shows the entry's icon,
 * name, star rating and average price prefixed with ¥. Tapping a card starts the WeiXiuStore
 * activity with the entry's getMch_id as the "sellerId" extra. The view holder looks up its four
 * widgets once when created, and onBindViewHolder fills them for each position.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.quaridor.bean.Homemaking;
import com.quaridor.bean.bean.utils.LoadPicture;
import com.quaridor.wuye.WeiXiuStore;
import com.quaridor.yab.R;

import java.util.List;

/**
 * 商家列表的适配器
 */

public class WeiXiuShangJiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Homemaking.ReturnDataBean.HsmchBean> mHsmch;
    private Context mContext;

    public WeiXiuShangJiaAdapter(List<Homemaking.ReturnDataBean.HsmchBean> hsmch, Context context) {
        mHsmch = hsmch;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the card the RecyclerView's
        // layout params, while leaving the RecyclerView to add the card itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.jiazhang_shangjia_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ShangJiaViewHodler(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShangJiaViewHodler  viewHolder = (ShangJiaViewHodler) holder;
        Homemaking.ReturnDataBean.HsmchBean bean = mHsmch.get(position);
        ImageView icon = viewHolder.mIcon;
        TextView name = viewHolder.mName;
        TextView price = viewHolder.mPrice;
        SimpleRatingBar star = viewHolder.mStar;
        // TextUtils.isEmpty treats both null and empty as missing and falls back to "0". Any other
        // value must parse as a float; for example "4.5" gives a rating of 4.5.
        star.setRating(Float.parseFloat(TextUtils.isEmpty(bean.getStar())?"0":bean.getStar()));
        name.setText(bean.getMch_name());
        LoadPicture.GlideCache(mContext,bean.getMax_ico(),icon);
        price.setText("¥"+bean.getAverage_price());
        // A new listener is set on every bind, so a recycled card never opens the entry it showed
        // before. The list is read again at click time using the position captured here.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WeiXiuStore.class);
                intent.putExtra("sellerId",mHsmch.get(position).getMch_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHsmch.size();
    }

    class ShangJiaViewHodler extends RecyclerView.ViewHolder{


        private final TextView mPrice;
        private final SimpleRatingBar mStar;
        private final TextView mName;
        private final ImageView mIcon;

        public ShangJiaViewHodler(View view) {
            super(view);
            mStar = (SimpleRatingBar) view.findViewById(R.id.item_star);
            mName = (TextView) view.findViewById(R.id.tv_name);
            mPrice = (TextView) view.findViewById(R.id.tv_price);
            mIcon = (ImageView) view.findViewById(R.id.iv_desc);
        }
    }

}
