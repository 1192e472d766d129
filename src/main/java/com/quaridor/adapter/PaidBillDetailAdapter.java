/*
 * Adapts a list of paid bill entries to a RecyclerView, one row per bill with a collapsible detail
 * block. Each bind fills the month, paid, deduction, break and total texts. It shows a usage line
 * with a unit only for the two bill names it knows, and hides the unit-price line when there is no
 * price. mOpened holds the bills whose detail is open: the bind reads it to restore a row and the
 * row's click listener writes to it, so both must change together.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaridor.bean.bean.PayBillDetailEntity;
import com.quaridor.yab.R;

import java.util.ArrayList;
import java.util.List;

public class PaidBillDetailAdapter extends RecyclerView.Adapter {

    /**
     * Rows read this list by position on every bind; setData swaps the reference and getItemCount
     * follows the new list.
     */
    List<PayBillDetailEntity> data;
    private Context context;
    /**
     * Checked with contains and remove, so a bill counts as open when this list holds an element
     * equal to it by equals; entries outlive setData, and a bill in a new list stays open only if
     * it equals one kept here.
     */
    private List<PayBillDetailEntity> mOpened = new ArrayList<>();

    public PaidBillDetailAdapter(List<PayBillDetailEntity> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false builds the row's layout params for the
        // RecyclerView but leaves attaching the row to it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wuyebill_detail_item, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder normalHolder = (ViewHolder) holder;

        // Made visible again first because holders are reused, and a row bound earlier to another
        // bill type may have hidden it.
        normalHolder.fl_use.setVisibility(View.VISIBLE);
        // The unit comes from the bill name: ds_cal 120 on an electricity bill (电费) shows "120°",
        // 15 on a water bill (水费) shows "15吨", and any other name hides the usage line.
        if (data.get(position).getBill_name().equals("电费")) {
            normalHolder.tv_use.setText(data.get(position).getDs_cal() + "°");
        } else if (data.get(position).getBill_name().equals("水费")) {
            normalHolder.tv_use.setText(data.get(position).getDs_cal() + "吨");
        } else {
            normalHolder.fl_use.setVisibility(View.GONE);
        }

        normalHolder.fl_danjia.setVisibility(View.VISIBLE);
        // A null or empty price hides the line; any other string is shown as given, with no unit
        // or formatting.
        if (data.get(position).getUnit_price() == null || data.get(position).getUnit_price().equals("")) {
            normalHolder.fl_danjia.setVisibility(View.GONE);
        } else {
            normalHolder.tv_danjia.setText(data.get(position).getUnit_price());
        }

        normalHolder.tv_detail_month.setText(data.get(position).getBill_date());
        normalHolder.tv_detail_amount.setText(data.get(position).getAmount_paid());

        normalHolder.tv_jianshao_paid.setText(data.get(position).getAmount_deduction());
        normalHolder.tv_break_paid.setText(data.get(position).getAmount_break());
        normalHolder.tv_amount_paid.setText(data.get(position).getAmount());

        // The expanded state is kept per bill in mOpened, so a rebind shows the bill as the user
        // left it, and the arrow is set to match: icon_xiala_right when collapsed, icon_xiala
        // when expanded.
        if (!mOpened.contains(data.get(position))) {
            normalHolder.ll_detail.setVisibility(View.GONE);

            normalHolder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_xiala_right));
        } else {
            normalHolder.ll_detail.setVisibility(View.VISIBLE);

            normalHolder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_xiala));
        }

        // A new listener is set on each bind and keeps this bind's position and holder; it decides
        // from the detail block's current visibility, which the bind above has just matched to
        // mOpened.
        normalHolder.fl_detail_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (normalHolder.ll_detail.getVisibility() == View.VISIBLE) {
                    // Updating mOpened here with the view keeps the row the same when it scrolls
                    // out and is bound again.
                    mOpened.remove(data.get(position));
                    normalHolder.ll_detail.setVisibility(View.GONE);

                    normalHolder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_xiala_right));
                } else {
                    mOpened.add(data.get(position));
                    normalHolder.ll_detail.setVisibility(View.VISIBLE);

                    normalHolder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_xiala));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<PayBillDetailEntity> data) {
        this.data = data;
    }

    /**
     * Uses the row position as the item id, so an id belongs to a slot rather than to a bill.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds each child view once when a row is inflated, so binds only set values on the cached
     * views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout fl_detail_all, fl_break, fl_jianshao, fl_danjia, fl_use;

        TextView tv_detail_month, tv_use, tv_detail_amount, tv_break_paid, tv_jianshao_paid, tv_amount_paid, tv_danjia, tv_break_paid_name;

        LinearLayout ll_detail;

        ImageView iv_arrow;

        public ViewHolder(View itemView) {
            super(itemView);


            tv_detail_month = (TextView) itemView.findViewById(R.id.tv_detail_month);
            tv_detail_amount = (TextView) itemView.findViewById(R.id.tv_detail_amount);

            fl_detail_all = (FrameLayout) itemView.findViewById(R.id.fl_detail_all);

            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);

            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);

            fl_break = (FrameLayout) itemView.findViewById(R.id.fl_break);
            fl_jianshao = (FrameLayout) itemView.findViewById(R.id.fl_jianshao);

            tv_break_paid_name = (TextView) itemView.findViewById(R.id.tv_break_paid_name);
            tv_break_paid = (TextView) itemView.findViewById(R.id.tv_break_paid);

            tv_jianshao_paid = (TextView) itemView.findViewById(R.id.tv_jianshao_paid);
            tv_amount_paid = (TextView) itemView.findViewById(R.id.tv_amount_paid);

            fl_danjia = (FrameLayout) itemView.findViewById(R.id.fl_danjia);
            fl_use = (FrameLayout) itemView.findViewById(R.id.fl_use);

            tv_danjia = (TextView) itemView.findViewById(R.id.tv_danjia);
            tv_use = (TextView) itemView.findViewById(R.id.tv_use);
        }
    }
}
