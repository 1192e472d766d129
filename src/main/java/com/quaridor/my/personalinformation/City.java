/*
 * Shows a pickable city list made from hot cities and lettered other cities stored in two local
 * tables, and lets the user choose a city or take the city found from the device location. On
 * create the tables are read into SourceDateList, sorted by PinyinComparator2 and shown through
 * CityAdapter; if the other-city table is empty, a pull-to-refresh starts at once. A refresh runs
 * getGeneralInformation on a worker thread, which replaces both tables from the server, rebuilds
 * the list on the main thread and then posts -1 to mHandler. Location updates arrive through
 * Receiver(), which either reports a failure or posts stored coordinates to the server, whose
 * reply comes back to mHandler as -21. Choosing a city saves its name and id in SharedPreUtils,
 * starts Home and closes this screen.
 */
package com.quaridor.my.personalinformation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaridor.adapter.CityAdapter;
import com.quaridor.bean.HotCity_Dao;
import com.quaridor.bean.OtherCity_Dao;
import com.quaridor.bean.bean.HotCity;
import com.quaridor.bean.bean.OtherCity;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.receiver.MyMessageReceiver;
import com.quaridor.sortlistview.CharacterParser;
import com.quaridor.sortlistview.ClearEditText;
import com.quaridor.sortlistview.PinyinComparator2;
import com.quaridor.sortlistview.SideBar;
import com.quaridor.util.DialogPermission;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.view.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import com.quaridor.view.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.quaridor.xutlstools.httptools.AppcationHome;
import com.quaridor.yab.BaseActivity;
import com.quaridor.yab.JSON.AutoProvinceCity;
import com.quaridor.yab.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with MyMessageReceiver in onCreate, so location results call Receiver(); the refresh
 * layout calls the two BGA delegate methods at the end.
 */
public class City extends BaseActivity implements MyMessageReceiver.OnMessage, BGARefreshLayout.BGARefreshLayoutDelegate {

    private MyDialog mMyDialog;

    /**
     * 城市列表
     */
    private ListView sortListView;
    /**
     * 返回按钮
     */
    private ImageView back;
    /**
     * sidebar
     */
    private SideBar sideBar;
    /**
     * 提示语
     */
    private TextView tv_dialog;
    /**
     * 热门城市
     */
    private String[] hotCity;
    /**
     * 热门城市&城市字母的数据
     */
    private List<CityBean> SourceDateList;
    /**
     * 汉字转拼音
     */
    private CharacterParser characterParser;
    /**
     * 比较器
     */
    private PinyinComparator2 pinyinComparator;
    /**
     * 自定义ListView适配器
     */
    private CityAdapter adapter;
    /**
     * 搜索框
     */
    private ClearEditText mClearEditText;
    /**
     * 当前定位城市
     */
    private TextView xianshidingwei;
    /**
     * 纬度
     */
    private String lat1;
    /**
     * 经度
     */
    private String lng1;
    private String district;
    /**
     * 市
     */
    private String city;
    /**
     * Written both by the location reply and by a tapped list item, so it holds whichever of the
     * two wrote last.
     */
    private String city_id;
    private String cityNmae;
    private TextView request;
    private BGARefreshLayout mRefesh;
    private Dialog dialogexit;
    /**
     * Whether a location failure may show the permission dialog; "不开启" clears it, while onCreate
     * and the request button set it again.
     */
    private boolean dingwei;
    private Context context;
    private DialogPermission dialogPermission;
    private TextView mSearch;
    private String mSearchText;

    AppcationHome myapp;

    HotCity_Dao mHdao;

    /**
     * Rows of the other-city table; filledData reads it to build the list, so it must be loaded
     * before initViews runs.
     */
    private List<OtherCity> data = new ArrayList<OtherCity>();
    private double longitude;
    private double latitude;
    /**
     * Set only by a successful location reply, and passed on to Home as extras only when it is not
     * empty.
     */
    private String showLocationCity;
    private String showLocationCityId;

