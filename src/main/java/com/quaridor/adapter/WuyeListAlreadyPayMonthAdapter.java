/*
 * Shows a ListView of paid AlreadyPayBillMonthEntity groups. Each row has a date, a total amount
 * and a paid-time line above a collapsible nested RecyclerView of the group's detail entries,
 * driven by a WuyeListAlreadyPayDetailAdapter. Tapping the title frame toggles the nested list and
 * the arrow icon and records the change in mOpened. Since a recycled row view may last have shown
 * a different group, each bind re-reads that list instead of trusting the view's state.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaridor.bean.bean.AlreadyPayBillMonthEntity;
import com.quaridor.yab.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业账单
 */

public class WuyeListAlreadyPayMonthAdapter extends BaseAdapter {
    List<AlreadyPayBillMonthEntity> data;
    private Context context;
    /**
     * Holds the expanded groups. List.contains and List.remove match members through the entity's
     * equals.
     */
    private List<AlreadyPayBillMonthEntity> mOpened = new ArrayList<>();


    public WuyeListAlreadyPayMonthAdapter(List<AlreadyPayBillMonthEntity> data, Context context) {
        this.data = data;
        this.context = context;
    }


    /**
     * 对外提供的设置数据的方法
     *
     * @param data
     */
    public void setData(List<AlreadyPayBillMonthEntity> data) {
        // Swaps the reference only; no notifyDataSetChanged is issued here.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        viewHolder holder;
        if (view == null) {
            holder = new viewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.wuyebillalreadypay_item, null);
            holder.fl_bill_title = view.findViewById(R.id.fl_bill_title);
            holder.iv_arrow = view.findViewById(R.id.iv_arrow);
            holder.tv_unpaid_title = view.findViewById(R.id.tv_unpaid_title);
            holder.tv_total_money = view.findViewById(R.id.tv_total_money);
            holder.rv_unpaid_month = view.findViewById(R.id.rv_unpaid_month);
            holder.tv_paid_time = view.findViewById(R.id.tv_paid_time);
            // The nested adapter is built with the first group this row view showed. The setData
            // call further down replaces that list on every bind.
            holder.wuyeListAlreadyPayDetailAdapter = new WuyeListAlreadyPayDetailAdapter(data.get(i).getAlreadyPayBillDetailEntities(), context);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }
        holder.tv_unpaid_title.setText(data.get(i).getDate());
        holder.tv_total_money.setText(data.get(i).getAmount());
        // The null test comes first, so equals is never called on null. A null or empty pay time
        // shows the label followed by four dashes, and any other value is appended after the label
        // as is.
        if (null == data.get(i).getPay_time() || data.get(i).getPay_time().equals("")) {
            holder.tv_paid_time.setText("缴费时间：----");
        } else {
            holder.tv_paid_time.setText("缴费时间：" + data.get(i).getPay_time());
        }


        // The nested list cannot show rows until it has a layout manager. A vertical
        // LinearLayoutManager stacks the entries, and a new one is attached on each bind.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.rv_unpaid_month.setLayoutManager(manager);
        holder.rv_unpaid_month.setAdapter(holder.wuyeListAlreadyPayDetailAdapter);
        // Pointing the nested adapter at this group's entries and then notifying it stops a
        // recycled row from showing the old group's details.
        holder.wuyeListAlreadyPayDetailAdapter.setData(data.get(i).getAlreadyPayBillDetailEntities());
        holder.wuyeListAlreadyPayDetailAdapter.notifyDataSetChanged();
        // A month stays open across rebinds only while it is in mOpened.
        if (!mOpened.contains(data.get(i))) {
            holder.rv_unpaid_month.setVisibility(View.GONE);
            holder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_xiala_right));
        } else {
            holder.rv_unpaid_month.setVisibility(View.VISIBLE);
            holder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_xiala));
        }

        // Final copy so the anonymous listener can reach the holder.
        final viewHolder holderCopy = holder;
        holder.fl_bill_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current visibility picks the branch. For example, a shown list is hidden,
                // its group is dropped from mOpened and the arrow switches to icon_xiala_right.
                if (holderCopy.rv_unpaid_month.getVisibility() == View.VISIBLE) {
                    mOpened.remove(data.get(i));
                    holderCopy.rv_unpaid_month.setVisibility(View.GONE);
                    holderCopy.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_xiala_right));
                } else {
                    mOpened.add(data.get(i));
                    holderCopy.rv_unpaid_month.setVisibility(View.VISIBLE);
                    holderCopy.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_xiala));
                }
            }
        });

        return view;
    }

    class viewHolder {
        public WuyeListAlreadyPayDetailAdapter wuyeListAlreadyPayDetailAdapter;
        private FrameLayout fl_bill_title;
        private ImageView iv_arrow;
        private TextView tv_unpaid_title;
        private TextView tv_total_money;
        private TextView tv_paid_time;
        private RecyclerView rv_unpaid_month;

    }


}
