/*
 * Shows a bill as paid or unpaid and, for an unpaid one, starts the invoice submission that leads
 * to the payment screen. onCreate binds the views and requests bill_detail for the id from the
 * Bill_data or bill_id extra. The -178 reply replaces the Bill_data field, and setdata fills the
 * summary and picks the paid panel or the pay footer. Invoice choices come back from
 * FapiaoXinxiActivity into the invoice fields. The finish button then runs getSave_Token; a -10000
 * reply with a save_token triggers xutils, and a -60 reply of state 1 opens JiaofeiActivity with
 * the bill id and amount. State 4 in either reply requests a fresh token.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaridor.bean.bean.Bill_content;
import com.quaridor.bean.bean.Bill_data;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.yab.BaseActivity;
import com.quaridor.yab.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView back;
    /**
     * Holds the intent extra at first and is replaced by a new object on each -178 reply. The
     * click handlers and xutils read the bills id and amount from it.
     */
    Bill_data Bill_data;
    TextView zhangdan_id;
    TextView address;
    TextView yezhu_name;
    TextView area;
    TextView wuyefei;
    TextView weishengfei;
    TextView wuye_time;
    TextView weisheng_time;
    TextView total;
    private RelativeLayout mJiao;
    private RelativeLayout mYiJiao;
    private Gson mGson;
    private TextView mFinish;
    /**
     * Null until setdata sets it to "N" or an invoice result arrives; the finish button will not
     * submit while it is empty.
     */
    String is_need_invoice;
    /**
     * Invoice values from the last FapiaoXinxiActivity result; xutils sends them as they are, null
     * when never set.
     */
    private String title_type;
    String invoice_title;
    String contacts;
    String telephone;
    String delivery_way;
    String address_id;
    String delivery_time;
    String Tax_ID_Number;
    String invoice_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billdetail_activity);
        mGson = new Gson();
        init();
        getdata();
        setListener();
    }

    /**
     * Needs a fully built Bill_data with a non-null item list. The -178 branch supplies an empty
     * list, so on that path the fee rows keep the layout's text.
     */
    private void setdata() {
        zhangdan_id.setText("账单号:" + Bill_data.getBill_no());
        address.setText(Bill_data.getRoom_address());
        yezhu_name.setText(Bill_data.getOwner_name());
        area.setText("缴费面积:" + Bill_data.getBuilding_area() + "平米");
        List<Bill_content> bill_contents = Bill_data.getBill_contents();
        if (bill_contents.size() > 0) {
            Bill_content bill_content = bill_contents.get(0);
            wuyefei.setText(bill_content.getCost_name() + ":" + bill_content.getCost_fee());
            wuye_time.setText(bill_content.getExpire_data() + "到期");
        }
        if (bill_contents.size() > 1) {
            Bill_content bill_content1 = bill_contents.get(1);
            weishengfei.setText(bill_content1.getCost_name() + ":" + bill_content1.getCost_fee());
            weisheng_time.setText(bill_content1.getExpire_data() + "到期");
        }
        total.setText("￥" + Bill_data.getAmount() + "元");
        // Resets the invoice choice to none on every reload, so submitting without visiting the
        // invoice form sends is_need_invoice "N".
        is_need_invoice = "N";
        // Only "Y" counts as paid and shows the paid panel; any other value, including empty,
        // shows the pay footer.
        if (Bill_data.getIs_paid().equals("Y")) {
            mJiao.setVisibility(View.GONE);
            mYiJiao.setVisibility(View.VISIBLE);
        } else {
            mJiao.setVisibility(View.VISIBLE);
            mYiJiao.setVisibility(View.GONE);
        }
    }

    /**
     * The extra is kept in the field so the -178 branch can reuse its bills id.
     */
    private void getdata() {
        Intent intent = getIntent();
        Bill_data = (Bill_data) intent.getSerializableExtra("Bill_data");
        String bill_id = intent.getStringExtra("bill_id");

        if (Bill_data != null) {
            dialog.show();
            xutils1(Bill_data.getBills_id());
        } else if (!TextUtils.isEmpty(bill_id)) {
            dialog.show();
            xutils1(bill_id);
        }

    }

    /**
     * 请求网络
     *
     * @param string 账单id
     */
    public void xutils1(String string) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "bill", "bill_detail");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("bills_id", string);
            map.toString();
            // The reply arrives in handler under -178.
            Futil.xutils(Command.TextUrl, map, handler, -178);
        } else {
            ToastUtil.show("无网络");
            // Offline, the dialog shown by getdata is closed here because no reply will come.
            dialog.dismiss();
        }

    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    public void getSave_Token(Handler handler) {
        // Asks Futil for a save token, passing this screen's handler; the -10000 branch is where a
        // reply carrying save_token is read.
        Futil.getSave_Token(handler, context);
    }

    private void init() {
        context = this;
        mFinish = (TextView) findViewById(R.id.finish);
        mFinish.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        zhangdan_id = (TextView) findViewById(R.id.tv_date);
        address = (TextView) findViewById(R.id.address);
        yezhu_name = (TextView) findViewById(R.id.yezhu_name);
        area = (TextView) findViewById(R.id.area);
        wuyefei = (TextView) findViewById(R.id.wuyefei);
        weishengfei = (TextView) findViewById(R.id.weishengfei);
        wuye_time = (TextView) findViewById(R.id.wuye_time);
        weisheng_time = (TextView) findViewById(R.id.weisheng_time);
        total = (TextView) findViewById(R.id.total);
        mJiao = (RelativeLayout) findViewById(R.id.relativelayout_bottom);
        mYiJiao = (RelativeLayout) findViewById(R.id.rl_yijiao);
        // Opens the read-only detail screen for the current bill id; nothing happens while the id
        // is empty.
        findViewById(R.id.chaming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bills_id = Bill_data.getBills_id();
                if (!TextUtils.isEmpty(bills_id)) {
                    Intent intent = new Intent(BillDetailActivity.this, BillDetail2Activity.class);
                    intent.putExtra("bill_id", bills_id);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * All replies for this screen arrive here, and the what code tells apart the bill_detail
     * (-178), token (-10000) and invoice submission (-60) replies.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -60) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // state is read as an int and compared as text. A missing or non-numeric state
                    // throws into the catch, and nothing else happens.
                    String state = jsonObject.getInt("state") + "";
                    if (state.equals("1")) {
                        startActivity(new Intent(context, JiaofeiActivity.class)
                                .putExtra("bills_id", Bill_data.getBills_id()).putExtra("amount", Bill_data.getAmount()));
                        // This screen closes once the payment screen opens, so leaving the payment
                        // screen does not return here.
                        finish();
                    } else if (state.equals("4")) {
                        // State 4 loops back through a new token, which leads to xutils and
                        // another -60 reply.
                        getSave_Token(handler);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    int state = obj.getInt("state");
                    if (state == 1) {
                        JSONObject return_data = obj.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        // The token is used at once for the invoice submission.
                        xutils(save_token);
                    } else if (state == 4) {
                        getSave_Token(handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -178) {
                JSONObject obj = (JSONObject) msg.obj;
                // Dismissed before parsing, so a failed parse still closes the dialog.
                dialog.dismiss();
                try {
                    JSONObject return_data = obj.getJSONObject("return_data");
                    // getJSONObject throws when room is missing; no Bill_data is then rebuilt and
                    // the screen keeps its layout text.
                    JSONObject room = return_data.getJSONObject("room");
                    // A new object: the requested id is carried over, the paid flags come from is_pay.
                    String bills_id = Bill_data != null ? Bill_data.getBills_id() : getIntent().getStringExtra("bill_id");
                    Bill_data = new Bill_data();
                    Bill_data.setBills_id(bills_id);
                    // The same is_pay value feeds both the paid panel in setdata and the
                    // is_pay_all check on the buttons; for example, "N" shows the pay footer and
                    // lets finish submit.
                    Bill_data.setIs_paid(return_data.optString("is_pay"));
                    Bill_data.setIs_pay_all(return_data.optString("is_pay"));
                    Bill_data.setOwner_name(room.getString("owner_name"));
                    Bill_data.setBuilding_area(room.getString("building_area"));
                    Bill_data.setRoom_address(room.optString("address"));
                    Bill_data.setBill_no(return_data.getString("bill_no"));
                    Bill_data.setBill_name(return_data.getString("bill_name"));
                    // amount_due becomes the amount that is shown, passed to the payment screen
                    // and sent as invoice_fee.
                    Bill_data.setAmount(return_data.getString("amount_due"));
                    ArrayList<Bill_content> content = new ArrayList<>();
                    Bill_data.setBill_contents(content);
                    setdata();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Called for every code, after the matching branch has run.
            super.handleMessage(msg);
        }


    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fapiao_info:
                // Only an is_pay_all of "N" opens the invoice form. Request code 101 is matched in
                // onActivityResult.
                if (Bill_data != null && !TextUtils.isEmpty(Bill_data.getIs_pay_all()) && Bill_data.getIs_pay_all().equals("N")) {
                    Intent intent = new Intent(context, FapiaoXinxiActivity.class);
                    startActivityForResult(intent, 101);
                } else {
                    ToastUtil.show("抱歉!您没有在线缴费权限");
                }

                break;
            case R.id.finish:
                if (Bill_data != null && !TextUtils.isEmpty(Bill_data.getIs_pay_all()) && Bill_data.getIs_pay_all().equals("N")) {
                    // Without an invoice choice, the token chain is not started.
                    if (TextUtils.isEmpty(is_need_invoice)) {
                        ToastUtil.show("没有发票信息");
                    } else {
                        getSave_Token(handler);
                    }
                } else {
                    ToastUtil.show("抱歉!您没有在线缴费权限,请到物业办公室缴费");
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the invoice form is read.
        if (resultCode == RESULT_OK && requestCode == 101) {
            is_need_invoice = data.getStringExtra("is_need_invoice");
            // For "N" the previous invoice fields are left as they were; any other value reads the
            // full set.
            if (!is_need_invoice.equals("N")) {
                invoice_type = data.getStringExtra("invoice_type");
                title_type = data.getStringExtra("title_type");
                invoice_title = data.getStringExtra("invoice_title");
                contacts = data.getStringExtra("contacts");
                telephone = data.getStringExtra("telephone");
                delivery_way = data.getStringExtra("delivery_way");
                // The delivery way decides which extra is read: door delivery reads delivery_time,
                // express reads address_id, and any other value reads neither. Fields not read
                // keep the values from an earlier result.
                if (delivery_way.equals("送票上门")) {
                    delivery_time = data.getStringExtra("delivery_time");
                } else if (delivery_way.equals("快递")) {
                    address_id = data.getStringExtra("address_id");
                }
                Tax_ID_Number = data.getStringExtra("Tax_ID_Number");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交账单发票信息
     */
    public void xutils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Every invoice key is put even when its value is null, and invoice_fee is the bill
            // amount.
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("bill[bills_id]", Bill_data.getBills_id());
            map.put("bill[is_need_invoice]", is_need_invoice);
            map.put("bill[invoice_type]", invoice_type);
            map.put("bill[title_type]", title_type);
            map.put("bill[invoice_title]", invoice_title);
            map.put("bill[contacts]", contacts);
            map.put("bill[telephone]", telephone);
            map.put("bill[delivery_way]", delivery_way);
            map.put("bill[delivery_time]", delivery_time);
            map.put("bill[address_id]", address_id);
            map.put("bill[Tax_ID_Number]", Tax_ID_Number);
            map.put("bill[invoice_fee]", Bill_data.getAmount());
            Encrypt.setMap(map, "ml_api", "bill", "do_invoice");
            map.toString();
            // The reply comes back as -60. Unlike xutils1, this request neither shows nor closes
            // the progress dialog.
            Futil.xutils(Command.TextUrl, map, handler, -60);
        } else {
            ToastUtil.show("无网络");
        }
    }
}
