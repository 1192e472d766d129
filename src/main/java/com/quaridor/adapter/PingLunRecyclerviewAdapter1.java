/*
 * Shows a read-only list of service comments in a RecyclerView, binding one comment's star count,
 * post time, avatar, nick name and text per row. It works like the store comment adapter over a
 * different comment type, but loads avatars through LoadPicture.GlideCacheRound and inflates rows
 * against their parent.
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
import com.quaridor.bean.JiaZhengPingJiaBean;
import com.quaridor.view.LoadPicture;
import com.quaridor.yab.R;

import java.util.List;

public class PingLunRecyclerviewAdapter1 extends RecyclerView.Adapter<PingLunRecyclerviewAdapter1.MyViewHodler> {
    private Context mContext;
    private List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> mList;

    public PingLunRecyclerviewAdapter1(Context mContext, List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the parent only supplies layout params, and the RecyclerView
        // attaches the row when it lays it out.
        View mView= LayoutInflater.from(mContext).inflate(R.layout.pinglun_item,parent,false);
        return new MyViewHodler(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean mCommentBean = mList.get(position);

        String star = mCommentBean.getStar();

            // An empty or null star string falls back to "1"; any other text must be a whole
            // number, or parseInt throws NumberFormatException.
            int mRatingNumber = Integer.parseInt(TextUtils.isEmpty(star)?"1":star);
            //设置星星
            holder.mStar.setRating(mRatingNumber);


        //设置时间
        holder.mDate.setText(mCommentBean.getPost_time());

        //加载头像
        LoadPicture.GlideCacheRound(mContext, mCommentBean.getAvatar(), holder.mIcon);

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
     * Caches the five row views, found once when the row is inflated.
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
