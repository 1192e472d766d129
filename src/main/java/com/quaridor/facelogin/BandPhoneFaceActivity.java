/*
 * Lets the user enter a phone number, request an SMS or voice verification code, and submit it to
 * get the member_id and phone passed on to face login. onClick checks the number and the network,
 * starts a 60-second TimeCountUtil countdown and posts form requests through Futil.xutils.
 * mHandler receives the replies and the download messages and branches on msg.what. A code-request
 * reply with state 3 saves the upgrade info to shared preferences and opens the dialog built in
 * upDate. That dialog's install button starts DownAPKService and afterwards only hides the dialog.
 * The countdown, dialogs and progress view are fields shared by the click handlers, mHandler and
 * upDate.
 */
package com.quaridor.facelogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.google.gson.Gson;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.service.DownAPKService;
import com.quaridor.util.Encrypt;
import com.quaridor.util.LogG;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.StringUtil;
import com.quaridor.util.ToastUtil;
import com.quaridor.xutlstools.httptools.TimeCountUtil;
import com.quaridor.yab.BaseActivity;
import com.quaridor.yab.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号页面
 */
public class BandPhoneFaceActivity extends BaseActivity implements View.OnClickListener {
    private Button next;
    private Context context;
    private TextView getCode, mYuYin;
    private String code;
    private EditText et_phone, et_code;
    /**
     * A new one is built on every code request, and mHandler's failure branches call onFinish on
     * it. It is therefore always assigned before the matching request is sent.
     */
    TimeCountUtil countUtil;
    /**
     * Holds the number captured when a code is requested; both request methods read et_phone again
     * instead.
     */
    private String phoneNumber;
    private Gson gson;
    private TextView mXinXi;
    private TextView mTv_exit;
    /**
     * The progress view inside the update dialog. It stays null until upDate runs, which is why
     * the progress branch checks it first.
     */
    private WaterWaveProgress mProgress;
    private LinearLayout mNeiRong;
    private View mDivider;
    private TextView mTv_queding;
    /**
     * Created on a state 3 reply; message 998 dismisses it.
     */
    private Dialog mDialogexit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bandphoneface_activity);
        init();
        setListener();
        // next starts enabled. The watcher below only changes it after et_code is edited, and the
        // next click still rejects an empty code by itself.
        next.setEnabled(true);
    }

    private void setListener() {
        next.setOnClickListener(this);
        getCode.setOnClickListener(this);
        mYuYin.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Keeps next enabled exactly while the code field holds at least one character, so
            // clearing the field disables it again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_code.getText().toString().length() > 0) {
                    next.setEnabled(true);
                }
                if (et_code.getText().toString().length() == 0) {
                    next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void init() {
        context = this;

        next = (Button) findViewById(R.id.next);
        getCode = (TextView) findViewById(R.id.get_code);
        et_phone = (EditText) findViewById(R.id.login_et_phone);
        et_code = (EditText) findViewById(R.id.login_et_code);
        mYuYin = (TextView) findViewById(R.id.yunyin);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The number is validated first and the network checked second. The countdown then
            // starts before the request is sent.
            case R.id.get_code:
                //倒计时

                if (StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    if (Futil.isNetworkConnected()) {
                        phoneNumber = et_phone.getText().toString();
                        // The countdown runs 60000 ms in 1000 ms ticks, which is 60 steps, and
                        // both code buttons are passed to it.
                        countUtil = new TimeCountUtil(this, mYuYin, getCode, 60000, 1000);
                        countUtil.start();
                        GetCode("N");
                    } else {
                        ToastUtil.show("请检查网络连接");
                    }

                } else {
                    ToastUtil.show("请输入正确的手机号码");
                }
                break;
            case R.id.next:
                code = et_code.getText().toString();
                if (!StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    Futil.showErrorMessage(context, "请输入正确的手机号！");
                    return;
                }
                if (!TextUtils.isEmpty(et_phone.getText().toString())) {
                    if (!StringUtil.isEmpty(code)) {
                        // The waiting dialog shown here is dismissed in mHandler's case -2 once
                        // the validation reply arrives.
                        ValidatePhone();
                        dialog.show();
                    } else {
                        ToastUtil.show("验证码为空");

                    }
                } else {
                    ToastUtil.show("请先验证");
                }
                break;
            // Voice path: the countdown is built now but started only if the user confirms the
            // prompt, which then sends is_voice Y. Cancelling sends no request.
            case R.id.yunyin:
                if (StringUtil.checkPhoneNum(et_phone.getText().toString())) {
                    if (Futil.isNetworkConnected()) {
                        phoneNumber = et_phone.getText().toString();
                        countUtil = new TimeCountUtil(this, mYuYin, getCode, 60000, 1000);

                        new AlertDialog.Builder(this)
                                .setTitle("使用语音验证码,请注意接听电话")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        countUtil.start();
                                        GetCode("Y");
                                    }
                                })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();

                    } else {
                        ToastUtil.show("请检查网络连接");
                    }

                } else {
                    ToastUtil.show("请输入正确的手机号码");
                }
                break;


        }

    }


    /**
     * Requests a verification code. isYuYin is sent as is_voice: "N" from the get_code button and
     * "Y" after the voice prompt. The m, f and a values name the server action, and the same three
     * strings feed Encrypt.getString for access_token. mHandler reads the reply under case -1.
     */
    private void GetCode(String isYuYin) {

        Map<String, String> commenMap = new HashMap<String, String>();
        commenMap.put("m", "ml_api");
        commenMap.put("f", "sms");
        commenMap.put("a", "get_face_vercode");
        commenMap.put("app_id", "YOUR_APP_ID");
        commenMap.put("app_secret", "YOUR_APP_SECRET");
        commenMap.put("access_token", Encrypt.getString("ml_api", "sms", "get_face_vercode"));
        commenMap.put("mobile_phone", et_phone.getText().toString());
        commenMap.put("is_voice", isYuYin);
        commenMap.toString();
        Futil.xutils(Command.TextUrl, commenMap, mHandler, -1);
    }


    /**
     * Submits the phone and the entered code for the get_face_phone action. mHandler reads the
     * reply under case -2, which dismisses the waiting dialog and opens face login on success.
     */
    private void ValidatePhone() {
        Map<String, String> commenMap = new HashMap<String, String>();
        commenMap.put("m", "ml_api");
        commenMap.put("f", "user");
        commenMap.put("a", "get_face_phone");
        commenMap.put("app_id", "YOUR_APP_ID");
        commenMap.put("app_secret", "YOUR_APP_SECRET");
        commenMap.put("access_token", Encrypt.getString("ml_api", "user", "get_face_phone"));
        commenMap.put("mobile_phone", et_phone.getText().toString());
        commenMap.put("phone_pin", et_code.getText().toString());
        Futil.xutils(Command.TextUrl, commenMap, mHandler, -2);
    }

    /**
     * A single handler for network replies and download messages. msg.obj is cast to JSONObject
     * before the switch, but only the -1 and -2 branches read it.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            LogG.V("=======msg.obj============");
            LogG.V(String.valueOf(msg.obj));
            JSONObject jo = (JSONObject) msg.obj;
            switch (msg.what) {
                case 999:
                    // arg1 and arg2 are widened to float before dividing. For example, 512 of 2048
                    // gives 0.25 and a value of 25, where integer division would give 0.
                    float done = msg.arg1;
                    float total = msg.arg2;
                    int value = (int) ((done / total) * 100);
                    if (mProgress != null) {
                        mProgress.setProgress(value);
                        Log.d("lallala", value + "-----------" + done + "----------" + total);
                    }

                    break;
                case 998:
                    // Closes the update dialog, which a state 3 reply must have created first.
                    if (mDialogexit.isShowing() && mDialogexit != null) {
                        mDialogexit.dismiss();
                    }
                    break;
                case 1:  //网络错误
                    ToastUtil.show("请求失败！");
                    break;

                // Reply to GetCode. State 1 confirms sending and state 3 asks for an app upgrade.
                // State 0 and every other state end the countdown through onFinish and show the
                // server's return_data text.
                case -1:
                    try {

                        int state = jo.getInt("state");
                        if (state == 1) {
                            ToastUtil.show("发送成功！");
                        } else if (state == 0) {

                            countUtil.onFinish();
                            ToastUtil.show(jo.getString("return_data"));
                        } else if (state == 3) {
                            countUtil.onFinish();
                            dialog.dismiss();
                            JSONObject updateinfo = jo.getJSONObject("upgrade_info");
                            String text = updateinfo.getString("update_content");
                            // is_force and update_content go to shared preferences before upDate
                            // runs, because upDate reads both back from there and not from this
                            // JSON.
                            SharedPreUtils.putString("is_force", updateinfo.getString("is_force"), context);
                            SharedPreUtils.putString("update_content", text, context);
                            mDialogexit = new Dialog(context, R.style.circularDialog);
                            // If the download service is already running, the new dialog is shown
                            // without any content and set non-cancelable. Message 998 dismisses
                            // it.
                            if (!Futil.isServiceRunning()) {
                                upDate(mDialogexit, updateinfo.getString("info"), updateinfo.getString("url"));
                            } else {
                                if (mDialogexit != null) {
                                    mDialogexit.show();
                                    mDialogexit.setCancelable(false);
                                    mDialogexit.setCanceledOnTouchOutside(false);
                                    ToastUtil.show("应用更新中请稍后...");
                                }
                            }

                        } else {

                            countUtil.onFinish();
                            ToastUtil.show(jo.getString("return_data"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to ValidatePhone. On state 1, face login opens only when return_data is an
                // object with non-empty member_id and phone; otherwise nothing happens. State 0
                // shows the server text, and other states are ignored.
                case -2:
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        int state = jo.getInt("state");
                        if (state == 1) {
                            JSONObject jsonObject = jo.optJSONObject("return_data");
                            if (jsonObject != null){
                                String member_id = jsonObject.optString("member_id");
                                String phone = jsonObject.optString("phone");

                                if (!TextUtils.isEmpty(member_id) && !TextUtils.isEmpty(phone)){
                                    FaceLivenessExpActivity.toFaceLogin(context, member_id, phone);
                                }
                            }
                        } else if (state == 0) {

                            ToastUtil.show(jo.getString("return_data"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    //版本更新弹窗
    public Dialog upDate(final Dialog mDialogexit, String info, final String url) {
        mDialogexit.setCanceledOnTouchOutside(false);
        mDialogexit.setCancelable(false);
        View mView = LayoutInflater.from(context).inflate(
                R.layout.dialog_tongyong2, null);
        mView.setBackgroundColor(0x99999999);
        mDialogexit.setContentView(mView);
        Window dialogWindow = mDialogexit.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        mTv_exit = (TextView) mView.findViewById(R.id.tv_exit);
        mTv_queding = (TextView) mView.findViewById(R.id.tv_njoinvillage);
        mProgress = (WaterWaveProgress) mView.findViewById(R.id.waterWaveProgress1);
        mDivider = mView.findViewById(R.id.xian);
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
        mNeiRong = (LinearLayout) mView.findViewById(R.id.ll_NeiRong);
        mXinXi = (TextView) mView.findViewById(R.id.tv_xinxi);
        if (mNeiRong.getVisibility() == View.GONE) {
            mNeiRong.setVisibility(View.VISIBLE);
            String content = SharedPreUtils.getString("update_content", context);
            // Turns each two-character sequence of backslash and n in the saved text into a real
            // line break, so text sent as "a", backslash, n, "b" shows on two lines.
            String replace = content.replace("\\n", "\n");
            mXinXi.setText(replace);
        } else {
            String content = SharedPreUtils.getString("update_content", context);
            String replace = content.replace("\\n", "\n");
            mXinXi.setText(replace);
        }
        mTv_exit.setText("以后再说");
        mTv_queding.setText("立即安装");
        // A forced update hides the dismiss option and its divider. Because the dialog is also
        // non-cancelable, installing is the only action left.
        if (SharedPreUtils.getString("is_force", context).equals("Y")) {
            mTv_exit.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        } else {
            mTv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogexit.dismiss();
                }
            });
        }
        mTv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the first press has relabelled this button to 后台下载, further presses only
                // hide the dialog.
                if (mTv_queding.getText().toString().equals("后台下载")) {
                    mDialogexit.hide();
                } else {
                    if (!Futil.isServiceRunning()) {
                        Intent intent = new Intent(getApplicationContext(), DownAPKService.class);
                        // Gives the service a Messenger over mHandler. In mHandler, case 999 moves
                        // the progress view and case 998 dismisses the dialog.
                        Messenger messenger = new Messenger(mHandler);
                        intent.putExtra("messenger", messenger);
                        intent.putExtra("apk_url", url);
                        context.startService(intent);
                        if (mProgress.getVisibility() == View.GONE) {
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.animateWave();
                        }
                        if (mNeiRong.getVisibility() == View.VISIBLE) {
                            mNeiRong.setVisibility(View.GONE);
                        }
                        mTv_exit.setVisibility(View.GONE);
                        mDivider.setVisibility(View.GONE);
                        mTv_queding.setText("后台下载");
                    } else {
                        ToastUtil.show("下载中请稍后...");
                    }
                }
            }
        });
        TextView mTv_villagename = (TextView) mView.findViewById(R.id.tv_villagename);
        mTv_villagename.setText(info);
        Display d = getWindowManager().getDefaultDisplay();
        // Sizes the dialog window to its content.
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mDialogexit.show();
        return mDialogexit;
    }


}
