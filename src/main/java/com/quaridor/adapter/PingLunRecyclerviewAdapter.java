/*
 * Shows a read-only list of store comments in a RecyclerView, putting one comment's star count,
 * post time, avatar, nick name and text into a cached holder on each bind. It keeps no state
 * beyond the list it was given, which it reads by position.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.quaridor.bean.bean.StoreDetailBean;
import com.quaridor.view.LoadPicture;
import com.quaridor.yab.R;

import java.util.List;

public class PingLunRecyclerviewAdapter extends RecyclerView.Adapter<PingLunRecyclerviewAdapter.MyViewHodler> {
    private Context mContext;
    private List<StoreDetailBean.CommentCommentBean> mList;

    public PingLunRecyclerviewAdapter(Context mContext, List<StoreDetailBean.CommentCommentBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row is not attached here and the RecyclerView adds it
        // itself.
        View mView= LayoutInflater.from(mContext).inflate(R.layout.pinglun_item,null);
        return new MyViewHodler(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, final int position) {
        StoreDetailBean.CommentCommentBean mCommentBean = mList.get(position);
        String star = mCommentBean.getStar();
        // The star field is text: null or empty counts as one star, so "" shows 1 and "4" shows 4,
        // while text that is not a whole number, such as "4.5", makes parseInt throw
        // NumberFormatException.
        int mRatingNumber = Integer.parseInt(TextUtils.isEmpty(star)?"1":star);
        //设置星星
        holder.mStar.setRating(mRatingNumber);
        //设置时间
        holder.mDate.setText(mCommentBean.getPost_time());
        //加载头像
        LoadPicture.GlideCacheCrop(mContext, mCommentBean.getAvatar(), holder.mIcon);
        //昵称
        holder.mName.setText(mCommentBean.getNick_name());
        //内容
        holder.mNeiRong.setText(mCommentBean.getComment());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the five row views once per inflated item; the final fields keep them fixed for the
     * holder's life.
     */
    public class MyViewHodler extends RecyclerView.ViewHolder {

        private final TextView mNeiRong;
        private final SimpleRatingBar mStar;
        private final TextView mName;
        private final TextView mDate;
        private final ImageView mIcon;

        public MyViewHodler(View itemView) {
            super(itemView);
            mNeiRong = (TextView) itemView.findViewById(R.id.neirong);
            mStar = (SimpleRatingBar) itemView.findViewById(R.id.item_star);
            mName = (TextView) itemView.findViewById(R.id.name);
            mDate = (TextView) itemView.findViewById(R.id.date);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
