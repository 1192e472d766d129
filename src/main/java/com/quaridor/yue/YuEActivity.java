/*
 * Shows the user's wallet figures and links to the recharge, withdrawal, statement and bank-card
 * screens. Each onResume calls xutils, which sends the stored member id and session key through
 * Futil.xutils. The JSON reply comes back on mHandler with what -187, and each amount is passed to
 * initData, which animates a CounterView up from zero. The can_cash value is kept in mCan_cash so
 * the withdrawal button can hand it on, and it stays null until the first reply arrives. initView
 * must run in onCreate before setOnclick and before any reply is handled, because both use the
 * bound views.
 */
package com.quaridor.yue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.premnirmal.textcounter.CounterView;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.http.HttpClient;
import com.quaridor.http.HttpUrl;
import com.quaridor.my.main.Recharge;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.R;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YuEActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mYinHangKa;
    private ImageView mFinsh;
    private TextView mChongZhi;
    private TextView mShenQing;
    private TextView tv_register;
    private Context context;
    private TextView mMingXi;
    private CounterView mTiXian;
    private CounterView mYuE;
    private CounterView mShouRu;
    private CounterView mLeiJi;
    private CounterView mJieSuan;
    private MyDialog mMyDialog;
    private String mCan_cash;

    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage can update views directly. Only code -187 is handled; any other
     * code is ignored.
     */
    private final Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case -187:
                    // msg.obj is cast to the parsed JSONObject. With state "1", return_data is an
                    // object of amounts; with any other state, return_data is read as a message
                    // string.
                    JSONObject obj = (JSONObject) msg.obj;
                    String state = obj.optString("state");
                    if (state.equals("1")){
                        JSONObject object = obj.optJSONObject("return_data");
                        String account_balance = object.optString("account_balance");
                        initData(mYuE,account_balance);
                        String total_income = object.optString("total_income");
                        initData(mLeiJi,total_income);
                        String today_income = object.optString("today_income");
                        initData(mShouRu,today_income);
                        // Kept as the raw string rather than the parsed float, so the withdrawal
                        // screen receives exactly the text the server sent.
                        mCan_cash = object.optString("can_cash");
                        initData(mTiXian,mCan_cash);
                        String frozen_cash = object.optString("frozen_cash");
                        String total_cash = object.optString("total_cash");
                        initData(mJieSuan,total_cash);
                        String remarks = object.optString("remarks");
                    }else {
                        String return_data = obj.optString("return_data");
                        // An empty message is not shown, so a failed reply without text leaves the
                        // counters as they were.
                        if (!TextUtils.isEmpty(return_data)){
                            ToastUtil.show(return_data);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Restarts the animation on every call and always from zero, so each refresh in onResume
     * replays the count-up. Example: amount "1234.56" gives an end value of 1234.56, reached in
     * steps of 10 over about 124 ticks. A non-numeric string makes Float.parseFloat throw
     * NumberFormatException.
     */
    private void initData(final CounterView counterView, String amount){
        counterView.setAutoFormat(true);
        counterView.setStartValue(0);
        //0表示 初始化的值    设置开始的值
        if (TextUtils.isEmpty(amount)){
            // A null or empty amount becomes zero, so parseFloat does not throw on a missing
            // field.
            amount = "0.00";
        }
        counterView.setEndValue(Float.parseFloat(amount));
        //10表示 设置的每次增加或者是减少的值
        counterView.setIncrement((float) 10);
        //2表示 2毫秒后更新一次显示
        counterView.setTimeInterval(2);
        counterView.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_e);
        context = this;
        mMyDialog = DialogUtils.GetDialog(this);

        initView();
        setOnclick();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again whenever the user returns from the recharge or
        // withdrawal screens, so the figures are fetched again after those actions.
        xutils();
    }

    /**
     * Passes the map to Encrypt.setMap with "ml_api", "user" and "balance", and to
     * Futil.addCityIdAndCommCommunityID, and then posts it. The reply arrives later on mHandler as
     * -187. A missing member_id or session_key is sent as an empty string.
     */
    public void xutils(){
        if(Futil.isNetworkConnected()){
            HashMap<String,String> map =new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id","",context));
            map.put("session_key",SharedPreUtils.getString("session_key","",context));

            Encrypt.setMap(map,"ml_api","user","balance");
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils(Command.TextUrl, map, mHandler, -187);

        }else{
         ToastUtil.show("无网络");
        }
    }

    /**
     * Must run after initView; any view that was not found would still be null here.
     */
    private void setOnclick() {
        mYinHangKa.setOnClickListener(this);
        mFinsh.setOnClickListener(this);
        mChongZhi.setOnClickListener(this);
        mShenQing.setOnClickListener(this);
        mMingXi.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    private void initView() {
        mYinHangKa = (TextView) findViewById(R.id.yinhangka);
        mFinsh = (ImageView) findViewById(R.id.back);
        mChongZhi = (TextView) findViewById(R.id.chongzhi);
        mShenQing = (TextView) findViewById(R.id.shenqingtixian);
        mMingXi = (TextView) findViewById(R.id.tv_mingxi);
        tv_register = (TextView) findViewById(R.id.tv_register);

        mYuE = (CounterView) findViewById(R.id.yueshu);
        mShouRu = (CounterView) findViewById(R.id.tv_shouru);
        mTiXian = (CounterView) findViewById(R.id.tv_tixian);
        mLeiJi = (CounterView) findViewById(R.id.tv_leiji);
        mJieSuan = (CounterView) findViewById(R.id.tv_jiesuan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:

                finish();
                break;
            case R.id.chongzhi:

                Intent intent = new Intent(context, Recharge.class);
                startActivity(intent);
                break;
            case R.id.shenqingtixian:

                Intent withdrawIntent = new Intent(context, YuETiXianActivity.class);
                // Passes the last fetched can_cash string. It is null if no reply has arrived yet,
                // and the withdrawal screen treats an empty value as 0.00.
                withdrawIntent.putExtra("jine",mCan_cash);
                startActivity(withdrawIntent);
                break;
            case R.id.tv_mingxi:
                startActivity(new Intent(context, MingXiActivity.class));
                break;
            case R.id.yinhangka:
                Intent intentyin = new Intent(YuEActivity.this, YinHangKaActivity.class);
                // Sets from to 0 here; the withdrawal screen opens the same card list with 1 and
                // waits for a result.
                intentyin.putExtra("from",0);
                startActivity(intentyin);
                break;
            case R.id.tv_register:


                //注册用户

                HttpClient instance = HttpClient.getInstance(this);
                // Posts a register request through HttpClient. The callback only logs the response
                // or the I/O error and changes nothing on screen.
                HashMap<String, String> map = new HashMap<>();
                map.put("userNo", ""+SharedPreUtils.getString("member_id", "", this));
                map.put("realName", "张三");
                map.put("identityNo", "110101199001011234");


                instance.post(HttpUrl.register, map, new HttpClient.MyCallback() {
                    @Override
                    public void success(Response response) throws IOException {

                        try {
                            // response.body().string() reads the body once. A body that is not
                            // JSON, or that has no integer code, ends in the JSONException branch.
                            JSONObject res = new JSONObject(response.body().string());
                            int code = res.getInt("code");

                            Log.e("ssss", "res :" + res.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("httpErr", "HttpUrl.register");
                        }

                    }

                    @Override
                    public void failed(IOException e) {

                        Log.e("ssss", "IOException : " + e.toString());
                    }
                });


                break;


        }
    }
}
