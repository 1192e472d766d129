/*
 * Binds a list of ranking entries to rows of a RecyclerView, one row per entry in the same order.
 * onCreateViewHolder inflates huoyue_item and wraps it in the inner ViewHolder, which finds the
 * child views once. onBindViewHolder fills those views from mList at the row's position: avatar
 * through the shared ImageLoader, nickname, and integral value. The first three rows get a medal
 * image and later rows show their 1-based rank number. The list is kept by reference, so the
 * caller owns it and its size drives getItemCount.
 */
package com.quaridor.my.integral;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaridor.bean.bean.IntegralRanKingBean;
import com.quaridor.view.CircleImageView;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.R;

import java.util.List;

public class HuoyueRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean> mList;

    private MyDialog mDialog;
    private Context mContext;

    /**
     * The context inflates rows and builds the dialog. The list must not be null, since
     * getItemCount reads its size.
     */
    public HuoyueRecyclerViewAdapter(Context context, List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean> list) {
        this.mContext = context;
        this.mList = list;
        mDialog = DialogUtils.GetDialog(mContext);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false applies the item layout's params while
        // leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.huoyue_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This cast holds because onCreateViewHolder returns only the inner ViewHolder type.
        final ViewHolder viewHolder= (ViewHolder) holder;

        // The first three places show a medal image instead of the rank number
        if(position>2){
            // Both views get their visibility set on every bind because rows are recycled: a
            // reused medal row would otherwise keep its image. INVISIBLE keeps the slot's space so
            // the columns don't shift. For example, position 5 shows the text "6".
            viewHolder.mImage.setVisibility(View.INVISIBLE);
            viewHolder.mNum.setVisibility(View.VISIBLE);
            viewHolder.mNum.setText((position+1)+"");
        }else {
            viewHolder.mImage.setVisibility(View.VISIBLE);
            viewHolder.mNum.setVisibility(View.INVISIBLE);
            // Positions 0, 1 and 2 map to jf_icon_18, jf_icon_19 and jf_icon_20.
            if(position==0){
             viewHolder.mImage.setImageResource(R.drawable.jf_icon_18);

            }else if(position==1){
                viewHolder.mImage.setImageResource(R.drawable.jf_icon_19);

            }else if(position==2){
                viewHolder.mImage.setImageResource(R.drawable.jf_icon_20);

            }
        }
        IntegralRanKingBean.ReturnDataBean.IntegralRankingBean integralRankingBean = mList.get(position);
        ImageLoader.getInstance().displayImage(integralRankingBean.getAvatar(), viewHolder.mIcon);
        viewHolder.mName.setText(integralRankingBean.getNick_name());
        viewHolder.mHuoYue.setText(integralRankingBean.getIntegral());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Caches the five child views by id, so binding does not search the view tree on each scroll.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private CircleImageView mIcon;
        private TextView mNum, mName, mHuoYue;
        private ImageView mImage;

        public ViewHolder(View view) {
            super(view);

            mIcon = (CircleImageView) view.findViewById(R.id.icon);
            mNum = (TextView) view.findViewById(R.id.num);
            mName = (TextView) view.findViewById(R.id.name);
            mHuoYue = (TextView) view.findViewById(R.id.tv_hyd_nub);
            mImage = (ImageView) view.findViewById(R.id.image);
        }
    }
}
