/*
 * Shows a RecyclerView of monthly parking payment history from MonthParkHistoryEntity items,
 * inflating month_park_history_item per row. onBindViewHolder writes the location, amount, rental
 * period, pay time and pay state into views the ViewHolder caches once. setMonthParkEntityList
 * swaps in a new list, which appears on screen only after the caller notifies the adapter.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.bean.bean.MonthParkHistoryEntity;
import com.quaridor.yab.R;

import java.util.List;

public class MonthParkHistoryAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * getItemCount and every bind read this reference directly.
     */
    private List<MonthParkHistoryEntity> monthParkHistoryEntityList;

    public MonthParkHistoryAdapter(List<MonthParkHistoryEntity> monthParkHistoryEntityList, Context context) {
        this.monthParkHistoryEntityList = monthParkHistoryEntityList;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.month_park_history_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tv_park.setText(monthParkHistoryEntityList.get(position).getCarLocate());
        // Concatenating with an empty string makes the amount text, so the CharSequence overload
        // of setText is used whatever numeric type the amount has.
        viewHolder.tv_pay.setText(monthParkHistoryEntityList.get(position).getAmount() + "");
        // Only the first ten characters of each date are kept, so a value like yyyy-MM-dd HH:mm:ss
        // shows as yyyy-MM-dd. A date string shorter than ten characters makes subSequence throw.
        viewHolder.tv_rent_time.setText("续租时间: " + monthParkHistoryEntityList.get(position).getStartDate().subSequence(0, 10) + " － " + monthParkHistoryEntityList.get(position).getEndDate().subSequence(0, 10));
        viewHolder.tv_pay_time.setText("付款时间: " + monthParkHistoryEntityList.get(position).getPayDate());
        viewHolder.tv_pay_state.setText(monthParkHistoryEntityList.get(position).getPayState());

    }

    @Override
    public int getItemCount() {
        return monthParkHistoryEntityList.size();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter afterward.
     */
    public void setMonthParkEntityList(List<MonthParkHistoryEntity> list) {
        monthParkHistoryEntityList = list;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_park;
        TextView tv_pay;
        TextView tv_rent_time;
        TextView tv_pay_time;
        TextView tv_pay_state;

        public ViewHolder(View view) {
            super(view);
            tv_park = view.findViewById(R.id.tv_park);
            tv_pay = view.findViewById(R.id.tv_pay);
            tv_rent_time = view.findViewById(R.id.tv_rent_time);
            tv_pay_time = view.findViewById(R.id.tv_pay_time);
            tv_pay_state = view.findViewById(R.id.tv_pay_state);

        }

    }
}
