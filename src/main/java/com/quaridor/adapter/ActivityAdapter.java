/*
 * Binds activity records to ListView rows showing a cover image, title, time span, address,
 * interest count and sign-up count, plus a free/paid label and a review badge. Rows are recycled
 * through a Holder stored as the view's tag. Clicks on the interest area and the details area, and
 * long clicks on details, go by position to listeners the owner sets, but only for records whose
 * is_check is "Y"; other records show a not-yet-reviewed toast. Listeners are attached again on
 * every getView with the current position, so a recycled row reports the record it now shows.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaridor.bean.bean.ActivityBean;
import com.quaridor.util.LogG;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.util.Views;
import com.quaridor.yab.R;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

//活动适配器
public class ActivityAdapter extends BaseAdapter {
    /**
     * Built once in the constructor and reused for every row.
     */
    private final ImageOptions mOptions;
    private Context context;
    private List<ActivityBean.ReturnDataBean> mData;
    /**
     * Its return value decides whether a long click on the details area is consumed.
     */
    private Views.LongOnClickListener DeleteOnClickListener;
    private Views.OnClickListener InterestOnClickListener;
    private Views.OnClickListener JoinOnClickListener;
    private Views.OnClickListener DetailsOnClickListener;

    public ActivityAdapter(Context context, List<ActivityBean.ReturnDataBean> mData) {
        this.context = context;
        this.mData = mData;
        // Center-cropped images with corners of 10 dp converted to pixels; hdzw is used both while
        // loading and on failure.
        mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(DensityUtil.dip2px(10))
                .setIgnoreGif(false)
                .setCrop(true)
                .setFailureDrawableId(R.drawable.hdzw)//设置加载失败后的图片
                .setLoadingDrawableId(R.drawable.hdzw).build();//设置加载过程中的图片
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position, not the record, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        View inflate;
        // Views are looked up only for newly inflated rows; recycled rows reuse the Holder kept in
        // their tag.
        if (convertView == null) {
            holder = new Holder();
            inflate = LayoutInflater.from(context).inflate(R.layout.activity_item, null);
            holder.tvActivityName = (TextView) inflate.findViewById(R.id.tv_activity_name);
            holder.rrDetails = (RelativeLayout) inflate.findViewById(R.id.rr_details);
            holder.tvActivityTime = (TextView) inflate.findViewById(R.id.tv_activity_time);
            holder.tvAddress = (TextView) inflate.findViewById(R.id.tv_address);
            holder. llInterest = (RelativeLayout) inflate.findViewById(R.id.ll_Interest);
            holder.ivInterest = (ImageView) inflate.findViewById(R.id.iv_Interest);
            holder.tvInterest = (TextView) inflate.findViewById(R.id.tv_Interest);
            holder.tu = (ImageView) inflate.findViewById(R.id.img_tu);
            holder.tvSignUpNumber = (TextView) inflate.findViewById(R.id.tv_sign_up_number);
            holder.shenhe= (TextView) inflate.findViewById(R.id.shenhe);
            holder.free= (TextView) inflate.findViewById(R.id.free);
            inflate.setTag(holder);
        } else {
            inflate = convertView;
            holder = (Holder) convertView.getTag();
        }
        // is_check and is_free must be non-null because equals is called on them; only exactly "Y"
        // counts as set.
        String is_check = mData.get(position).getIs_check();
        // "Y" shows the 免费 label, and any other value shows the 收费 label.
        if (mData.get(position).getIs_free().equals("Y")){
            holder.free.setText("免费");
        }else {
            holder.free.setText("收费");
        }
        // The review badge is hidden for approved records and shown for every other is_check
        // value.
        if (is_check.equals("Y")){
            holder.shenhe.setVisibility(View.GONE);
        }else {
            holder.shenhe.setVisibility(View.VISIBLE);
        }
        List<ActivityBean.ReturnDataBean.ImagesJsonBean> json = mData.get(position).getImages_json();

        // Setting the placeholder first means a recycled row whose record has no images_json never
        // keeps the previous record's picture; only the first image entry is used.
        holder.tu.setImageResource(R.drawable.hdzw);
        if (json != null && json.size() > 0) {

            x.image().bind(holder.tu, json.get(0).getFile_ico(), mOptions);
        }
        holder. tvActivityName.setText(mData.get(position).getSubject());
        // The start and end values are joined as returned, with no formatting, between the 时间：
        // prefix and the —— separator.
        holder.tvActivityTime.setText("时间："+mData.get(position).getStart_time()+"——"+mData.get(position).getEnd_time());
        holder.   tvAddress.setText("地点："+mData.get(position).getAddress());
        // fav_list and entry_list must be non-null; their sizes are shown as the interest and
        // sign-up counts.
        int size = mData.get(position).getFav_list().size();
        holder. tvInterest.setText(""+size);
        holder.   tvSignUpNumber. setText(""+mData.get(position).getEntry_list().size());
        holder.   llInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_check is read again at click time through the captured position, so it
                // reflects the list as it is when the click happens.
                if (mData.get(position).getIs_check().equals("Y")){
                    if (InterestOnClickListener != null) {
                        InterestOnClickListener.onClick(position);
                    }
                }else {
                    ToastUtil.show("此活动暂未通过审核");
                }


            }
        });


        holder.   rrDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.get(position).getIs_check().equals("Y")){
                    if (DetailsOnClickListener != null) {
                        DetailsOnClickListener.onClick(position);
                    }
                }else {
                    ToastUtil.show("此活动暂未通过审核");
                }

            }
        });
        holder.  rrDetails.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Yields false, so the long click is not consumed, for unreviewed records or when
                // no listener is set; otherwise it yields the listener's answer.
                boolean b=false;
                if (mData.get(position).getIs_check().equals("Y")){
                    if (DeleteOnClickListener != null) {
                        b=DeleteOnClickListener.LongOnClick(position);
                        LogG.V("b=="+b);
                        return b;
                    }
                }else {
                    ToastUtil.show("此活动暂未通过审核");
                }

                return  b;
            }
        });



        return inflate;
    }

    public void setLongOnClickListener(Views.LongOnClickListener deleteOnClickListener) {
        this.DeleteOnClickListener = deleteOnClickListener;
    }

    public void setInterestOnClickListener(Views.OnClickListener interestOnClickListener) {
        this.InterestOnClickListener = interestOnClickListener;
    }

    public void setJoinOnClickListener(Views.OnClickListener joinOnClickListener) {
        this.JoinOnClickListener = joinOnClickListener;
    }

    public void setDetailsOnClickListenerOnClickListener(Views.OnClickListener detailsOnClickListener) {
        this.DetailsOnClickListener = detailsOnClickListener;
    }

    /**
     * True when the nick_name stored in shared preferences equals the nick name of any entry in
     * entry_list; a null entry_list gives false. The stored name is read again on each loop pass.
     */
    private boolean isJoin(int p) {
        if (mData.get(p).getEntry_list() != null) {
            for (int i = 0; i < mData.get(p).getEntry_list().size(); i++) {
                String name = SharedPreUtils.getString("nick_name", context);
                if (name.equals(mData.get(p).getEntry_list().get(i).getNick_name())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Per-row cache of views, kept as the row view's tag.
     */
    class Holder {
        TextView tvActivityName;

        RelativeLayout rrDetails;
        TextView tvActivityTime;
        TextView tvAddress;
        RelativeLayout llInterest;
        ImageView ivInterest;
        TextView tvInterest;
        TextView tvSignUp;
        TextView tvSignUpNumber;
         ImageView tu;
        TextView shenhe;
        TextView free;
    }
}
