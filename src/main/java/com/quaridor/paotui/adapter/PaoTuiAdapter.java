/*
 * Feeds a ListView of errand orders, where each row shows the post time, a type icon, a contact
 * phone, a from/to pair and a single action button. Rows are reused through the view tag, so
 * getView rewrites every field and listener on each call. The leg type decides which text fills
 * the from line and which of two icon sets setIcon shows. The order status decides whether the
 * button opens OnlinePaymentRun for payment, and taps on the whole row are passed by position to
 * the listener registered with setOnClickListent.
 */
package com.quaridor.paotui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaridor.paotui.activity.OnlinePaymentRun;
import com.quaridor.paotui.bean.PaoTuiDingDanXiangQing;
import com.quaridor.yab.R;

import java.util.List;

public class PaoTuiAdapter extends BaseAdapter {
    private Context context;
    private List<PaoTuiDingDanXiangQing.ReturnDataBean> datas;
    private Handler handler;
    /**
     * Stays null until setOnClickListent is called, and row taps are ignored while it is null.
     */
    private OnClickListent mOnClickListent;

    public PaoTuiAdapter(List<PaoTuiDingDanXiangQing.ReturnDataBean> data, Context context, Handler handler) {
        this.datas = data;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when the ListView offers no recycled view. The holder is stored
        // in the tag so later calls reuse its looked-up views instead of calling findViewById
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.paotui_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaoTuiDingDanXiangQing.ReturnDataBean returnDataBean = datas.get(position);
        holder.mTime.setText(returnDataBean.getPost_time());
        // Only "代排队" shows legwork_time in the from line together with the image icons. "买东西",
        // "送东西" and "取东西" show address_start with the text icons. All four fill the phone from
        // tel_start and the to line from address_end.
        switch (returnDataBean.getLeg_type()) {
            case "代排队":
                setIcon(holder, true);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getLegwork_time());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.daipaidui);
                break;
            case "买东西":
                setIcon(holder, false);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getAddress_start());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.maidongxi);
                break;
            case "送东西":
                setIcon(holder, false);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getAddress_start());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.songdongxi);
                break;
            case "取东西":
                setIcon(holder, false);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getAddress_start());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.qudongxi);
                break;
        }
        // Every order that has not expired offers payment; expired ones offer deletion
        if (!returnDataBean.getStatus().equals("已失效")) {
            holder.mGoToPay.setText("去支付");
            holder.mGoToPay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the row's data when the tap happens and passes pay_fee as "jine" and
                    // legwork_id as "legwork_id" to the payment screen, which is started from this
                    // adapter's context.
                    Intent intent = new Intent(context, OnlinePaymentRun.class);
                    intent.putExtra("jine", datas.get(position).getPay_fee());
                    intent.putExtra("legwork_id", datas.get(position).getLegwork_id());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.mGoToPay.setText("删除订单");
            holder.mGoToPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Set again on each call so that a recycled row reports its current position, not the
        // position it was first built for.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListent != null) {
                    mOnClickListent.onClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces any earlier listener, and passing null turns row taps off.
     */
    public void setOnClickListent(OnClickListent onClickListent) {
        mOnClickListent = onClickListent;
    }

    public interface OnClickListent {
        void onClick(int position);
    }

    /**
     * Both branches set all four views because rows are recycled, and a row last bound to the
     * other kind of order would otherwise keep its icon visibility. true shows the image icons and
     * hides the text icons, and false does the reverse.
     */
    private void setIcon(ViewHolder holder, boolean imageIcons) {
        if (imageIcons) {
            holder.mEndIcon.setVisibility(View.VISIBLE);
            holder.mTImeIcon.setVisibility(View.VISIBLE);
            holder.mTvEndIcon.setVisibility(View.GONE);
            holder.mCongIcon.setVisibility(View.GONE);
        } else {
            holder.mEndIcon.setVisibility(View.GONE);
            holder.mTImeIcon.setVisibility(View.GONE);
            holder.mTvEndIcon.setVisibility(View.VISIBLE);
            holder.mCongIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the child views of one inflated paotui_item row, looked up once when the row is
     * created.
     */
    class ViewHolder {

        private final ImageView mIcon;
        private final TextView mTime;
        private final TextView mTvCong;
        private final TextView mTvDao;
        private final ImageView mTImeIcon;
        private final TextView mCongIcon;
        private final ImageView mEndIcon;
        private final TextView mTvEndIcon;
        private final TextView mTv_Phone;
        private final TextView mGoToPay;
        private final RelativeLayout mRoot;

        public ViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.icon);
            mTime = (TextView) view.findViewById(R.id.time);
            mTImeIcon = (ImageView) view.findViewById(R.id.time_icon);
            mCongIcon = (TextView) view.findViewById(R.id.tv_cong_icon);
            mTvCong = (TextView) view.findViewById(R.id.tv_cong);
            mEndIcon = (ImageView) view.findViewById(R.id.end_icon);
            mTvEndIcon = (TextView) view.findViewById(R.id.tv_end_icon);
            mTvDao = (TextView) view.findViewById(R.id.tv_dao);
            mTv_Phone = (TextView) view.findViewById(R.id.tv_phone);
            mGoToPay = (TextView) view.findViewById(R.id.goToPay);
            mRoot = (RelativeLayout) view.findViewById(R.id.root);
        }
    }
}
