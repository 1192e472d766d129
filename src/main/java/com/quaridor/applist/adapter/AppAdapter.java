/*
 * Renders AppBean entries as image-and-label grid cells and reports taps through an optional Click
 * callback. onBindViewHolder fills each cell from the bean at its position. It then attaches a
 * listener that forwards that position to whatever Click is set at tap time, so setClick may be
 * called before or after binding. When no Click is set, taps do nothing.
 */
package com.quaridor.applist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaridor.applist.bean.AppBean;
import com.quaridor.bean.bean.utils.LoadPicture;
import com.quaridor.yab.R;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ApppHodler> {
    private List<AppBean> mAppBeen;
    private Context mContext;
    private Click mClick;

    public void setClick(Click click) {
        mClick = click;
    }

    public interface Click {
        void onClick(int position);
    }
    public AppAdapter(List<AppBean> appBeen, Context context) {
        mAppBeen = appBeen;
        mContext = context;
    }

    @Override
    public ApppHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the parent's layout params, and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gv_home_item, parent, false);
        return new ApppHodler(view);
    }

    @Override
    public void onBindViewHolder(ApppHodler hodler, final int position) {
        AppBean appBean = mAppBeen.get(position);
        LoadPicture.GlideCache(mContext,appBean.getImg(),hodler.mImg);
        hodler.mTextView.setText(appBean.getApp_home_menu());
        // Each bind replaces the listener, so a recycled cell reports its new position rather than
        // its old one.
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check happens at tap time, so a callback set after binding still
                // receives taps.
                if (mClick != null) {
                    mClick.onClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // mAppBeen must be non-null; an empty list shows no cells.
        return mAppBeen.size();
    }

    public class ApppHodler extends RecyclerView.ViewHolder {

        private final ImageView mImg;
        private final TextView mTextView;


        public ApppHodler(View v) {
            super(v);
            //初始化子项中的控件
            //图片控件
            mImg = (ImageView) v.findViewById(R.id.gv_img_tu);
            //文字控件
            mTextView = (TextView) v.findViewById(R.id.gv_tv_wen);

        }
    }
}