    OtherCity_Dao mOdao;
    /**
     * Handler created while the activity is built, so its messages run on the main thread and may
     * touch views; -21 carries the location reply as a JSONObject in obj, -1 carries nothing.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            JSONObject object = (JSONObject) msg.obj;
            switch (msg.what) {
                case -21:
                    try {
                        int state = object.getInt("state");
                        // The dialog is closed before state is checked, so it also closes on a
                        // failed lookup; if "state" is missing, the JSONException skips this and
                        // the dialog stays up.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Only state 1 updates the city; any other value leaves the located-city
                        // text and its enabled state as they were.
                        if (state == 1) {
                            String return_data = object.getString("return_data");

                            Gson gson = new Gson();
                            AutoProvinceCity mAuto = new AutoProvinceCity();
                            mAuto = gson.fromJson(return_data, AutoProvinceCity.class);

                            district = mAuto.getDistrict();
                            city = mAuto.getCity();
                            city_id = mAuto.getCity_id();
                            showLocationCityId = city_id;
                            showLocationCity = city;
                            xianshidingwei.setText(showLocationCity);
                            // Enabling the text is what makes the located city tappable; Receiver
                            // disables it when no coordinates are stored.
                            xianshidingwei.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // SourceDateList is the list handed to the adapter in initViews. It was refilled
                // just before, so the redraw happens here.
                case -1:
                    mRefesh.endRefreshing();
                    mMyDialog.dismiss();
                    adapter.notifyDataSetChanged();
                    break;
            }

        }

        ;
    };
    /**
     * 定位成功后是否查询所在城市
     */
    private boolean mJinadao = true;

