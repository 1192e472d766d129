/*
 * Lists one category of shop orders, chosen by the "state" argument, in a pull-to-refresh list
 * that loads 15 orders per page. Every network call goes through Futil.xutils with a request map
 * and answers to the single handler field, which branches on msg.what: -113 for list pages, 515
 * and 514 for row actions, -10000 for a save token, and -107, -108, -111 and -112 for order
 * operations. Actions that change an order take two steps: a save token is fetched first, and its
 * reply uses mState to pick cancel, confirm or delete. The index field carries the chosen row
 * across those asynchronous steps, and data is the list the adapter draws from.
 */
package com.quaridor.my.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quaridor.adapter.MyOrderAdapter2;
import com.quaridor.bean.bean.OrderListBean;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.discovery.shopping.ProductPaymentActivity;
import com.quaridor.my.collection.pingjiaactivity.EvaluateActivity;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityOrderFragment6 extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so a recreated view hierarchy reuses the same widgets and the loaded
     * orders.
     */
    private View view;
    private Context context;
    /**
     * Sent as order_type on every list request, and matched against fixed strings to decide what
     * each row action does.
     */
    private String mState;
    private MyOrderAdapter2 adapter;
    /**
     * Page number, not an offset; xUtils multiplies it by the page size of 15.
     */
    private int start_num = 0;
    /**
     * The same list instance is handed to the adapter, so every add, clear or remove here must be
     * followed by notifyDataSetChanged to show on screen.
     */
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<>();
    private Gson gson;
    private PullToRefreshListView listView;
    /**
     * Empty-state view, shown in place of the list when the first page request comes back with a
     * state other than "1".
     */
    private PullToRefreshScrollView lvNoorder;
    /**
     * Shown before a token-based action and dismissed by the token failure path or by the reply to
     * the order request.
     */
    public MyDialog dialog;
    /**
     * Row position taken from arg1 of the last 514 or 515 message; the request builders read the
     * order id from it and the reply branches remove that row on success.
     */
    private int index;



    public CommodityOrderFragment6() {
    }

    /**
     * Stores the status under "state", the key onCreateView reads into mState.
     */
    public static Fragment initFragment(String status) {
        CommodityOrderFragment6 fragment = new CommodityOrderFragment6();
        Bundle bundle = new Bundle();
        bundle.putString("state",status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflation, wiring and the first load run only on the first call; later calls return the
        // cached view with its current rows.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            initView();
            initBase();
            // Must be set before xUtils, since the request puts mState in as order_type.
            mState = getArguments().getString("state");
            xUtils();
        }
        // A cached view may still be attached to its previous container, and Android throws
        // IllegalStateException when a view that already has a parent is added again.
        ViewGroup rootView = (ViewGroup) view.getParent();
        if (rootView != null) {
            rootView.removeView(view);
        }
        return view;
    }

    private void initBase() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context, CommodityOrderDetails.class);
                // The position is shifted down by one because the pull-to-refresh list puts a
                // header row before the orders, so the first order row maps to data index 0.
                intent.putExtra("data", (Parcelable) data.get(position-1));
                intent.putExtra("jifen",0);
                startActivity(intent);
            }
        });
        // BOTH turns on pull-down (reload from page 0) and pull-up (load the next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are cleared and the adapter notified before the request, so the reply's
                // page 0 replaces the list instead of being appended to the old rows.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; from 0 to 1 the next request asks for offset 15.
                start_num++;
                xUtils();
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is hidden while this view is shown, so the rows are cleared without
                // notifying the adapter; the reply notifies it when it refills the list.
                if (!data.isEmpty()) {
                    data.clear();
                }
                start_num = 0;
                xUtils();
            }
        });
    }

    private void initView() {
        gson = new Gson();
        listView = (PullToRefreshListView) view.findViewById(R.id.gv1);
        // The handler field is already set here, because field initializers run when the fragment
        // is constructed, before onCreateView.
        adapter = new MyOrderAdapter2(data, context,handler);
        listView.setAdapter(adapter);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        // Stays hidden until a first-page request fails.
        lvNoorder.setVisibility(View.GONE);
        dialog = DialogUtils.GetDialog(getActivity());
    }

    /**
     * Requests page start_num of orders for mState; the reply arrives as -113 and is appended to
     * data.
     */
    public void xUtils() {
        HashMap<String,String> map = new HashMap<>();// 请求参数
        Encrypt.setMap(map,"ml_api","shop", "order_list2");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key","",context));
        map.put("order_type", mState);
        // Offset in rows, e.g. start_num 2 gives "30", the first row of the third page.
        map.put("start_num", start_num * 15 + "");
        map.put("per_pager_nums", "15");
        Futil.xutils(Command.TextUrl, map, handler, -113);
    }

    /**
     * Receives every reply and row action for this fragment; any branch that reads data.get(index)
     * expects index to be a valid position in data.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -113) {
                JSONObject json = (JSONObject) msg.obj;
                // Both refresh indicators are stopped before parsing, so they finish even when the
                // reply throws JSONException.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    // On success the page is appended; page 0 arrives after a pull-down has
                    // already cleared data, so it becomes the whole list.
                    if (json.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean bean = gson.fromJson(json.toString(), OrderListBean.class);
                        List<OrderListBean.ReturnDataBean> datas = bean.getReturn_data();
                        data.addAll(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failed reply on a later page only shows a toast and keeps the rows
                        // already loaded; on page 0 the empty-state view replaces the list.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据!");
                        } else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == 515) {
                // Maps mState to an action: "代付款" (0) opens payment with the order's total price
                // and id, "待评价" (1) opens evaluation with the whole order, and "待收货", "已完成" and
                // "已取消" (2 to 4) fetch a save token that replies as -10000; any other state does
                // nothing.
                index = msg.arg1;
                int i = -1;
                switch (mState) {
                    case "代付款":
                        i = 0;
                        break;
                    case "待评价":
                        i = 1;
                        break;
                    case "待收货":
                        i = 2;
                        break;
                    case "已完成":
                        i = 3;
                        break;
                    case "已取消":
                        i = 4;
                        break;
                }
                switch (i) {
                    case 0:
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case 1:
                        Intent intent = new Intent(getContext(), EvaluateActivity.class);
                        intent.putExtra("shopList",data.get(index));
                        startActivity(intent);
                        break;
                    case 2:
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context),handler,-10000);
                        break;
                    case 3:
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context),handler,-10000);
                        break;
                    case 4:
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context),handler,-10000);
                        break;
                    case -1:
                        break;
                }
                // Only the token path (i of 2 to 4) shows the dialog, since its -10000 reply leads
                // to a request whose reply dismisses it.
                if (i > 1) {
                    dialog.show();
                }
            } else if (msg.what == 514) {
                // This branch ranks the states in the same order as the -10000 branch: "代付款" (0)
                // fetches a save token, which the -10000 reply turns into cancelOrder, and every
                // other listed state opens the payment screen for the row.
                index = msg.arg1;
                int i = -1;
                switch (mState) {
                    case "代付款":
                        i = 0;
                        break;
                    case "待收货":
                        i = 1;
                        break;
                    case "待评价":
                        i = 2;
                        break;
                    case "已完成":
                        i = 3;
                        break;
                    case "已取消":
                        i = 4;
                        break;
                }
                switch (i) {
                    case 0:
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context),handler,-10000);
                        break;
                    case 1:
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case 2:
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case 3:
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case 4:
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id()));
                        break;

                }
            }else if (msg.what == -10000) {
                // 获取SaveToken 返回
                JSONObject json = (JSONObject) msg.obj;
                try {
                    if (json.getString("state").equals("1")) {
                        // The mapping matches the 514 branch, not the 515 one. For example, 515 on
                        // a "待收货" row fetches a token, and here "待收货" is 1, so confirmReceipt
                        // runs; "已完成" leads to deleteFinishedOrder (reply -107), and "待评价" and
                        // "已取消" lead to deleteOrder (reply -111).
                        JSONObject jsonReturn_data = json.getJSONObject("return_data");
                        String save_token = jsonReturn_data.getString("save_token");
                        int i = -1;
                        switch (mState) {
                            case "代付款":
                                i = 0;
                                break;
                            case "待收货":
                                i = 1;
                                break;
                            case "待评价":
                                i = 2;
                                break;
                            case "已完成":
                                i = 3;
                                break;
                            case "已取消":
                                i = 4;
                                break;
                        }
                        switch (i) {
                            case 0:
                                cancelOrder(save_token);
                                break;
                            case 1:
                                confirmReceipt(save_token);
                                break;
                            case 2:
                                deleteOrder(save_token);
                                break;
                            case 3:
                                deleteFinishedOrder(save_token);
                                break;
                            case 4:
                                deleteOrder(save_token);
                                break;

                        }
                    } else {
                        // No follow-up request is sent on this path, so the dialog is dismissed
                        // here instead of in a reply branch.
                        dialog.dismiss();
                        Futil.showErrorMessage(context, "加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }  else if (msg.what == -107) {// 删除请求 -107
                // The four order-reply branches share one shape: dismiss the dialog, then on state
                // "1" remove the row at index and notify the adapter, which works only while index
                // still names the row the request was sent for.
                JSONObject json = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (json.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        // The row is removed from the shared list first, then the adapter is told
                        // to redraw.
                        data.remove(index);
                        adapter.notifyDataSetChanged();

                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }  else if (msg.what == -112) {// 取消请求 -112
                // Reply to cancelOrder; a cancelled order leaves this list, so its row is dropped.
                JSONObject json = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (json.getString("state").equals("1")) {
                        ToastUtil.show("取消成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();

                    } else {
                        Futil.showErrorMessage(context, "取消失败！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -108) {// 确认请求 -108
                // Reply to confirmReceipt; the confirmed order leaves this list in the same way.
                JSONObject json = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (json.getString("state").equals("1")) {
                        ToastUtil.show("确认成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();

                    } else {
                        Futil.showErrorMessage(context, "确认失败！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -111) {// 删除请求 -111
                // Reply to deleteOrder; the same handling as -107, kept apart only by its code.
                JSONObject json = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (json.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();

                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    // 确认收货
    private void confirmReceipt(String save_token) {
        // Sends confirm_order for the row at index, with the save token from the -10000 reply; the
        // answer arrives as -108.
        HashMap<String, String> map = new HashMap<>();// 请求参数
        Encrypt.setMap(map,"ml_api","shop", "confirm_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key","",context));
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token",save_token);
        Futil.xutils(Command.TextUrl, map, handler, -108);
    }

    /**
     * Sends del_order for the row at index, with the save token; the answer arrives as -107.
     */
    private void deleteFinishedOrder(String save_token) {
        HashMap<String, String> map = new HashMap<>();// 请求参数
        Encrypt.setMap(map,"ml_api","shop", "del_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key","",context));
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token",save_token);
        Futil.xutils(Command.TextUrl, map, handler, -107);
    }

    // 取消订单
    private void cancelOrder(String save_token) {
        // Sends cancel_order for the row at index, with the save token; the answer arrives as
        // -112.
        HashMap<String, String> map = new HashMap<>();// 请求参数
        Encrypt.setMap(map,"ml_api","shop", "cancel_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key","",context));
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token",save_token);
        Futil.xutils(Command.TextUrl, map, handler, -112);
    }




    /**
     * Sends del_order like deleteFinishedOrder, but the reply arrives as -111 and is handled in its own
     * branch.
     */
    private void deleteOrder(String save_token) {
        HashMap<String, String> map = new HashMap<>();// 请求参数
        Encrypt.setMap(map,"ml_api","shop", "del_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key","",context));
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token",save_token);
        Futil.xutils(Command.TextUrl, map, handler, -111);
    }





    /**
     * Has no body; no code in this class registers the fragment as a click listener on a view.
     */
    @Override
    public void onClick(View v) {

    }
    /**
     * Marks the fragment visible to the user and adds one string entry to the saved bundle before
     * the state is kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.setUserVisibleHint(true);
        outState.putString("DO NOT CRASH", "OK");
    }
}
