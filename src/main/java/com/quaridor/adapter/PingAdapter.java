/*
 * Backs a ListView of items to review, each row with a goods image, a star bar and a text box, and
 * writes the user's stars and text back into the PingBean list. The text watcher is attached once
 * per inflated row and finds its bean through holder.pos, which every getView updates. The rating
 * listener is replaced on each bind and uses that call's position.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.quaridor.bean.PingBean;
import com.quaridor.yab.R;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PingAdapter extends BaseAdapter {
    private List<PingBean> mPingBeens;
    private Context mContext;
    private Boolean mBoolean = true;
    /**
     * Shared by every row: center-cropped with 10dp rounded corners, GIFs allowed, and the same
     * drawable shown while loading and on failure.
     */
    private final ImageOptions mOptions;

    public PingAdapter(List<PingBean> mPingBeens, Context mContext) {
        this.mPingBeens = mPingBeens;
        this.mContext = mContext;
        mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(DensityUtil.dip2px(10))
                .setIgnoreGif(false)
                        // 加载失败后默认显示图片
                .setFailureDrawableId(R.drawable.dl1x_101)
                        // 加载中默认显示图片
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .build();
    }

    @Override
    public int getCount() {
        return mPingBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return mPingBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.ping_item, null);
            holder = new ViewHolder(view);
            final ViewHolder newHolder=holder;
            holder.mPing.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // pos picks the bean, not a captured position, because this watcher stays with
                    // the row's EditText while the row is reused for other items.
                    PingBean mPingBean = mPingBeens.get(newHolder.pos);
                    mPingBean.setPing(editable.toString());
                    mPingBeens.set(newHolder.pos,mPingBean);
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // pos must be set before setText below: setText fires afterTextChanged, and with the old
        // pos a reused row would copy this item's text into the item it showed before.
        holder.pos = position;
        holder.mPing.setText(mPingBeens.get(position).getPing());
        holder.mRatingBar.setRating(mPingBeens.get(position).getRating());
        x.image().bind(holder.mIcon, mPingBeens.get(position).getGoods_images(), mOptions);
        final ViewHolder finalViewHolder = holder;
        holder.mRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    // A user can't leave zero stars: the bar is put back to one and 1 is stored;
                    // other ratings are cut to whole stars, so 3.5 is stored as 3.
                    if (rating == 0) {
                        finalViewHolder.mRatingBar.setRating(1.0f);
                    }
                    //拿到当前item数据
                    PingBean mPingBean = mPingBeens.get(position);
                    //设置新的数据
                    mPingBean.setRating(rating == 0 ? 1 : (int) rating);
                    //重新赋值
                    mPingBeens.set(position, mPingBean);
                }
            }
        });

        return view;
    }

    /**
     * Holds a row's views and pos, the list index the row is currently bound to.
     */
    public class ViewHolder {

        private ImageView mIcon;
        private SimpleRatingBar mRatingBar;
        private EditText mPing;
        private int pos;

        public ViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.img_icon);
            mRatingBar = (SimpleRatingBar) view.findViewById(R.id.star);
            mPing = (EditText) view.findViewById(R.id.et_ping);
        }
    }
}