    /**
     * Builds the names in the order queryAll returns them; on SQLException it returns null instead
     * of an empty array.
     */
    private String[] getHotCity() {
        String[] cs = null;
        try {
            List<HotCity> m = mHdao.queryAll();
            String[] s = new String[m.size()];
            for (int i = 0; i < m.size(); i++) {
                s[i] = m.get(i).getRegion_name();
            }
            cs = s;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Returns null, not an empty list, if the query throws SQLException.
     */
    private List<OtherCity> getCity() {
        List<OtherCity> cities = null;
        try {
            cities = mOdao.queryAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personal_information_city1);
        context = this;
        /**
         * 热门城市
         */
        mHdao = new HotCity_Dao(this);
        /**
         * 其他城市
         */
        mOdao = new OtherCity_Dao(this);

        myapp = AppcationHome.getInstance();
        MyMessageReceiver.setOnMessage(this);
        dingwei = true;

        // Both tables are read before initViews, because filledData inside it needs data and
        // hotCity.
        data = getCity();
        hotCity = getHotCity();
        mMyDialog = DialogUtils.GetDialog(this);
        mMyDialog.setCanceledOnTouchOutside(false);
        initViews();
        // An empty local table means no list yet, so the refresh starts by itself, which calls the
        // delegate and fetches from the server.
        if (data == null || data.size() <= 0) {
            mRefesh.beginRefreshing();
        }
    }

    /**
     * 获取公用信息
     */
    public synchronized void getGeneralInformation() {
        // Synchronized on the activity so two refresh threads cannot clear and refill the tables
        // at the same time; without a network it only ends the refresh and shows a toast.
        if (Futil.isNetworkConnected()) {
            SharedPreUtils.putString("isCache", "N", context);
            HashMap<String, String> map = new HashMap<>();
            map.put("m", "ml_api");
            map.put("f", "app_config");
            map.put("a", "config");
            map.put("app_id", "YOUR_APP_ID");
            map.put("app_secret", "YOUR_APP_SECRET");
            // The access token is built from the same three values placed under m, f and a, so
            // they must change together.
            String access_token = Encrypt.getString("ml_api", "app_config", "config");
            map.put("access_token", access_token);
            map.put("data_ver", "0");
            map.put("gps_lng", "0");
            map.put("gps_lat", "0");

            map.toString();
            // Runs on the refresh thread and blocks there; the returned string is parsed as JSON
            // below.
            String syncxutils = Futil.Syncxutils(Command.TextUrl, map);
            // An empty reply is replaced by a message text; parsing it fails with a JSONException,
            // so the catch shows "请求服务器失败" as the toast.
            if (TextUtils.isEmpty(syncxutils)) {
                syncxutils = "请求服务器失败";
            }
            try {
                JSONObject object = new JSONObject(syncxutils);
                // The tables are opened again if they were not yet created, because this can run
                // from a worker thread at any point.
                if (mHdao == null) {
                    mHdao = new HotCity_Dao(context);
                }
                if (mOdao == null) {
                    mOdao = new OtherCity_Dao(context);
                }
                JSONObject returnData = object.getJSONObject("return_data");
                JSONObject city_list = returnData.getJSONObject("city_list");
                if (!TextUtils.isEmpty(city_list.toString())) {
                    //热门城市
                    JSONArray hot_city = city_list.getJSONArray("hot_city");
                    // The table is cleared only when the server sent at least one hot city, so an
                    // empty array keeps the old rows.
                    if (hot_city.length() > 0) {
                        mHdao.clear();
                        for (int i = 0; i < hot_city.length(); i++) {
                            HotCity hotCity = new HotCity();
                            JSONObject jsonobject = hot_city.getJSONObject(i);
                            hotCity.setRegion_id(jsonobject.getString("region_id"));
                            hotCity.setRegion_name(jsonobject.getString("region_name"));
                            mHdao.add(hotCity);
                        }
                    }


                    JSONArray other_city = city_list.getJSONArray("other_city");
                    // Same rule as hot cities; each entry's "city" array is flattened into one
                    // table, e.g. two groups of 3 and 4 cities give 7 rows.
                    if (other_city.length() > 0) {
                        mOdao.clear();
                        for (int j = 0; j < other_city.length(); j++) {
                            JSONObject jsonObject = other_city.getJSONObject(j);
                            JSONArray array = jsonObject.getJSONArray("city");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    OtherCity otherCity = new OtherCity();
                                    JSONObject ob = array.getJSONObject(i);
                                    otherCity.setLetter(ob.getString("letter"));
                                    otherCity.setRegion_id(ob.getString("region_id"));
                                    otherCity.setRegion_name(ob.getString("region_name"));
                                    mOdao.add(otherCity);
                                }
                            }
                        }
                    }

                    // The list is rebuilt from what was just stored, not from the JSON, so it
                    // shows the same rows a later launch would read.
                    data = getCity();
                    hotCity = getHotCity();
                    final List<CityBean> chinaCities = filledData(data);
                    // The adapter's list is changed on the main thread, where the list view and
                    // the search read it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SourceDateList.clear();
                            SourceDateList.addAll(chinaCities);
                            Collections.sort(SourceDateList, pinyinComparator);
                            mHandler.sendEmptyMessage(-1);
                        }
                    });
                }
            } catch (JSONException | SQLException e) {
                // A bad or non-JSON reply, or a database error, ends the refresh and shows the raw
                // reply text as the toast.
                final String finalResponse1 = syncxutils;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefesh.endRefreshing();
                        mMyDialog.dismiss();
                        ToastUtil.show(finalResponse1);
                    }
                });
            }
        } else {
            // UI work is posted to the main thread because this method runs on the refresh thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("未连接网络");
                    mMyDialog.dismiss();
                    mRefesh.endRefreshing();
                }
            });
        }
    }

    /**
     * 实例化ui
     */

    private void initViews() {
        // Refresh gestures come back to this activity through the delegate, which starts the
        // server fetch.
        mRefesh = (BGARefreshLayout) findViewById(R.id.refresh);
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(this, false);
        mRefesh.setRefreshViewHolder(holder);
        mRefesh.setDelegate(this);
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator2();
        mSearch = (TextView) findViewById(R.id.sao);
        // Applies the last typed text again; with no text the tap does nothing.
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mSearchText)) {
                    filterData(mSearchText);
                }
            }
        });
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        tv_dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(tv_dialog);
        /**
         * 展示当前定位城市
         */
        xianshidingwei = (TextView) findViewById(R.id.xianshidingwei);
        // Uses city and city_id as set by the latest location reply; it saves them under the same
        // keys as a list pick, but sets zidongdingwei to true.
        xianshidingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityNmae = city;
                SharedPreUtils.putString("cityNmamw1", cityNmae, context);
                SharedPreUtils.putString("city_id1", city_id, context);
                Intent intent = new Intent(City.this, Home.class);
                intent.putExtra("zidongdingwei", true);
                if (!TextUtils.isEmpty(showLocationCity)) {
                    intent.putExtra("dingweichengshi", showLocationCity);
                    intent.putExtra("dingweichengshiID", showLocationCityId);
                }
                startActivity(intent);
                finish();
            }
        });
        /**
         * 重新请求地址
         */
        request = (TextView) findViewById(R.id.request);
        // Resets both flags so the next location result either looks up the city again or may show
        // the permission dialog again.
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mJinadao = true;
                dingwei = true;
                dialog.show();
                myapp.client.start();
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getPositionForSection returns -1 when no row has that letter; the list then stays where
        // it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        // The id is looked up by name in the local tables, so a name found in neither saves a null
        // id.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                cityNmae = ((CityBean) adapter.getItem(position)).getCity();
                city_id = getcity_id(cityNmae);
                // Without a network nothing is saved and the screen stays open, though cityNmae
                // and city_id already hold the tapped city.
                if (Futil.isNetworkConnected()) {
                    SharedPreUtils.putString("cityNmamw1", cityNmae, context);
                    SharedPreUtils.putString("city_id1", city_id, context);
                    Intent intent = new Intent(City.this, Home.class);
                    intent.putExtra("zidongdingwei", false);

                    if (!TextUtils.isEmpty(showLocationCity)) {
                        intent.putExtra("dingweichengshi", showLocationCity);
                        intent.putExtra("dingweichengshiID", showLocationCityId);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show("请检查网络连接");
                }
            }
        });
        // The adapter keeps this list object; the refresh later refills the same object instead of
        // replacing it.
        SourceDateList = filledData(data);
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new CityAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                mSearchText = s.toString();
                filterData(mSearchText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 获取消息
     */
    @Override
    public void Receiver() {
        // Called by MyMessageReceiver; the coordinates are read from SharedPreUtils, not passed
        // in, and either one being empty counts as a failure.
        lat1 = SharedPreUtils.getString("lat1", "", context);
        lng1 = SharedPreUtils.getString("lng1", "", context);
        if (lat1.isEmpty() | lng1.isEmpty()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            xianshidingwei.setText("定位失败,请手动输入城市");
            xianshidingwei.setEnabled(false);
            // The permission dialog is shown only while dingwei is true, so once the user chose
            // "不开启" later failures only change the text.
            if (dingwei) {
            // The dialog is built once and reused on later failures.
            if (dialogexit == null) {
                dialogexit = new Dialog(context, R.style.circularDialog);
                dialogexit.setCanceledOnTouchOutside(true);
                dialogexit.setCancelable(true);
                View view = LayoutInflater.from(context).inflate(
                        R.layout.dialog_tongyong, null);
                view.setBackgroundColor(0x99999999);
                dialogexit.setContentView(view);
                Window dialogWindow = dialogexit.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                /**
                 * 取消
                 */
                TextView no1 = (TextView) view.findViewById(R.id.tv_exit);
                /**
                 * 确定
                 */
                TextView yes1 = (TextView) view.findViewById(R.id.tv_njoinvillage);
                /**
                 * 设置提示语
                 */
                no1.setText("不开启");
                yes1.setText("去开启");

                no1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 如果用户点击了不开启,就不在弹出dialog
                         */
                        dingwei = false;
                        dialogexit.dismiss();
                    }
                });
                yes1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 如果用户点击了开启,还是要在弹出dialog
                         */
                        dingwei = true;
                        dialogexit.dismiss();
                        getAppDetailSettingIntent();

                    }
                });
                TextView en = (TextView) view.findViewById(R.id.tv_villagename);
                en.setText("检测到定位权限被禁止！是否去开启");
                en.setTextColor(Color.parseColor("#000000"));
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogexit.getWindow().setAttributes(lp);
            }
            // Guards against showing it twice when several failed results arrive close together.
            if (!dialogexit.isShowing()) {
                dialogexit.show();
            }
        }
        } else {
            // Good coordinates mean the permission prompt is no longer needed, so it is closed if
            // open.
            if (dialogPermission != null && dialogPermission.isShowing()) {
                dialogPermission.dismiss();
            }
            // The server lookup runs only while mJinadao is true; its reply arrives in mHandler as
            // -21.
            if (mJinadao) {
                dialog.show();
                sumbitData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location client starts again on every resume, e.g. after returning from the settings
        // page, and its result reaches Receiver().
        myapp.client.start();
        SharedPreUtils.getString("dangqian", context);
    }

    /**
     * 为ListView填充数据
     */
    private List<CityBean> filledData(List<OtherCity> date) {
        // Hot cities come first with sort letter "*", then every other city with its stored
        // letter; e.g. 2 hot names and 3 rows give 5 beans, which the caller sorts.
        List<CityBean> mSortList = new ArrayList<>();

        //热门城市
        for (int i = 0; i < hotCity.length; i++) {
            CityBean sortModel = new CityBean();
            sortModel.setCity(hotCity[i]);
            sortModel.setSortLetters("*");
            mSortList.add(sortModel);
        }
        //所在城市
        for (int i = 0; i < date.size(); i++) {
            CityBean sortModel = new CityBean();
            OtherCity otherCity = date.get(i);
            sortModel.setCity(otherCity.getRegion_name());
            sortModel.setSortLetters(otherCity.getLetter());
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Filters SourceDateList and hands the sorted result to the adapter; SourceDateList itself
        // keeps all rows.
        List<CityBean> filterDateList = new ArrayList<CityBean>();
        if (TextUtils.isEmpty(filterStr)) {
            // With empty text the full list object itself goes to the adapter, and the sort below
            // reorders it in place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (CityBean sortModel : SourceDateList) {
                String name = sortModel.getCity();
                // A city matches if the text is inside its name or its spelling from getSelling
                // starts with it; e.g. "州" matches every name containing 州. A city in both tables
                // appears twice in the results.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * 提交数据去查询城市
     */
    private void sumbitData() {
        // Asks the server for the city at the stored coordinates; the reply is handled
        // asynchronously in mHandler under -21.
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "ml_api");
        map.put("f", "region");
        map.put("a", "gps2add");
        map.put("app_id", "YOUR_APP_ID");
        map.put("app_secret", "YOUR_APP_SECRET");
        String access_token = Encrypt.getString("ml_api", "region", "gps2add");
        map.put("access_token", access_token);
        map.put("gps_lng", lng1);
        map.put("gps_lat", lat1);
        // The same handler also receives the -1 refresh message, so -21 must not be reused for
        // another request.
        Futil.xutils(Command.TextUrl, map, mHandler, -21);
    }

    /**
     * Looks up the other-city table first, then the hot-city table, and returns the first id whose
     * name equals cityName; it returns null if neither table has it or both queries fail.
     */
    private String getcity_id(String cityName) {
        try {
            // This replaces mOdao with a newly opened table before querying.
            mOdao = new OtherCity_Dao(this);
            List<OtherCity> queryAll = mOdao.queryAll();
            for (int i = 0; i < queryAll.size(); i++) {
                if (cityName.equals(queryAll.get(i).getRegion_name())) {
                    return queryAll.get(i).getRegion_id();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            List<HotCity> queryAll1 = mHdao.queryAll();

            for (int i = 0; i < queryAll1.size(); i++) {
                if (cityName.equals(queryAll1.get(i).getRegion_name())) {
                    return queryAll1.get(i).getRegion_id();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Opens this app's details page in system settings so the user can turn the location
     * permission on.
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the app-details action with a package URI; older versions open the
        // settings class directly, passing the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        context.startActivity(localIntent);
    }
    /**
     * Not used by this screen; location results arrive through the no-argument Receiver.
     */
    @Override
    public void Receiver(Context context, Intent intent) {

    }

    /**
     * Not used by this screen.
     */
    @Override
    public void dengluReceiver(Context context, Intent intent) {

    }

    /**
     * The fetch blocks on the network, so it runs on a new thread; getGeneralInformation posts its
     * own UI work back to the main thread.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getGeneralInformation();
            }
        }).start();
    }

    /**
     * Returning false turns off load-more, because the whole list comes in one request.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

}
