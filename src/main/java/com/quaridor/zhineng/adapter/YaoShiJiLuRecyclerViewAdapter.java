/*
 * Binds YaoshiJiLu records to shenqingjilu rows in a RecyclerView, showing a face picture or a
 * default icon, the room_add text, the time and a review label. Each bind reads the list given to
 * the constructor, and a null entry gets no values bound.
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

import com.quaridor.view.LoadPicture;
import com.quaridor.yab.R;
import com.quaridor.zhineng.bean.YaoshiJiLu;

import java.util.List;

public class YaoShiJiLuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<YaoshiJiLu> mList;

    public YaoShiJiLuRecyclerViewAdapter(Context context, List<YaoshiJiLu> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        View view = LayoutInflater.from(mContext).inflate(R.layout.shenqingjilu, parent, false);
        ViewHolderTwo viewHolderTwo = new ViewHolderTwo(view);
        return viewHolderTwo;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;

        final YaoshiJiLu yaoshiJiLu = mList.get(position);
        if(yaoshiJiLu != null){

            String face_img = yaoshiJiLu.getFace_img();
            // An empty or null face_img falls back to the icon_2x43 drawable, so LoadPicture is
            // only called with a non-empty address.
            if(TextUtils.isEmpty(face_img)){
                viewHolderTwo.mImg.setImageResource(R.drawable.icon_2x43);
            }else {
                LoadPicture.GlideCache(mContext, face_img,viewHolderTwo.mImg);
            }

            String room_add = yaoshiJiLu.getRoom_add();
            if (!TextUtils.isEmpty(room_add)) {
                viewHolderTwo.mName.setText(room_add);
            }

            String time = yaoshiJiLu.getTime();
            if (!TextUtils.isEmpty(time)) {
                viewHolderTwo.mTime.setText(time);
            }

            String zhuangtai = yaoshiJiLu.getZhuangtai();
            if(!TextUtils.isEmpty(zhuangtai)){
                // Only "N" makes the label visible with the review text; any other non-empty
                // value, for example "Y", hides it with GONE so it takes no space in the row.
                if(zhuangtai.equals("N")){
                    viewHolderTwo.mShenHe.setVisibility(View.VISIBLE);
                    viewHolderTwo.mShenHe.setText("审核中");
                }else {
                    viewHolderTwo.mShenHe.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static holder caching the four row views; the name field is looked up from R.id.tv_xiaqu and
     * receives room_add during binding.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final ImageView mImg;
        private final TextView mName;
        private final TextView mTime;
        private final TextView mShenHe;

        public ViewHolderTwo(View view) {
            super(view);
            mTime = (TextView) view.findViewById(R.id.tv_time);
            mName = (TextView) view.findViewById(R.id.tv_xiaqu);
            mShenHe = (TextView) view.findViewById(R.id.Shenhezhhuangtai);
            mImg = (ImageView) view.findViewById(R.id.img);
        }
    }
}
