/*
 * Shows the signed-in user's monthly parking bills for one year in a vertical list. onCreate
 * builds the views, sets the year to the current one and requests that year's bills. Picking
 * another year in the date dialog runs the same request through billHistoryListener. The reply
 * comes back to handler as message -254, which fills monthParkHistoryEntityList, the same list
 * instance the adapter holds, and then shows or hides the no-data view.
 */
package com.quaridor.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaridor.adapter.MonthParkHistoryAdapter;
import com.quaridor.bean.bean.MonthParkHistoryEntity;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.datepicker.DateTimePickDialogUtil2;
import com.quaridor.listener.BillHistoryListener;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.yab.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthParkHistoryActivity extends Activity implements View.OnClickListener {

    //返回
    private ImageView bt_back;
    //选择时间条件
    private LinearLayout ll_start_time;
    //开始时间
    private TextView tv_start;
    //车辆账单类表
    private RecyclerView rv_month_park_bill;
    //账单适配器
    MonthParkHistoryAdapter monthParkHistoryAdapter;
    /**
     * Formats only the four-digit year: a clock time in 2024 gives "2024", which becomes
     * currentYear and the label text.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy");
    //时间
    private String currentYear;
    //选中的年份
    private String selectYear="2021";
    //无数据展示
    private LinearLayout ll_nodata;
    //月费停车的账单记录
    List<MonthParkHistoryEntity>monthParkHistoryEntityList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_park_history);
        // initView must run before the request below, because it replaces the hard-coded default
        // in selectYear with the current year; in the other order the first request would ask for
        // the default year.
        initView();
        initEvent();
        getParkHistoryBill(selectYear);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        bt_back=findViewById(R.id.bt_back);
        ll_start_time = findViewById(R.id.ll_start_time);
        tv_start = findViewById(R.id.tv_start);
        //获取当前年份
        currentYear = sf.format(new Date(System.currentTimeMillis()));
        // From here on, the first request, the label and selectYear all hold the current year.
        selectYear=currentYear;
        tv_start.setText(currentYear);
        rv_month_park_bill = findViewById(R.id.rv_month_park_bill);
        ll_nodata = findViewById(R.id.ll_nodata);
        // Stays hidden until a successful reply turns out to hold zero rows.
        ll_nodata.setVisibility(View.GONE);
        //初始化账单记录适配器
        monthParkHistoryAdapter = new MonthParkHistoryAdapter(monthParkHistoryEntityList, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_month_park_bill.setLayoutManager(mLayoutManager);
        rv_month_park_bill.setAdapter(monthParkHistoryAdapter);

    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        bt_back.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
    }

    /**
     * 获取停车历史记录
     */
    private void getParkHistoryBill(String selectYear) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "park", "bill_list");
        // Both values come from shared preferences and fall back to an empty string when nothing
        // was stored, so the request is still sent.
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("app_id", "YOUR_APP_ID");
        map.put("app_secret", "YOUR_APP_SECRET");
        //查询第几页
        map.put("page", "0");
        //每页记录条数
        map.put("size", "100");
        // Only page 0 with up to 100 rows is asked for, so a year with more bills shows just the
        // rows on that page. The year comes from the parameter, which callers set from selectYear.
        map.put("year", selectYear);
        // The reply is expected back in handler under the same code -254 that handleMessage
        // checks.
        Futil.xutils(Command.TextUrl, map, handler, -254);
    }

    /**
     * 选择时间
     */
    BillHistoryListener billHistoryListener = new BillHistoryListener() {
        @Override
        public void checkTime(String selectYear) {
            // The parameter shadows the field, so the qualified name is needed to store the picked
            // year before the reload.
            MonthParkHistoryActivity.this.selectYear=selectYear;
            getParkHistoryBill(MonthParkHistoryActivity.this.selectYear);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code skip parsing and go straight to the base handler.
            if (msg.what == -254) {
                JSONObject result = (JSONObject) msg.obj;
                try {
                    // The int state is compared as text. A missing or non-numeric state, or a bill
                    // row that lacks a field, throws JSONException, which leaves the shown list as
                    // it was.
                    String state = result.getInt("state") + "";
                    // Any state other than 1 is treated as a failure, and its return_data is shown
                    // as the toast text.
                    if (state.equals("1")) {
                        // The rows are read into a new list first, so a failed reply keeps the
                        // previous year's rows on screen.
                        List<MonthParkHistoryEntity> rows = new ArrayList<>();
                        JSONObject resultData = result.getJSONObject("return_data");
                        JSONArray contentArray = resultData.getJSONArray("content");
                        // getJSONArray throws JSONException rather than returning null, so a reply
                        // without "content" ends in the catch and leaves the list unchanged.
                        if (contentArray!=null){
                            for (int i = 0; i < contentArray.length(); i++) {
                                JSONObject contentO = contentArray.getJSONObject(i);
                                MonthParkHistoryEntity monthParkHistoryEntity = new MonthParkHistoryEntity();
                                String startDate=contentO.getString("startDate");
                                monthParkHistoryEntity.setStartDate(startDate);
                                String endDate=contentO.getString("endDate");
                                monthParkHistoryEntity.setEndDate(endDate);
                                String payDate=contentO.getString("payDate");
                                monthParkHistoryEntity.setPayDate(payDate);
                                // The JSON number is narrowed from double to float to fit the
                                // entity.
                                float amount=(float) contentO.getDouble("amount");
                                monthParkHistoryEntity.setAmount(amount);
                                boolean notifyState=contentO.getBoolean("notifyState");
                                monthParkHistoryEntity.setNotifyState(notifyState);
                                String payState=contentO.getString("payState");
                                monthParkHistoryEntity.setPayState(payState);
                                String carNumber=contentO.getString("carNumber");
                                monthParkHistoryEntity.setCarNumber(carNumber);
                                String carLocate=contentO.getString("carLocate");
                                monthParkHistoryEntity.setCarLocate(carLocate);
                                rows.add(monthParkHistoryEntity);
                            }
                        }
                        // The list is cleared and refilled in place rather than replaced, so the
                        // adapter's reference stays valid.
                        monthParkHistoryEntityList.clear();
                        monthParkHistoryEntityList.addAll(rows);
                        //适配器数据的显示
                        monthParkHistoryAdapter.setMonthParkEntityList(monthParkHistoryEntityList);
                        monthParkHistoryAdapter.notifyDataSetChanged();
                        // The no-data view appears only when the chosen year has zero bills, for
                        // example after switching to a year with no parking payments.
                        if (monthParkHistoryEntityList.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.show(result.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any parse failure is reported to the user as a network error.
                    ToastUtil.show("网络错误");
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            //选择时间
            case R.id.ll_start_time:
                // The dialog always opens at currentYear, not at the last picked year. It writes
                // the choice into tv_start and reports it through billHistoryListener.
                DateTimePickDialogUtil2 initEndDateTimePick = new DateTimePickDialogUtil2(MonthParkHistoryActivity.this, currentYear);
                initEndDateTimePick.setBillHistoryListener(billHistoryListener);
                initEndDateTimePick.dateTimePicKDialog(tv_start);
                break;
        }
    }
}
