/*
 * Lists the user's door keys for the first stored community, 15 at a time, in a pull-to-refresh
 * list. getData sends the member id, session key, community id and offset to Futil.xutils together
 * with handler and -167. handler parses key_list into YaoShi objects appended to mYaoShis, caches
 * the reply, and rolls starnumber back when a page is empty or fails. When offline, the first page
 * is replayed from that cache through the same handler. Tapping an unexpired key returns it as
 * result 100 when no "tag" extra was given. onCreate runs initView before setData because setData
 * uses the mYaoShis and mListView that initView creates.
 */
package com.quaridor.zhineng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.R;
import com.quaridor.zhineng.adapter.YaoShiListAdapter;
import com.quaridor.zhineng.bean.YaoShi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaoShiLieBiaoActivity extends AppCompatActivity implements View.OnClickListener {

    private PullToRefreshListView mListView;
    private List<YaoShi> mYaoShis;
    private YaoShiListAdapter mAdapter;
    private LinearLayout mMisi;
    private Context mContext;
    private TextView mShenQing;
    private ImageView mFinsh;
    /**
     * Taken from the "tag" extra. When it is empty, tapping a valid key returns that key and
     * closes the screen; otherwise such taps do nothing.
     */
    private String mTag;
    /**
     * Offset of the last requested page, moving in steps of 15 to match per_pager_nums. Pull-up
     * adds 15 before the request, and failures or empty pages take it back.
     */
    private int starnumber;
    /**
     * Id of the first stored community; it also forms the cache key mCommunity_id + "biao".
     */
    private String mCommunity_id;
    private CommunitDao mDao;
    private MyDialog mMyDialog;

    /**
     * Refreshes the adapter and shows mMisi only when no keys are loaded at all.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        if (mYaoShis.size() > 0) {
            mMisi.setVisibility(View.GONE);
        } else {
            mMisi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_shi_lie_biao);
        mContext = this;
        mMyDialog = DialogUtils.GetDialog(this);
        mTag = getIntent().getStringExtra("tag");
        initView();
        setData();
        setOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back, for example from ShenQingYaoShiActivity, the list is
        // cleared and reloaded from offset 0.
        if (mYaoShis.size() > 0){
            mYaoShis.clear();
            mAdapter.notifyDataSetChanged();
        }
        starnumber = 0;
        getData(0);
        // The dialog is shown after getData returns. The offline path dismisses it through
        // handler.post, so the dismissal runs after this show instead of before it.
        mMyDialog.show();
    }

    private void setOnClick() {
        mFinsh.setOnClickListener(this);
        mShenQing.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The refresh list reports positions one past the index in mYaoShis, as the i - 1
                // here assumes.
                YaoShi yaoShi = mYaoShis.get(i - 1);
                String expires_time = yaoShi.getExpires_time();
                long time = 0;
                try {
                    // expires_time is in epoch seconds, so it is compared with the current time
                    // divided by 1000. A non-numeric value leaves time at 0, and the key counts as
                    // expired.
                    time = Long.parseLong(expires_time);
                } catch (Exception e) {
                }
                long current = System.currentTimeMillis()/1000;//转换为秒
                // A key is usable while the current second is at or before expires_time. For
                // example, with expires_time "1000", a current time of 999 passes and 1001 shows
                // the expired toast.
                if (current <= time && !TextUtils.isEmpty(expires_time)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", yaoShi);
                    intent.putExtras(bundle);
                    // The key travels as a Serializable under "data" with result code 100.
                    if (TextUtils.isEmpty(mTag)) {
                        setResult(100, intent);
                        finish();
                    }
                } else {
                    ToastUtil.show("钥匙已过期");
                }

            }
        });
    }

    private void setData() {

        mShenQing = (TextView) findViewById(R.id.shenqingtixian);
        // The adapter is given mYaoShis itself, so every later change to that list is followed by
        // a notify.
        mAdapter = new YaoShiListAdapter(this, mYaoShis);
        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which asks for the
        // next 15.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears before the request, so the reply for offset 0 is appended to an empty
                // list.
                mYaoShis.clear();
                mAdapter.notifyDataSetChanged();
                starnumber = 0;
                getData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, 0 becomes 15 on the first pull-up; handler undoes this if the page
                // comes back empty or fails.
                starnumber += 15;
                getData(starnumber);
            }
        });
    }

    private void initView() {
        starnumber = 0;
        mDao = new CommunitDao(this);
        List<Community> list = null;
        try {
            // With no community stored, or if SQLException is thrown, mCommunity_id stays null and
            // is sent as the community in getData.
            list = mDao.getCalls();
            if (list.size() > 0) {
                mCommunity_id = list.get(0).getCommunity_id();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mYaoShis = new ArrayList<YaoShi>();
        mListView = (PullToRefreshListView) findViewById(R.id.yaoshiliebiaolist);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
        mFinsh = (ImageView) findViewById(R.id.back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shenqingtixian:
                startActivity(new Intent(this, ShenQingYaoShiActivity.class));
                break;
        }
    }


    public void getData(int number) {
        if (Futil.isNetworkConnected()) {
            Map map = new HashMap();
            Encrypt.setMap(map, "ml_api", "sde", "get_my_sdkeys");
            map.put("user_id", SharedPreUtils.getString("member_id", this));
            map.put("session_key", SharedPreUtils.getString("session_key", this));
            map.put("community_id", mCommunity_id);
            map.put("start_num", String.valueOf(number));
            // Must stay equal to the step of 15 used for starnumber in the pull-up listener and
            // the rollbacks.
            map.put("per_pager_nums", "15");
            Futil.xutils(Command.TextUrl, map, handler, -167);
        } else {
            ToastUtil.show("未连接网络");
            handler.post(() -> { mMyDialog.dismiss(); mListView.onRefreshComplete(); });
            // An offline pull-up undoes the 15 that onPullUpToRefresh added, for example 30 back
            // to 15, so the next pull-up asks for 30 again.
            if (starnumber > 0) {
                starnumber -= 15;
            } else {
                starnumber = 0;
                // On the first page, the last cached state-1 reply for this community is replayed
                // through handler as message -167, as if the server had sent it. Every caller
                // reaching this point with offset 0 has emptied mYaoShis, so the cached keys are
                // not doubled.
                String string = SharedPreUtils.getString(mCommunity_id + "biao", mContext);
                if (!TextUtils.isEmpty(string)) {
                    Message message = handler.obtainMessage(-167);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(string);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.obj = object;
                    handler.sendMessage(message);
                }else {
                    ToastUtil.show("未连接网络!");
                }
            }
        }
    }

    /**
     * Handles message -167, which comes from both the network call and the offline cache replay,
     * and reads obj as a JSONObject.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            if (msg.what == -167) {
                // The dialog and pull indicator are closed before parsing, so they close even when
                // parsing throws.
                mMyDialog.dismiss();
                mListView.onRefreshComplete();
                try {
                    String state = obj.getString("state");
                    if (state.equals("1")) {
                        // Only state "1" replies are cached, per community, for the offline replay
                        // in getData; the entry holds the latest such reply.
                        SharedPreUtils.putString(mCommunity_id + "biao", obj.toString(), mContext);
                        JSONArray jsonArray = obj.optJSONObject("return_data").getJSONArray("key_list");
                        // An empty page at offset 0 means there are no keys and shows mMisi. At a
                        // later offset it undoes the last step, for example 30 to 15, clamped at
                        // 0.
                        if (jsonArray.length() == 0) {
                            if (starnumber == 0) {
                                mMisi.setVisibility(View.VISIBLE);
                            } else {
                                starnumber -= 15;
                                if (starnumber < 0) {
                                    starnumber = 0;
                                }
                                ToastUtil.show("没有更多数据");
                            }
                            return;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            YaoShi yaoShi = new YaoShi();
                            // The getString fields are required: a missing one throws
                            // JSONException and ends the loop, and keys added before it stay in
                            // mYaoShis without a notify. The optString fields default to an empty
                            // string.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String key_id = jsonObject.getString("key_id");
                            String smd_opwd = jsonObject.optString("smd_opwd");
                            String door_eq_id = jsonObject.getString("door_eq_id");
                            String door_eq_name = jsonObject.getString("door_eq_name");
                            String device_sncode = jsonObject.getString("device_sncode");
                            String deviceId = jsonObject.getString("deviceId");
                            String sdkKey = jsonObject.getString("sdkKey");
                            String is_WIFI = jsonObject.getString("is_WIFI");
                            String is_Bluetooth = jsonObject.getString("is_Bluetooth");
                            String is_QRC = jsonObject.getString("is_QRC");
                            String is_NFC = jsonObject.getString("is_NFC");
                            String sdkKey_time = jsonObject.getString("sdkKey_time");
                            String last_open_time = jsonObject.getString("last_open_time");
                            String door_type = jsonObject.getString("door_type");
                            String is_oneline = jsonObject.getString("is_oneline");
                            String is_used = jsonObject.getString("is_used");
                            String bluetooth_mac = jsonObject.optString("bluetooth_mac");
                            String chat_account = jsonObject.optString("chat_account");
                            String chat_pwd = jsonObject.optString("chat_pwd");
                            String expires_time = jsonObject.optString("expires_time");
                            // chat_account and chat_pwd are set only when non-empty; otherwise the
                            // YaoShi keeps whatever value it starts with.
                            if (!TextUtils.isEmpty(chat_account)){
                                yaoShi.setChat_account(chat_account);
                            }
                            if (!TextUtils.isEmpty(chat_pwd)){
                                yaoShi.setChat_pwd(chat_pwd);
                            }
                            yaoShi.setExpires_time(expires_time);
                            yaoShi.setSmd_opwd(smd_opwd);
                            yaoShi.setDevice_sncode(device_sncode);
                            yaoShi.setDeviceId(deviceId);
                            yaoShi.setBluetooth_mac(bluetooth_mac);
                            yaoShi.setDoor_eq_id(door_eq_id);
                            yaoShi.setDoor_eq_name(door_eq_name);
                            yaoShi.setDoor_type(door_type);
                            yaoShi.setIs_Bluetooth(is_Bluetooth);
                            yaoShi.setIs_NFC(is_NFC);
                            yaoShi.setIs_oneline(is_oneline);
                            yaoShi.setIs_QRC(is_QRC);
                            yaoShi.setIs_used(is_used);
                            yaoShi.setIs_WIFI(is_WIFI);
                            yaoShi.setKey_id(key_id);
                            yaoShi.setLast_open_time(last_open_time);
                            yaoShi.setSdkKey(sdkKey);
                            yaoShi.setSdkKey_time(sdkKey_time);
                            mYaoShis.add(yaoShi);
                        }
                        // Makes the appended keys visible and hides the empty view.
                        notifyDataSetChanged();
                    } else if (state.equals("0")) {
                        if (starnumber == 0) {
                            mMisi.setVisibility(View.VISIBLE);
                        } else {
                            starnumber -= 15;
                            if (starnumber < 0) {
                                starnumber = 0;
                            }
                        }
                        ToastUtil.show(obj.getString("return_data"));
                    } else {
                        if (starnumber == 0) {
                            mMisi.setVisibility(View.VISIBLE);
                        } else {
                            starnumber -= 15;
                            if (starnumber < 0) {
                                starnumber = 0;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
