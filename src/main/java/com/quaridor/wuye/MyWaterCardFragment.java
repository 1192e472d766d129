/*
 * Lists the user's water cards, 15 per page, with pull-down refresh and pull-up loading. Each load
 * takes two requests: getSave_Token asks for a save token (reply -10000), and xUtils then sends
 * the card request with that token, the community id and the page offset (reply -122). The
 * handler, the refresh listeners and xUtils share start_num1 and data, and the adapter holds that
 * same data list. Failure paths step the page back and stop every spinner. An empty first page
 * swaps in lvNoorder, which also refreshes on pull. Tapping a row opens WaterCad_BuyWaterActivity
 * with tag 610 and the tapped bean.
 */
package com.quaridor.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quaridor.adapter.MyWaterCardAdapter;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.MyWaterCardListBean;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.util.Encrypt;
import com.quaridor.util.ImageLoader;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的水卡Fragment
 */

public class MyWaterCardFragment extends Fragment {
    /**
     * 全局变量
     */
    private View view;
    private MyDialog dialog;
    /**
     * Zero-based page index. The request sends 15 times this value as start_num, so page 2 asks
     * from offset 30.
     */
    private int start_num1 = 0;
    private RelativeLayout rrRoot;
    /**
     * Each page's cards are appended here, and the adapter shows this same list, so clearing it
     * empties the screen.
     */
    private List<MyWaterCardListBean.ReturnDataBean> data;
    private Context context;
    private Gson gson;
    private PullToRefreshScrollView lvNoorder;
    private PullToRefreshListView listView;
    private MyWaterCardAdapter adapter;
    private CommunitDao Cdao;
    /**
     * Taken from the first cached community and left null when none is cached.
     */
    private String community_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so setup and the first load run
        // only once per fragment instance.
        if (view == null) {
            context = getActivity();
            view = inflater.inflate(R.layout.mywatercardfragment, null);
            initView();
            initData();
            //Dialog初始化
            dialog = DialogUtils.GetDialog(context);
            getSave_Token(handler);
            dialog.show();
        }
        //移除之前绑定的view,再将view重新绑定
        ViewGroup parent = (ViewGroup) view.getParent();
        // A View can have only one parent, so the cached view is detached from the old container
        // before it is returned again.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // data must exist before any request, because the listeners and the handler all read it.
        data = new ArrayList<>();
        Cdao = CommunitDao.getInstance(context);
        try {
            // Uses the first cached community. With an empty table community_id stays null.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        gson = new Gson();
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        rrRoot = (RelativeLayout) view.findViewById(R.id.rr_root);
        // Both the list root and the empty view start hidden, and the first reply decides which
        // one shows.
        rrRoot.setVisibility(View.GONE);
        lvNoorder.setVisibility(View.GONE);
        //scrollView下拉刷新
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // This scroll view is visible only when there are no cards. Pulling it restarts
                // from page 0.
                if (!data.isEmpty()) {
                    data.clear();
                }
                start_num1 = 0;
                getSave_Token(handler);
                dialog.show();
            }
        });
        //ListView下拉刷新,上拉加载
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                if (!data.isEmpty()) {
                    data.clear();
                    // The adapter is notified right after the clear, so the old rows disappear
                    // before the new page arrives.
                    adapter.notifyDataSetChanged();
                }
                start_num1 = 0;
                getSave_Token(handler);
                dialog.show();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page is advanced before the request is sent, if a page is shown, and
                // stepped back if it fails. The reply appends to data.
                if (!data.isEmpty()) {
                    start_num1++;
                }
                getSave_Token(handler);
                dialog.show();
            }
        });
        //ListView条目点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, WaterCad_BuyWaterActivity.class);
                intent.putExtra("tag", 610);
                // Positions count the pull-to-refresh header row, so i - 1 maps the tap to its
                // entry in data.
                intent.putExtra("bean", data.get(i - 1));
                startActivity(intent);
            }
        });
    }

    /**
     * 获取SaveToken
     */
    public void getSave_Token(Handler handler1) {
        // The token reply goes to the handler passed in, under code -10000.
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler1, -10000);
    }

    /**
     * 用SaveToken请求我的水卡接口
     */
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "service", "my_water_card");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            // May be null when no community was cached in initData.
            map.put("community_id", community_id);
            // For example, start_num1 = 2 sends start_num "30".
            map.put("start_num", 15 * start_num1 + "");
            map.put("per_pager_nums", "15");
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils(Command.TextUrl, map, handler, -122);
        } else {
            ToastUtil.show("无网络");
            // With no network, the page advanced by a pull-up is undone, never going below 0: page
            // 1 goes back to 0.
            start_num1 = Math.max(0, start_num1 - 1);
            dialog.dismiss();
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
        }
    }
    /**
     * 处理SaveToken与我的水卡请求结果
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject result = (JSONObject) msg.obj;
                try {
                    // A token success moves straight on to the card request. Every failure below
                    // undoes the page step and stops the spinners.
                    if (result.getString("state").equals("1")) {
                        JSONObject jsonObject = result.getJSONObject("return_data");
                        String save_token = jsonObject.getString("save_token");
                        xUtils(save_token);
                    } else {
                        start_num1 = Math.max(0, start_num1 - 1);
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    start_num1 = Math.max(0, start_num1 - 1);
                    dialog.dismiss();
                    listView.onRefreshComplete();
                    lvNoorder.onRefreshComplete();
                }
            }
            //我的水卡请求
            else if (msg.what == -122) {
                JSONObject result = (JSONObject) msg.obj;
                // The dialog and both refresh spinners are stopped before parsing, so they end on
                // success and failure alike.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (result.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Gson maps the whole reply, and each return_data entry is appended to the
                        // shared list.
                        MyWaterCardListBean bean = gson.fromJson(result.toString(), MyWaterCardListBean.class);
                        for (MyWaterCardListBean.ReturnDataBean bean1 : bean.getReturn_data()) {
                            data.add(bean1);
                        }
                        // Page 0 gets a fresh adapter over data. Later pages only notify the one
                        // already set, which relies on page 0 having loaded first.
                        if (start_num1 == 0) {
                            adapter = new MyWaterCardAdapter(data, handler, context, ImageLoader.getImageLoader());
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failure state on a later page is read as the end of the data. The page
                        // is stepped back, so page 3 returns to 2 and the next pull-up asks for
                        // the same offset again.
                        if (start_num1 > 0) {
                            start_num1--;
                            ToastUtil.show("没有更多数据");
                        } else {
                            // Only a failed first page swaps the list for the empty view.
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
}
