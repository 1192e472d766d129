/*
 * Lists the detail entries of one paid bill group in a RecyclerView, one row per
 * AlreadyPayBillDetailEntity, showing getBill_name and getAmount. WuyeListAlreadyPayMonthAdapter
 * creates one of these for each group row and passes it entries through setData, then notifies it
 * on every bind.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.bean.bean.AlreadyPayBillDetailEntity;
import com.quaridor.yab.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业账单
 */

public class WuyeListAlreadyPayDetailAdapter extends RecyclerView.Adapter {

    private List<String> listBillsId = new ArrayList<String>();
    List<AlreadyPayBillDetailEntity> data;
    private Context context;


    public WuyeListAlreadyPayDetailAdapter(List<AlreadyPayBillDetailEntity> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * 对外提供的设置数据的方法
     *
     * @param data
     */
    public void setData(List<AlreadyPayBillDetailEntity> data) {
        // Replaces the list reference without notifying. The caller follows up with
        // notifyDataSetChanged, as the month adapter does.
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating from the parent's context without attaching lets RecyclerView add the row
        // itself with the parent's layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wuyebilldetail_item, parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder billHolder = (ViewHolder) holder;
        billHolder.tv_name.setText(data.get(position).getBill_name());
        billHolder.tv_paid.setText(data.get(position).getAmount());
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_paid;

        public ViewHolder(View view) {
            super(view);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_paid = (TextView) view.findViewById(R.id.tv_paid);
        }
    }
}
