/*
 * Lets the user pick a mode and hands it back to the calling screen. With flag "1" it shows a
 * location layout: it starts the app-wide LocationClient, shows a progress dialog and waits for
 * MyMessageReceiver to call Receiver(). If stored coordinates exist, location() sends them for an
 * address lookup, and handler puts the address into the location view and into moshi. Any other
 * flag shows a three-row layout that returns "0", "1" or "2". Every choice except retry and back
 * sets the result and finishes at once.
 */
package com.quaridor.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.receiver.MyMessageReceiver;
import com.quaridor.util.DialogPermission;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.xutlstools.httptools.AppcationHome;
import com.quaridor.yab.BaseActivity;
import com.quaridor.yab.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns a mode choice to the caller as the "moshi" extra with RESULT_OK. The "flag" extra
 * picks one of two layouts.
 */
public class MoshiActivity extends BaseActivity implements View.OnClickListener, MyMessageReceiver.OnMessage {
    Context context;
    /**
     * moshi starts as "0". In the location layout it can later hold an address string instead of a
     * numeric code.
     */
    String flag, moshi = "0";
    ImageView iv1, iv2, iv3, iv4, iv5;
    /**
     * Set only in the flag "1" path, which is why onDestroy checks it for null.
     */
    private LocationClient mClient;
    TextView location;
    private DialogPermission dialogPermission;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        flag = getIntent().getStringExtra("flag");
        // The caller must supply "flag"; equals is called on it directly, so a missing extra
        // throws here.
        if (flag.equals("1")) {
            MyMessageReceiver.setOnMessage(this);
            setContentView(R.layout.moshi_main);
            // The client comes from the AppcationHome instance and is started here. It is stopped
            // in onDestroy, or in Receiver() when no coordinates were stored.
            mClient = AppcationHome.getInstance().client;
            mClient.start();
            // The progress dialog stays up until handler gets reply -21 or Receiver() finds no
            // coordinates.
            dialog.setDText("正在定位，请稍后");
            dialog.show();
            init();
        } else {
            setContentView(R.layout.moshi_main2);
            setupview();
            setListener();
        }
    }

    public void init() {
        // In this layout the state3 view marks option "0", and iv5 (state6) marks the
        // located-address row.
        iv4 = (ImageView) findViewById(R.id.state3);
        moshi = "0";
        iv4.setVisibility(View.VISIBLE);
        findViewById(R.id.lil4).setOnClickListener(this);
        findViewById(R.id.lil5).setOnClickListener(this);
        location = (TextView) findViewById(R.id.location);
        findViewById(R.id.wancheng).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.lil6).setOnClickListener(this);
        iv5 = (ImageView) findViewById(R.id.state6);
    }

    public void setupview() {
        iv1 = (ImageView) findViewById(R.id.state1);
        // Option "0" starts out marked, matching the default value of moshi.
        iv1.setVisibility(View.VISIBLE);
        iv2 = (ImageView) findViewById(R.id.state2);
        iv3 = (ImageView) findViewById(R.id.state3);
    }

    public void setListener( ) {
        findViewById(R.id.lil1).setOnClickListener(this);
        findViewById(R.id.lil2).setOnClickListener(this);
        findViewById(R.id.lil3).setOnClickListener(this);
        findViewById(R.id.wancheng).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lil6:
                iv4.setVisibility(View.INVISIBLE);
                iv5.setVisibility(View.VISIBLE);
                // Returns whatever text the location view holds at tap time, whether that is a
                // looked-up address or the retry prompt.
                moshi = location.getText().toString();
                Intent intent6 = new Intent();
                intent6.putExtra("moshi", moshi);
                setResult(RESULT_OK, intent6);
                finish();
                break;
            case R.id.back:
                // No result is set before finishing, so the caller receives RESULT_CANCELED with
                // no "moshi" extra.
                finish();
                break;
            case R.id.lil1:
                moshi = "0";
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                intent.putExtra("moshi", moshi);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.lil2:
                moshi = "1";
                iv2.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                Intent intent2 = new Intent();
                intent2.putExtra("moshi", moshi);
                setResult(RESULT_OK, intent2);
                finish();
                break;
            case R.id.lil3:
                moshi = "2";
                iv3.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv1.setVisibility(View.INVISIBLE);
                Intent intent3 = new Intent();
                intent3.putExtra("moshi", moshi);
                setResult(RESULT_OK, intent3);
                finish();
                break;
            case R.id.lil4:
                moshi = "0";
                iv4.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.INVISIBLE);
                Intent intent4 = new Intent();
                intent4.putExtra("moshi", moshi);
                setResult(RESULT_OK, intent4);
                finish();
                break;
            case R.id.lil5:
                dialog.setDText("正在定位，请稍后");
                dialog.show();
                // Restarts locating. The outcome arrives again through Receiver(), not through
                // this click.
                mClient.start();
                break;
            case R.id.wancheng:
                Intent intent5 = new Intent();
                intent5.putExtra("moshi", moshi);
                // Returns moshi unchanged: the last looked-up address or "0" in the location
                // layout, or "0" in the other one.
                setResult(RESULT_OK, intent5);
                finish();
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply to the address lookup started in location(). The dialog is dismissed before
            // parsing, so it closes on failure too.
            if (msg.what == -21) {
                dialog.dismiss();
                JSONObject result = (JSONObject) msg.obj;
                try {
                    String state = result.getInt("state") + "";
                    if (state.equals("1")) {
                        String address = result.getJSONObject("return_data").getString("address");
                        location.setText(address);
                        // Storing the address in moshi makes the done button return the address,
                        // not a numeric code.
                        moshi = address;
                    } else {
                        ToastUtil.show(result.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void Receiver(Context context, Intent intent) {
    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {
    }

    @Override
    public void Receiver() {
        if (!TextUtils.isEmpty(SharedPreUtils.getString("lng1", context))) {
            location();
        } else {
            dialog.dismiss();
            location.setText("定位失败,点击重试");
            mClient.stop();
            // The permission dialog is built once and reused, so repeated failures keep showing
            // the same instance.
            if(dialogPermission==null){
                dialogPermission = new DialogPermission(context);
                dialogPermission.setTitle("定位权限被禁止！是否去开启");
                dialogPermission.showDialog2();
            }else {
                dialogPermission.setTitle("定位权限被禁止！是否去开启");
                dialogPermission.showDialog2();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mClient != null) {
            if (mClient.isStarted()) {
                mClient.stop();
            }
        }
    }

    /**
     * Sends the stored lng1 and lat1 as gps_lng and gps_lat. The reply returns to handler as -21.
     */
    public void location() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("gps_lng", SharedPreUtils.getString("lng1", "", context));
            map.put("gps_lat", SharedPreUtils.getString("lat1", "", context));
            Encrypt.setMap(map, "ml_api", "region", "gps2add");
            Futil.xutils(Command.TextUrl, map, handler, -21);
        } else {
            ToastUtil.show("无网络");
        }
    }
}
