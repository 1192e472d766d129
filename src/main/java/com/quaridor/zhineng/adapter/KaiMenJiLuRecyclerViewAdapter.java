/*
 * Binds KMJiLu records to kaimenjilu rows in a RecyclerView: each row shows the door name, a
 * success text and icon, the post time and a method label derived from open_type. Row 0 shows the
 * zhanshi1 image and every other row shows the zhanshi2 image, so the first entry is marked apart
 * from the rest. The list passed to the constructor is read directly on every bind and count.
 */
package com.quaridor.zhineng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaridor.yab.R;
import com.quaridor.zhineng.bean.KMJiLu;

import java.util.List;

public class KaiMenJiLuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<KMJiLu> mList;

    public KaiMenJiLuRecyclerViewAdapter(Context context, List<KMJiLu> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.kaimenjilu, parent, false);
        ViewHolderTwo viewHolderTwo = new ViewHolderTwo(view);
        return viewHolderTwo;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;


        // Both branches set both images, because a recycled holder may have last been bound at the
        // other kind of position.
        if (position == 0) {
            viewHolderTwo.mZhanshi1.setVisibility(View.VISIBLE);
            viewHolderTwo.mZhanshi2.setVisibility(View.GONE);
        } else {
            viewHolderTwo.mZhanshi1.setVisibility(View.GONE);
            viewHolderTwo.mZhanshi2.setVisibility(View.VISIBLE);
        }

        // A null entry still counts as a row; only the images above are set for it.
        final KMJiLu kmJiLu = mList.get(position);
        if (kmJiLu != null) {
            String door_eq_name = kmJiLu.getDoor_eq_name();
            if (!TextUtils.isEmpty(door_eq_name)) {
                viewHolderTwo.mTv_menName.setText(door_eq_name);
            }

            String is_success = kmJiLu.getIs_success();
            if (!TextUtils.isEmpty(is_success)) {
                // Only the exact string "Y" counts as success; any other non-empty value, such as
                // "N" or "y", gets the failure text and icon.
                if (is_success.equals("Y")) {
                    viewHolderTwo.mTv_zhuangtai.setText("成功");
                    viewHolderTwo.mImageView.setImageResource(R.drawable.icon_2x53);
                } else {
                    viewHolderTwo.mTv_zhuangtai.setText("未成功");
                    viewHolderTwo.mImageView.setImageResource(R.drawable.icon_2x54);
                }
            }

            String post_time = kmJiLu.getPost_time();
            if (!TextUtils.isEmpty(post_time)) {
                viewHolderTwo.mTv_time.setText(post_time);
            }

            String link_type = kmJiLu.getLink_type();
            if (!TextUtils.isEmpty(link_type)) {

            }

            String open_type = kmJiLu.getOpen_type();
            // Starts empty so that a missing open_type, or one outside SHAKE, QR and SCAN, leaves
            // kaimenfangshi empty and the method label below is not set.
            String kaimenfangshi = "";
            if (!TextUtils.isEmpty(open_type)) {
                switch (open_type) {
                    case "SHAKE":
                        kaimenfangshi = "摇一摇";
                        break;
                    case "QR":
                         kaimenfangshi = "二维码";
                        break;
                    case "SCAN":
                         kaimenfangshi = "扫一扫";
                        break;
                }
            }
            if (!TextUtils.isEmpty(kaimenfangshi)) {
                // For example, open_type "QR" sets the text to "/" followed by the QR label chosen
                // in the switch.
                viewHolderTwo.mTv_fangshi.setText("/" + kaimenfangshi);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static holder that looks up every row view once in its constructor, so binding needs no
     * findViewById calls.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final ImageView mZhanshi1;
        private final ImageView mZhanshi2;
        private final TextView mTv_menName;
        private final TextView mTv_time;
        private final TextView mTv_fangshi;
        private final TextView mTv_zhuangtai;
        private final ImageView mImageView;

        public ViewHolderTwo(View view) {
            super(view);
            mZhanshi1 = (ImageView) view.findViewById(R.id.zhanshi1);
            mZhanshi2 = (ImageView) view.findViewById(R.id.zhanshi2);
            mTv_menName = (TextView) view.findViewById(R.id.tv_menName);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
            mTv_fangshi = (TextView) view.findViewById(R.id.tv_fangshi);
            mTv_zhuangtai = (TextView) view.findViewById(R.id.tv_zhuangtai);
            mImageView = (ImageView) view.findViewById(R.id.img_zhuang);
        }
    }
}
