/*
 * Fills a list of goods orders, each row showing the order number, the state text and the total
 * price. The state picks the label of the main button, and only the awaiting-payment state shows
 * the cancel button. The taps do no work here: they post a message to the caller's handler with
 * the row in arg1 and leave the action to the owner of the list.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaridor.bean.bean.OrderListBean;
import com.quaridor.yab.R;

import java.util.List;

/**
 * The user's goods orders: number, state and total of each, with the buttons of its state. The
 * main button sends 515 and the cancel button 514 to the handler, arg1 = the row.
 */
public class MyOrderAdapter2 extends BaseAdapter {
    private List<OrderListBean.ReturnDataBean> mList;
    private Context mContext;
    private Handler mHandler;

    public MyOrderAdapter2(List<OrderListBean.ReturnDataBean> list, Context context, Handler handler) {
        mList = list;
        mContext = context;
        mHandler = handler;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_order_item, parent, false);
        }
        OrderListBean.ReturnDataBean bean = mList.get(position);
        // The order's state text drives both the button label and which buttons show; any state
        // not matched below falls through to delete.
        String state = bean.getOrder_type();
        ((TextView) convertView.findViewById(R.id.order_no)).setText("订单号:" + bean.getGorder_id());
        ((TextView) convertView.findViewById(R.id.order_state)).setText(state);
        ((TextView) convertView.findViewById(R.id.order_price)).setText("合计:¥" + bean.getTotal_price());
        TextView main = (TextView) convertView.findViewById(R.id.order_main);
        TextView cancel = (TextView) convertView.findViewById(R.id.order_cancel);
        // Example: "代付款" gives "付款" with cancel visible; "待收货" gives "确认收货"; "待评价" gives "评价"; any
        // other state gives "删除订单".
        if ("代付款".equals(state)) {
            main.setText("付款");
        } else if ("待收货".equals(state)) {
            main.setText("确认收货");
        } else if ("待评价".equals(state)) {
            main.setText("评价");
        } else {
            main.setText("删除订单");
        }
        // Set on every bind, because a recycled row may have shown cancel for an earlier order.
        cancel.setVisibility("代付款".equals(state) ? View.VISIBLE : View.GONE);
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries only the code and the row index, with arg2 set to 0, so the
                // caller works out the action from that order's state.
                mHandler.obtainMessage(515, position, 0).sendToTarget();
            }
        });
        // The listener is set even when the button is hidden; a view that is gone receives no
        // taps.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.obtainMessage(514, position, 0).sendToTarget();
            }
        });
        return convertView;
    }
}
