/*
 * Collects a withdrawal request. The amount passed in as jine caps what can be withdrawn, a bank
 * card comes back from YinHangKaActivity through onActivityResult, and a verification code is
 * requested by SMS or voice call through xutils, with a 60-second timer locking both code buttons.
 * On submit, the form is checked field by field, a fee is computed from the first stored
 * Community's counter_fee_rate, and a confirmation dialog shows the amount, the fee and the net
 * payout. The click handler, the dialogs and mHandler pass state through fields such as mPhone,
 * mSYanZhangMa, mShouXuFei and mShiJiTiXianJiE, which sendWithdrawal reads later.
 */
package com.quaridor.yue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.util.ArithUtil;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.StringUtil;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.R;
import com.quaridor.yue.bean.YinHangKa;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Withdrawal form. Submitting runs three requests in a chain: Futil.getSave replies on -10000 with
 * a save token, sendWithdrawal sends it with that token, and the result arrives on -192.
 */
public class YuETiXianActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout mXuanZeYinHangKa;
    private ImageView mFinsh;
    private TextView mKaName;
    private TextView mCanTi;
    private TextView mYanZhengMa;
    private TextView mEt_Phone;
    private TextView mTiJiao;
    private EditText mEt_Ti;
    private EditText mEtYanZhengMa;
    private EditText mEtBeiZhu;
    private Context context;
    /**
     * Set only by onActivityResult. sendWithdrawal reads its bank id, and the submit check tests
     * the card name shown in mKaName, which is set together with this field.
     */
    private YinHangKa.ReturnDataBean mKa;
    /**
     * Withdrawal cap parsed from the jine extra; submit refuses any cap of 0.01 or less and any
     * typed amount above it.
     */
    private double mZheTi;
    private TextView mYuYin;
    /**
     * One shared 60-second countdown used by both the SMS and the voice code buttons.
     */
    private CountDownTimer timer;
    private String mCodePhone;
    private AlertDialog mAlertDialog;
    /**
     * Fee and net amount are computed on submit and kept in fields because sendWithdrawal runs
     * later, from the handler, after the token reply.
     */
    private double mShouXuFei;
    private double mShiJiTiXianJiE;
    private DecimalFormat mFormat;
    private String mPhone;
    private String mSYanZhangMa;
    private String mSBeiZhu;
    private String mJine;
    /**
     * Progress dialog shown while the token and withdrawal requests run; only mHandler closes it.
     */
    private MyDialog mMyDialog;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case -192:
                    // The progress dialog is closed on every -192 reply, including state "4",
                    // where a new token is then requested while no dialog is showing.
                    mMyDialog.dismiss();
                    JSONObject obj = (JSONObject) msg.obj;
                    String state = obj.optString("state");
                    if (state.equals("1")){
                        ToastUtil.show(obj.optString("return_data"));
                        finish();
                    }else if (state.equals("4")){
                        Futil.getSave(mHandler);
                    }else {
                        ToastUtil.show(obj.optString("return_data"));
                    }
                    break;
                // -191 is the reply to the verification-code request. Only its message is shown,
                // and the countdown that has already started keeps running whatever the result.
                case -191:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    ToastUtil.show(jsonObject.optString("return_data"));
                    break;
                case -10000:
                    JSONObject optJson = (JSONObject) msg.obj;
                    String tokenState = optJson.optString("state");
                    if (tokenState.equals("1")){
                        JSONObject returnData = optJson.optJSONObject("return_data");
                        String save_token = returnData.optString("save_token");
                        // sendWithdrawal reads the form values saved when the user submitted, not
                        // the current field contents.
                        sendWithdrawal(save_token);
                    }else if (tokenState.equals("4")){
                        // Each "4" reply triggers one more getSave call, and the progress dialog
                        // stays up during that call.
                        Futil.getSave(mHandler);
                    }else {
                        mMyDialog.dismiss();
                        ToastUtil.show(optJson.optString("return_data"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_eti_xian);
        context = this;

        mMyDialog = DialogUtils.GetDialog(this);

        initView();
        initData();
        setOnClick();
    }

    /**
     * Sends mCodePhone, so callers must set it first. is_voice is "N" from the SMS button and "Y"
     * from the voice dialog.
     */
    public void xutils(String is_voice){

        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", context));
            map.put("session_key", SharedPreUtils.getString("session_key", context));
            map.put("mobile_phone", mCodePhone);
            map.put("is_voice", is_voice);

            Encrypt.setMap(map,"ml_api","sms", "get_cash_pin");
            Log.d("qing", map.keySet().toString());
            Futil.xutils(Command.TextUrl, map, mHandler, -191);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Called from the -10000 branch. The amounts are sent as Java double strings, so 99.4 becomes
     * "99.4" and 100 becomes "100.0". The phone sent is mPhone, read at submit, which need not
     * match mCodePhone, the number the code was sent to.
     */
    public void sendWithdrawal(String save_token){
        if (Futil.isNetworkConnected()) {
            HashMap<String,String> map = new HashMap<>();
            map.put("user_id",SharedPreUtils.getString("member_id",context));
            map.put("session_key",SharedPreUtils.getString("session_key",context));
            map.put("subd[bank_id]",mKa.getBank_id());
            map.put("subd[cash_fee]",""+mShiJiTiXianJiE);
            map.put("subd[counter_fee]",""+mShouXuFei);
            map.put("subd[phone]",mPhone);
            map.put("subd[phone_pin]",mSYanZhangMa);
            map.put("subd[remarks]",mSBeiZhu);
            map.put("save_token",save_token);

            Encrypt.setMap(map,"ml_api", "user", "to_cash");
            Log.d("qing", map.keySet().toString());
            Futil.xutils(Command.TextUrl, map, mHandler, -192);
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void initData() {
        mJine = getIntent().getStringExtra("jine");
        // A missing or empty jine extra gives a cap of zero, which the submit check then refuses.
        // A non-numeric extra makes parseDouble throw here, during onCreate.
        mZheTi = Futil.baoLiuTowDouble(Double.parseDouble(TextUtils.isEmpty(mJine) ? "0.00" : mJine));
        mCanTi.setText("可提现金额"+mZheTi);

        // Sixty seconds, ticking once a second. With 45000 ms left the SMS button shows 45
        // followed by the retry text, and both code buttons stay disabled until onFinish.
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                mYanZhengMa.setText((millisUntilFinished / 1000) + "s后重新请求");
                mYanZhengMa.setEnabled(false);
                mYuYin.setEnabled(false);
                mYuYin.setTextColor(Color.rgb(139,139,122));
            }

            @Override
            public void onFinish() {
                mYanZhengMa.setEnabled(true);
                mYuYin.setEnabled(true);
                mYanZhengMa.setText("重新获取");
                mYuYin.setTextColor(getResources().getColor(R.color.meilin));
            }
        };
    }

    private void setOnClick() {
        mXuanZeYinHangKa.setOnClickListener(this);
        mFinsh.setOnClickListener(this);
        mYanZhengMa.setOnClickListener(this);
        mYuYin.setOnClickListener(this);
        mTiJiao.setOnClickListener(this);
    }

    private void initView() {
        // Used to round the typed amount to two decimals by formatting it and parsing it back:
        // 12.346 becomes "00012.35" and then 12.35. The five zeros set a minimum integer width,
        // not a maximum. The point is fixed, so a comma locale still parses back.
        mFormat = new DecimalFormat("00000.00", DecimalFormatSymbols.getInstance(Locale.US));
        mXuanZeYinHangKa = (LinearLayout) findViewById(R.id.ll_xuanzeyihangka);
        mFinsh = (ImageView) findViewById(R.id.back);
        mKaName = (TextView) findViewById(R.id.yinhangname);
        mCanTi = (TextView) findViewById(R.id.can_ti);
        mYanZhengMa = (TextView) getViewById(R.id.yanzheng);
        mEt_Phone = (TextView) getViewById(R.id.et_phone);
        mTiJiao = (TextView) getViewById(R.id.yinhangka);
        mEt_Ti = (EditText) getViewById(R.id.et_ti);
        mEtYanZhengMa = (EditText) getViewById(R.id.et_yanzhengma);
        mEtBeiZhu = (EditText) getViewById(R.id.et_Beizhu);
        mYuYin = (TextView) getViewById(R.id.yuyinyanzhengme);
    }

    /**
     * Unchecked cast to whatever type the caller assigns the result to. A view of another type
     * fails with ClassCastException at the call site, and an id missing from the layout returns
     * null.
     */
    private  <T extends View> T getViewById(int id) {
        View view = findViewById(id);
        return (T) view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_xuanzeyihangka:
                Intent intent = new Intent(YuETiXianActivity.this,YinHangKaActivity.class);
                intent.putExtra("from",1);
                // onActivityResult checks for request code 100.
                startActivityForResult(intent,100);
                break;
            case R.id.yanzheng:
                mCodePhone = mEt_Phone.getText().toString().trim();
                if (TextUtils.isEmpty(mCodePhone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (!StringUtil.checkPhoneNum(mCodePhone)) {
                    ToastUtil.show("请输入正确手机号");
                    return;
                }
                // The timer starts as soon as the request is sent, without waiting for the -191
                // reply.
                xutils("N");
                timer.start();
                break;
            case R.id.yuyinyanzhengme:
                mCodePhone = mEt_Phone.getText().toString().trim();
                if (TextUtils.isEmpty(mCodePhone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (!StringUtil.checkPhoneNum(mCodePhone)) {
                    ToastUtil.show("请输入正确手机号");
                    return;
                }
                // A voice code is requested only from the dialog's 确定 button; the other button
                // only closes the dialog and sends nothing.
                new AlertDialog.Builder(context)
                        .setTitle("使用语音验证码,请注意接听电话")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                xutils("Y");
                                timer.start();
                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.yinhangka:
                // The checks run in this order and stop at the first failure: a cap above 0.01, a
                // chosen card, then the amount, phone, code and remark.
                if (mZheTi <= 0.01){
                    ToastUtil.show("余额不支持提现");
                    return;
                }
                String bankName = mKaName.getText().toString().trim();
                if (TextUtils.isEmpty(bankName)){
                    ToastUtil.show("选择银行卡");
                    return;
                }
                String amount = mEt_Ti.getText().toString().trim();
                if (TextUtils.isEmpty(amount)){
                    ToastUtil.show("请输入提现金额");
                    return;
                }
                mPhone = mEt_Phone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)){
                    ToastUtil.show("请输入手机号");
                    return;
                }
                mSYanZhangMa = mEtYanZhengMa.getText().toString().trim();
                if (TextUtils.isEmpty(mSYanZhangMa)){
                    ToastUtil.show("请输入验证码");
                    return;
                }
                mSBeiZhu = mEtBeiZhu.getText().toString().trim();
                if (TextUtils.isEmpty(mSBeiZhu)){
                    ToastUtil.show("请输入备注");
                    return;
                }
                double tixiane;
                try {
                    tixiane = Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    ToastUtil.show("请输入正确的提现金额");
                    return;
                }
                // Formatting limits the typed value to two decimals before Futil.baoLiuTowDouble
                // is applied; for example, 5 becomes "00005.00" and then 5.0.
                double rounded = Double.parseDouble(mFormat.format(tixiane));
                //保留两位小数
                double money = Futil.baoLiuTowDouble(rounded);
                double bili = 0;
                try {
                    // Only the first stored Community row supplies the rate. With no rows, or on a
                    // SQLException, the rate stays 0 and no fee is charged.
                    List<Community> list = CommunitDao.getInstance(context).queryAll();
                    if (list.size() > 0){
                        Community community = list.get(0);
                        String counter_fee_rate = community.getCounter_fee_rate();
                        // The rate is the row's counter_fee_rate string parsed as a double, so a
                        // rate of zero or less also means no fee below.
                        bili = Double.parseDouble(counter_fee_rate);
                    }
                } catch (SQLException e) {
                    bili = 0;
                }
                if (bili <= 0){
                    mShouXuFei = 0;
                }else {
                    //手续费
                    mShouXuFei = Futil.baoLiuTowDouble(ArithUtil.mul(money, bili));
                    if (mShouXuFei < 0.01){
                        mShouXuFei = 0.01;
                    }
                }
                //实际提现金额
                mShiJiTiXianJiE = ArithUtil.sub(money, mShouXuFei);
                if (mShiJiTiXianJiE <= 0){
                    ToastUtil.show("提现金额过小");
                    return;
                }
                // The cap is compared with the gross amount, fee included, so 100 is allowed when
                // mZheTi is exactly 100.
                if (money <= mZheTi){
                    //第一个If/else判断是提现金额 不大于 可提现额
                    if (mShouXuFei > 0){
                        mAlertDialog = new AlertDialog.Builder(context).setMessage("提现金额(" + money + "元),手续费(" + mShouXuFei + "元),实际到账金额(" + mShiJiTiXianJiE + "元)")
                                .setPositiveButton("确认提现", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming starts the token request. An outside touch
                                        // cannot close the progress dialog, so it stays up until
                                        // mHandler dismisses it.
                                        Futil.getSave(mHandler);
                                        mMyDialog.setCanceledOnTouchOutside(false);
                                        mMyDialog.show();
                                    }
                                }).setNegativeButton("取消提现", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialog.dismiss();
                            }
                        }).create();
                        mAlertDialog.show();
                    }else {
                        //手续费为0
                        mAlertDialog = new AlertDialog.Builder(context).setMessage("提现金额(" + money + "元)")
                                .setPositiveButton("确认提现", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Futil.getSave(mHandler);
                                        mMyDialog.setCanceledOnTouchOutside(false);
                                        mMyDialog.show();
                                    }
                                }).setNegativeButton("取消提现", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialog.dismiss();
                            }
                        }).create();
                        mAlertDialog.show();
                    }
                }else {
                    //第一个If/else判断是提现金额 大于 可提现额，提示
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The refusal only informs the user; nothing is sent and the form stays filled
                    // in.
                    builder.setMessage("提现金额("+money+"元)大于可提现金额("+mZheTi+"元)!");
                    mAlertDialog = builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAlertDialog.dismiss();
                        }
                    }).create();
                    mAlertDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Any result code other than RESULT_CANCELED counts as a picked card. The card is
            // expected as a Serializable "ka" inside the "data" bundle extra.
            if (resultCode != RESULT_CANCELED) {
                // data is read without a null check, so any result that is not cancelled must
                // carry the data bundle.
                Bundle bundle = data.getBundleExtra("data");
                mKa = (YinHangKa.ReturnDataBean) bundle.getSerializable("ka");
                if (mKa != null) {
                    String bank_name = mKa.getBank_name();
                    mKaName.setText(bank_name);
                }
            }
        }
    }
}
