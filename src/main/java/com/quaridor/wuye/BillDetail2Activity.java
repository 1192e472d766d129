/*
 * Shows the details of one bill as a read-only screen. onCreate binds the views, then takes a
 * bills id from either a serialized Bill_data extra or a "bill_id" string extra and posts a
 * bill_detail request; the reply arrives in handler under code -178. The handler builds the
 * Bill_data field from the reply's bill_data object and overlays the room and header values on it.
 * It then hands the result to initData, which fills each row and hides the invoice rows that have
 * no value. The only interaction is the back button.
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
import com.quaridor.bean.bean.Invoice;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.yab.BaseActivity;
import com.quaridor.yab.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillDetail2Activity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView back;
    /**
     * Starts null and is assigned only in handler, so initData never runs before a reply with
     * state "1". The Bill_data extra read in getdata is used only for its id.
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
    TextView style;
    TextView zhifu_time;
    TextView fapiao_info;
    private TextView invoice_type;//发票类型
    private TextView contacts;//联系人
    private TextView telephone;//电话
    private TextView delivery_way;//快递方式
    private TextView delivery_time;//自取时间
    /**
     * Row for the second bill item; initData shows or hides it only when the item list is
     * non-empty.
     */
    private RelativeLayout mRlWeiShengFei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billdetail2_activity);
        // init must run before getdata: xutils1 reads context for the stored credentials, and the
        // reply writes into the views that init looks up.
        init();
        getdata();
        setListener();
    }

    /**
     * Picks the id to request, and the Bill_data extra wins over the bill_id extra. With neither
     * extra, no request is sent, the dialog is never shown and the layout keeps its default text.
     */
    private void getdata() {
        Intent intent = getIntent();
        Bill_data billData = (Bill_data) intent.getSerializableExtra("Bill_data");
        String bill_id = intent.getStringExtra("bill_id");
        if (billData != null) {
            // Closed again in the -178 branch of handler, or by xutils1 when no request is sent.
            dialog.show();
            xutils1(billData.getBills_id());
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
            // Both credentials fall back to an empty string when nothing is stored, so the keys
            // are always present in the request.
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("bills_id", string);
            map.toString();
            // The reply is delivered to handler tagged -178, which is the only code handleMessage
            // acts on.
            Futil.xutils(Command.TextUrl, map, handler, -178);
        } else {
            ToastUtil.show("无网络");
            dialog.dismiss();
        }

    }

    private void setListener() {
        context = this;
        back.setOnClickListener(this);
    }

    private void init() {
        context = this;
        back = (ImageView) findViewById(R.id.back);
        zhangdan_id = (TextView) findViewById(R.id.zhangdanhao);
        address = (TextView) findViewById(R.id.address);
        yezhu_name = (TextView) findViewById(R.id.name);
        area = (TextView) findViewById(R.id.area);
        wuyefei = (TextView) findViewById(R.id.wuyefei);
        weishengfei = (TextView) findViewById(R.id.weishengfei);
        wuye_time = (TextView) findViewById(R.id.wuye_time);
        weisheng_time = (TextView) findViewById(R.id.weisheng_time);
        total = (TextView) findViewById(R.id.amount);
        style = (TextView) findViewById(R.id.style);
        zhifu_time = (TextView) findViewById(R.id.zhifu_time);
        fapiao_info = (TextView) findViewById(R.id.fapiao_info);
        invoice_type = (TextView) findViewById(R.id.invoice_type);
        contacts = (TextView) findViewById(R.id.contacts);
        telephone = (TextView) findViewById(R.id.telephone);
        delivery_way = (TextView) findViewById(R.id.delivery_way);
        delivery_time = (TextView) findViewById(R.id.delivery_time);
        mRlWeiShengFei = (RelativeLayout) findViewById(R.id.rl_weishengfei);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * initData updates the views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -178) {
                // Dismissed before parsing, so a malformed reply still closes the progress dialog.
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // getString throws JSONException when state is missing, and the catch then
                    // skips all parsing. Any state other than "1" leaves Bill_data as it was.
                    String state = obj.getString("state");
                    if (state.equals("1")) {
                        JSONObject return_data = obj.optJSONObject("return_data");
                        JSONObject bill_data = return_data.optJSONObject("bill_data");
                        // With no bill_data object an empty Bill_data is used, so the room and
                        // header values below still fill what they can.
                        Bill_data = bill_data != null ? new Gson().fromJson(bill_data.toString(), Bill_data.class) : new Bill_data();
                        JSONObject room = return_data.optJSONObject("room");
                        // Room values overwrite the parsed ones only when non-empty; for example,
                        // an empty owner_name keeps the name taken from bill_data.
                        if (room != null) {
                            String owner_name = room.optString("owner_name");
                            if (!TextUtils.isEmpty(owner_name)) {
                                Bill_data.setOwner_name(owner_name);
                            }
                            String building_area = room.optString("building_area");
                            if (!TextUtils.isEmpty(building_area)) {
                                Bill_data.setBuilding_area(building_area);
                            }
                            String address = room.optString("address");
                            if (!TextUtils.isEmpty(address)) {
                                Bill_data.setRoom_address(address);
                            }
                            // is_pay is read from return_data, not from room, yet only when a room
                            // object is present.
                            String is_pay = return_data.optString("is_pay");
                            if (!TextUtils.isEmpty(is_pay)) {
                                Bill_data.setIs_pay_all(is_pay);
                            }
                        }
                        // These three use getString, so a missing key throws into the catch.
                        // Bill_data is already assigned by then, so initData below still shows the
                        // partial data.
                        Bill_data.setBill_no(return_data.getString("bill_no"));
                        Bill_data.setIs_refund(return_data.getString("is_refund"));
                        Bill_data.setPay_type(return_data.getString("pay_type"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 请求失败时没有账单数据
                if (Bill_data != null) {
                    initData();
                }
                // Other message codes reach only the superclass call made above.
                return;
            }

        }
    };

    /**
     * Copies Bill_data into the views. Most rows are written only when their value is non-empty
     * and keep the layout's text otherwise; the paid time is always written.
     */
    private void initData() {
        String bill_no = Bill_data.getBill_no();
        if (!TextUtils.isEmpty(bill_no)) {
            zhangdan_id.setText("账单号:" + bill_no);
        }
        String room_address = Bill_data.getRoom_address();
        if (!TextUtils.isEmpty(room_address)) {
            address.setText(room_address);
        }
        String owner_name = Bill_data.getOwner_name();
        if (!TextUtils.isEmpty(owner_name)) {
            yezhu_name.setText(owner_name);
        }

        String building_area = Bill_data.getBuilding_area();
        if (!TextUtils.isEmpty(building_area)) {
            area.setText("缴费面积:" + building_area + "平米");
        }
        // Only the first two items are shown: item 0 in the fee row and item 1 in the optional
        // row; later items are ignored. With an empty or null list, neither row nor the optional
        // row's visibility changes.
        List<Bill_content> bill_contents = Bill_data.getBill_contents();
        if (bill_contents != null && bill_contents.size() > 0) {
            Bill_content bill_content = bill_contents.get(0);
            String cost_name = bill_content.getCost_name();
            String cost_fee = bill_content.getCost_fee();
            // The fee line needs both name and fee; for example, name A and fee 120.00 give
            // "A:120.00". The expiry is checked separately.
            if (!TextUtils.isEmpty(cost_name) && !TextUtils.isEmpty(cost_fee)) {
                wuyefei.setText(cost_name + ":" + cost_fee);
            }
            String expire_data = bill_content.getExpire_data();
            if (!TextUtils.isEmpty(expire_data)) {
                wuye_time.setText(expire_data + "到期");
            }
            // The second item is written without the emptiness checks used for the first.
            if (bill_contents.size() > 1) {
                Bill_content bill_content1 = bill_contents.get(1);
                weishengfei.setText(bill_content1.getCost_name() + ":" + bill_content1.getCost_fee());
                weisheng_time.setText(bill_content1.getExpire_data() + "到期");
                mRlWeiShengFei.setVisibility(View.VISIBLE);
            }else {
                mRlWeiShengFei.setVisibility(View.GONE);
            }
        }
        String amount = Bill_data.getAmount();
        if (!TextUtils.isEmpty(amount)) {
            total.setText("￥" + amount + "元");
        }
        // Each listed code maps to a fixed label; "4" and any unlisted code leave the style text
        // unchanged.
        String pay_type = Bill_data.getPay_type();
        if (!TextUtils.isEmpty(pay_type)) {
            if (pay_type.equals("1")) {
                style.setText("支付方式:微信");
            } else if (pay_type.equals("2")) {
                style.setText("支付方式:支付宝");
            } else if (pay_type.equals("3")) {
                style.setText("支付方式:银联");
            } else if (pay_type.equals("5")) {
                style.setText("支付方式:现金货到付款");
            } else if (pay_type.equals("6")) {
                style.setText("支付方式:POSS机");
            } else if (pay_type.equals("7")) {
                style.setText("支付方式:支票");
            }
        }

        zhifu_time.setText("支付时间:" + Bill_data.getPaid_time());
        Invoice invoice = Bill_data.getInvoice();
        // With no invoice object, none of the invoice rows is touched.
        if (invoice != null) {
            if (!TextUtils.isEmpty(invoice.getIs_need_invoice())) {
                // Only "Y" shows the invoice rows. Each row is shown with its label when its value
                // is non-empty and hidden otherwise; for example, a title ABC shows "发票抬头:ABC".
                if (invoice.getIs_need_invoice().equals("Y")) {
                    String invoice_title = invoice.getInvoice_title();
                    if (!TextUtils.isEmpty(invoice_title)) {
                        fapiao_info.setText("发票抬头:" + invoice_title);
                        fapiao_info.setVisibility(View.VISIBLE);
                    } else {
                        fapiao_info.setVisibility(View.GONE);
                    }
                    // These locals share names with the view fields, hence the this. prefix on the
                    // views.
                    String invoice_type = invoice.getInvoice_type();
                    if (!TextUtils.isEmpty(invoice_type)) {
                        this.invoice_type.setText("发票类型:" + invoice_type);
                        this.invoice_type.setVisibility(View.VISIBLE);
                    } else {
                        this.invoice_type.setVisibility(View.GONE);
                    }
                    String contacts = invoice.getContacts();
                    if (!TextUtils.isEmpty(contacts)) {
                        this.contacts.setText("联系人:" + contacts);
                        this.contacts.setVisibility(View.VISIBLE);
                    } else {
                        this.contacts.setVisibility(View.GONE);
                    }
                    String telephone = invoice.getTelephone();
                    if (!TextUtils.isEmpty(telephone)) {
                        this.telephone.setVisibility(View.VISIBLE);
                        this.telephone.setText("电话:" + telephone);
                    } else {
                        this.telephone.setVisibility(View.GONE);
                    }
                    String delivery_way = invoice.getDelivery_way();
                    if (!TextUtils.isEmpty(delivery_way)) {
                        this.delivery_way.setText("快递方式:" + delivery_way);
                        this.delivery_way.setVisibility(View.VISIBLE);
                    } else {
                        this.delivery_way.setVisibility(View.GONE);
                    }
                    String delivery_time = invoice.getDelivery_time();
                    if (!TextUtils.isEmpty(delivery_time)) {
                        this.delivery_time.setText("自取时间:" + delivery_time);
                        this.delivery_time.setVisibility(View.VISIBLE);
                    } else {
                        this.delivery_time.setVisibility(View.GONE);
                    }
                } else {
                    // For any other flag, only the title row's text changes; the other invoice
                    // rows keep their layout visibility.
                    fapiao_info.setText("不需要发票");
                }
            } else {
                fapiao_info.setText("不需要发票");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // setListener registers only the back button here, so this is the single case.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
