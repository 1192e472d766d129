/*
 * Shows a paged grid of recommended goods for the seller in Store.sellerId, along with a cart
 * button and count badge. onCreateView inflates the view only once and then reuses it; getData
 * posts a request for page start_num with 15 items per page, and the reply, handled as -100, is
 * appended to dataS. Pulling down resets to page 0 and clears the list, while pulling up moves to
 * the next page. The static showCartCount reads the cart size from ShopCartDao and shows or hides
 * the badge, and it runs on every onResume.
 */
package com.quaridor.fragment;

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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quaridor.adapter.StoreRecommendAdapter;
import com.quaridor.bean.ShopCartDao;
import com.quaridor.bean.bean.ShopCart;
import com.quaridor.bean.bean.StoreRecomandBean;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.discovery.shopping.ShoppingCartYes;
import com.quaridor.discovery.shopping.Store;
import com.quaridor.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.xutlstools.httptools.AppcationHome;
import com.quaridor.yab.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreRecomandFragment extends Fragment {
    /**
     * Kept across onCreateView calls, so the grid and the goods already loaded survive when the
     * view is re-created; it is built only the first time.
     */
    private View view;

    private PullToRefreshGridView gridView;

    /**
     * Shared with the adapter: the reply handler appends to it, and pulling down clears it.
     */
    private List<StoreRecomandBean.ReturnDataBean> dataS;
    private StoreRecommendAdapter adapter;
    /**
     * Static so the static showCartCount() can reach them. They refer to the views of the most recently
     * initialized instance, so showCartCount() needs initView to have run first.
     */
    private static Context context;
    private String sellerId;
    private int number;
    private ShopCartDao shopCartDao;
    private List<ShopCart> shopCartList = new ArrayList<>();
    private Gson gson;
    private LinearLayout mMisi;
    public static TextView car_count;
    public static RelativeLayout car_press;

    /**
     * Zero-based page index; getData sends start_num * 15 as the offset.
     */
    private int start_num = 0;
    public MyDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_store_recomand, container, false);
            initView();
            getData();
        }
        // A reused view may still be attached to its old parent, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    private void initView() {
        context = getActivity();
        dataS = new ArrayList<>();
        gson = new Gson();

        mMisi = (LinearLayout) view.findViewById(R.id.ll_misi);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.gridView);

        car_count = (TextView) view.findViewById(R.id.car_count);
        car_press= (RelativeLayout) view.findViewById(R.id.car_press);

        adapter = new StoreRecommendAdapter(handler,context, dataS,car_count);

        gridView.setAdapter(adapter);
        dialog = DialogUtils.GetDialog(getActivity());
        // Read once here, so a later change to Store.sellerId does not affect this instance.
        sellerId = Store.sellerId;
        //----------------------购物车 数据库--------------------------
        shopCartDao = new ShopCartDao(context);
        shopCartList = shopCartDao.queryAlls();
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Page 0 together with an empty list makes the reply replace the grid's content
                // rather than add to it.
                start_num = 0;
                if (!dataS.isEmpty()) {
                    dataS.clear();
                }
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Moves to the next page before the request; getData steps back again if there is
                // no network.
                start_num++;
                getData();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DetailSortActivity.class);
                intent.putExtra("goods_id",dataS.get(position).getGoods_id());
                startActivityForResult(intent, 501);

            }
        });
        car_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,ShoppingCartYes.class));
            }
        });
    }
    @Override
    public void onResume() {
        // Updates the badge every time the fragment comes back to the foreground, for example
        // after returning from the cart or detail screen.
        showCartCount();
        super.onResume();
    }

    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "shop", "recom");
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            map.put("seller_id", sellerId);
            // Example: with start_num 2 the offset is 30, so the request asks for items 30 to 44.
            map.put("start_num", (start_num * 15) + "");
            map.put("per_pager_nums", "15");
            Futil.xutils(Command.TextUrl, map, handler, -100);
            dialog.show();

        } else {
            gridView.onRefreshComplete();
            // Undoes the page step taken by a pull-up that could not be sent.
            if (start_num > 0) start_num--;
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ends the loading dialog and the pull indicator before parsing. A non-"1" state shows
            // "no more data" on later pages and an error on page 0.
            if (msg.what == -100) {
                dialog.dismiss();
                gridView.onRefreshComplete();
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        StoreRecomandBean storeRecomand = gson.fromJson(jsonObject.toString(), StoreRecomandBean.class);
                        List<StoreRecomandBean.ReturnDataBean> data = storeRecomand.getReturn_data();
                        dataS.addAll(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (start_num != 0) {
                            ToastUtil.show("没有更多数据");
                        } else {
                            Futil.showErrorMessage(context, "加载错误");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Runs even after a JSONException, showing the empty view mMisi only when no
                    // goods are loaded.
                    if(dataS.size()>0){
                        mMisi.setVisibility(View.GONE);
                    }else{
                        mMisi.setVisibility(View.VISIBLE);
                    }
                }

            }
            super.handleMessage(msg);
        }
    };


    /**
     * 购物车数量 展示
     */
    public static void showCartCount(){
        ShopCartDao shopCartDao = ShopCartDao.getInstance(context);
        int count = shopCartDao.getCount();
        if(count==0){
            car_count.setText(count+"");
            car_count.setVisibility(View.INVISIBLE);
            car_press.setVisibility(View.INVISIBLE);
        }else {
            car_count.setVisibility(View.VISIBLE);
            car_press.setVisibility(View.VISIBLE);
            car_count.setText(count+"");
        }
    }
}
