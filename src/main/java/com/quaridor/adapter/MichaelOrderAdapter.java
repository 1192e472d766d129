/*
 * Shows a ListView of errand orders from TimeRunListBean.ReturnDataBean items. getView reuses
 * recycled rows through a tagged ViewHolder and sets the button label from the order status. It
 * shows either a distance in kilometres or a queueing time, depending on the leg type. Taps on a
 * row's grab area are passed as the row position to an optional JiedanOnClick listener registered
 * through setJiedanOnClick.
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

import com.quaridor.paotui.bean.TimeRunListBean;
import com.quaridor.util.ArithUtil;
import com.quaridor.yab.R;

import java.text.DecimalFormat;
import java.util.List;

public class MichaelOrderAdapter extends BaseAdapter {
    private Context context;
    private List<TimeRunListBean.ReturnDataBean> mReturnDataBeen;
    /**
     * Formats kilometres with exactly two decimals, so 3 becomes "3.00".
     */
    private DecimalFormat mFormat;

    public MichaelOrderAdapter(Context context, List<TimeRunListBean.ReturnDataBean> returnDataBeen) {
        this.context = context;
        this.mReturnDataBeen = returnDataBeen;
        mFormat = new DecimalFormat("#######0.00");
    }

    @Override
    public int getCount() {
        return mReturnDataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return mReturnDataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the orders
        // themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates michael_orderlist and stores its holder as the view's tag. A recycled
        // convertView returns that holder, so every value and visibility below must be set again
        // on each call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.michael_orderlist, null);
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.tvStartAddress = (TextView) convertView.findViewById(R.id.tv_startAddress);
            viewHolder.tvStopAddress = (TextView) convertView.findViewById(R.id.tv_stopAddress);
            viewHolder.tvCost = (TextView) convertView.findViewById(R.id.tv_Cost);
            viewHolder.rrGrabSingle = (RelativeLayout) convertView.findViewById(R.id.rr_Grab_single);
            viewHolder.SendSomething = (TextView) convertView.findViewById(R.id.tv_getSomething);
            viewHolder.Image = (ImageView) convertView.findViewById(io.rong.imlib.R.id.image);
            viewHolder.addressIcon = (ImageView) convertView.findViewById(R.id.stop_address_map);
            viewHolder.qiangdan = (TextView) convertView.findViewById(R.id.qiangdan);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TimeRunListBean.ReturnDataBean returnDataBean = mReturnDataBeen.get(position);

        // status and leg_type must be non-null, because a switch on a null String throws
        // NullPointerException. Only the exact text "已接单" turns the button into "取消"; any other
        // status shows "接单".
        String status = returnDataBean.getStatus();
        switch (status) {
            case "已接单":
                viewHolder.qiangdan.setText("取消");
                break;
            default:
                viewHolder.qiangdan.setText("接单");
                break;
        }
        /**
         * 距离
         */
        double km = ArithUtil.div(Double.parseDouble(returnDataBean.getDistance()), 1000.0);
        String kmText = mFormat.format(km);

        String leg_type = returnDataBean.getLeg_type();
        // For "代排队" the row shows the queueing time instead of a distance and hides the image, map
        // marker and end address. Every other type makes them visible again, which is needed
        // because a recycled row may have hidden them.
        switch (leg_type) {
            /**
             * 代排队
             */
            case "代排队":
                viewHolder.tvDistance.setText("排队时间:" + returnDataBean.getLeger_time());
                viewHolder.Image.setVisibility(View.GONE);
                viewHolder.addressIcon.setVisibility(View.GONE);
                viewHolder.tvStopAddress.setVisibility(View.GONE);
                break;
            default:
                viewHolder.tvDistance.setText("距离" + kmText + "公里");
                viewHolder.Image.setVisibility(View.VISIBLE);
                viewHolder.addressIcon.setVisibility(View.VISIBLE);
                viewHolder.tvStopAddress.setVisibility(View.VISIBLE);
                break;
        }
        /**
         * 送达物
         */
        viewHolder.SendSomething.setText(returnDataBean.getLeg_type());
        viewHolder.tvStartAddress.setText(returnDataBean.getAddress_start());
        viewHolder.tvStopAddress.setText(returnDataBean.getAddress_end());
        viewHolder.tvCost.setText("跑腿费用:" + returnDataBean.getPay_fee() + "元");

        // A new listener on each call ties the grab area to this row's current position; the tap
        // goes out only when a listener has been registered.
        viewHolder.rrGrabSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJiedanOnClick != null) {
                    mJiedanOnClick.jiedan(position);
                }

            }
        });

        return convertView;


    }

    class ViewHolder {
        TextView SendSomething;
        TextView tvDistance;
        TextView tvStartAddress;
        TextView tvStopAddress;
        /**
         * 跑腿费用
         */
        TextView tvCost;
        RelativeLayout rrGrabSingle;
        ImageView Image;
        ImageView addressIcon;
        /**
         * 抢单按钮
         */
        TextView qiangdan;
    }

    /**
     * Stays null until setJiedanOnClick is called, and while null, taps on the grab area are
     * ignored.
     */
    private JiedanOnClick mJiedanOnClick;

    public void setJiedanOnClick(JiedanOnClick mJiedanOnClick) {
        this.mJiedanOnClick = mJiedanOnClick;
    }

    /**
     * Receives the adapter position of the row whose grab area was tapped.
     */
    public interface JiedanOnClick {
        void jiedan(int postion);
    }
}
