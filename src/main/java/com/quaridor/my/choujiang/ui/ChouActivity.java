/*
 * Runs a daily lottery screen: each time the screen resumes it loads the rules, the remaining draw
 * count and recent winners, then scrolls one masked winner line into the list every 1.5 seconds.
 * Tapping start checks the cached draw count, disables the button, shows a wait dialog and asks
 * for a save token; mTag decides whether that token is used for a draw request or a claim request.
 * A draw reply maps the coupon amount to a disk slot and spins the disk. When the spin ends on a
 * prize slot, a popup offers sharing, which claims the coupon with a fresh token. Every network
 * reply comes back through mHandler, keyed by its message code.
 */
package com.quaridor.my.choujiang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.HongBaoShareBean;
import com.quaridor.bean.HongBaoXiangQing;
import com.quaridor.bean.bean.Community;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.my.choujiang.view.LotteryDisk;
import com.quaridor.my.choujiang.view.MyRecyclerView;
import com.quaridor.my.choujiang.view.ScrollSpeedLinearLayoutManger;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.StringUtil;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChouActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvStart;
    private LotteryDisk mChou;
    private PopupWindow mPopupWindow;
    private MyRecyclerView mRec;
    private ChouRecyclerViewAdapter mAdapter;
    private List<String> mStrings;
    private TextView mCishu;
    private Context context;
    private CommunitDao mCommunitDao;
    private HongBaoXiangQing mHongBaoXiangQing;
    private List<HongBaoXiangQing.ReturnDataBean.WinnerBean> mWinner;
    private TextView mGuiZe;
    private String mCoupon_id;
    private MyDialog mMyDialog;
    private String mCoupon_name;
    private String mCoupon_amount;
    private String mShare_url;
    private String mShare_intro;
    private String mShare_title;
    private String mShare_img;
    /**
     * Index into mWinner of the last winner line shown; reset to 0 when winner data loads, then
     * advanced by each 1999 tick.
     */
    private int winnerIndex = 1;
    /**
     * Labels indexed by disk slot; the order must match the amount-to-slot switch in the -200
     * branch, e.g. amount "100" gives slot 2, which is "100元" here.
     */
    private String[] slotLabels=new String[]{"谢谢参与","10元","100元","2元","50元","5元"};
    /**
     * Dispatches on msg.what: 100 is a finished spin, 1999 is the winner ticker, and the negative
     * codes are replies to the lottery info, draw, claim and save-token requests.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // arg1 is the stopped disk position, which endAnimation posts only when it is
                // non-zero.
                case 100:
                    int jiangpin = msg.arg1;
                    showRedHot(slotLabels[jiangpin]);
                    break;
                // Self-rescheduling ticker that cycles through the winners modulo the list size,
                // e.g. with 3 winners it shows indices 1, 2, 0, 1 and so on. It is first scheduled
                // from the -199 branch only when the list is non-empty. It stops only through
                // removeMessages.
                case 1999: {
                    winnerIndex++;
                    int i = winnerIndex % mWinner.size();
                    HongBaoXiangQing.ReturnDataBean.WinnerBean winnerBean = mWinner.get(i);
                    gengxinhuojiang(winnerBean);
                    mHandler.sendEmptyMessageDelayed(1999, 1500);
                    break;
                }
                case -199: {
                    JSONObject o = (JSONObject) msg.obj;
                    mHongBaoXiangQing = HongBaoXiangQing.objectFromData(o.toString());
                    mGuiZe.setText(mHongBaoXiangQing.getReturn_data().getRules());
                    String times = mHongBaoXiangQing.getReturn_data().getTimes();
                    // The count is cached so onClick can refuse a draw without a network round
                    // trip.
                    SharedPreUtils.putString("times", times, context);
                    mCishu.setText(times);
                    mWinner = mHongBaoXiangQing.getReturn_data().getWinner();
                    if (mWinner.size() > 0) {
                        winnerIndex = 0;
                        HongBaoXiangQing.ReturnDataBean.WinnerBean winnerBean = mWinner.get(winnerIndex);
                        gengxinhuojiang(winnerBean);
                        // onResume repeats this request, so any pending tick is cleared first;
                        // otherwise each resume would start another ticker running in parallel.
                        mHandler.removeMessages(1999);
                        mHandler.sendEmptyMessageDelayed(1999, 1500);
                    }
                    break;
                }
                // Reply to the claim request started from the popup's share button.
                case -201: {
                    JSONObject o = (JSONObject) msg.obj;
                    mMyDialog.dismiss();
                    String state = o.optString("state");

                    if (state.equals("1")) {
                        HongBaoShareBean hongBaoShareBean = HongBaoShareBean.objectFromData(o.toString());
                        HongBaoShareBean.ReturnDataBean returnDataBean = hongBaoShareBean.getReturn_data();
                        // The claim reply's bean gets its name and amount from the fields stored
                        // by the last draw reply before it is passed on.
                        returnDataBean.setCoupon_amount(mCoupon_amount);
                        returnDataBean.setCoupon_name(mCoupon_name);
                        ToastUtil.show(returnDataBean.getInfo());
                        // The share screen opens only when the server flags the coupon as
                        // shareable with "Y".
                        if (returnDataBean.getIs_share_coupon().equals("Y")) {
                            Intent intent = new Intent(context, FenXiangChouActivity.class);
                            intent.putExtra("bean", returnDataBean);
                            startActivity(intent);
                        }
                    } else if (state.equals("0")) {
                        ToastUtil.show(o.optString("return_data"));
                    }
                    break;
                }
                // Reply to the draw request. On success the start button stays disabled until the
                // disk animation ends; on any other state it is re-enabled here.
                case -200: {
                    JSONObject o = (JSONObject) msg.obj;
                    mMyDialog.dismiss();
                    String state = o.optString("state");
                    if (state.equals("1")) {
                        JSONObject return_data = o.optJSONObject("return_data");
                        if (return_data != null) {
                            String times = return_data.optString("times");
                            SharedPreUtils.putString("times", times, context);
                            mCishu.setText(times);
                            JSONObject lottery = return_data.optJSONObject("lottery");
                            // These fields hold the won coupon for the popup text and for a later
                            // claim request.
                            mCoupon_id = lottery.optString("coupon_id");
                            mCoupon_name = lottery.optString("coupon_name");
                            mCoupon_amount = lottery.optString("coupon_amount");
                            // Slot 0 is used when the amount matches none of the cases, e.g. "20"
                            // leaves type 0, so the disk stops on slot 0 and no popup follows.
                            int type = 0;
                            //type 代表几号奖品
                            switch (mCoupon_amount) {
                                case "10":
                                    type = 1;
                                    break;
                                case "100":
                                    type = 2;
                                    break;
                                case "2":
                                    type = 3;
                                    break;
                                case "50":
                                    type = 4;
                                    break;
                                case "5":
                                    type = 5;
                                    break;
                            }
                            mChou.startRotate(type);


                        }
                    } else if (state.equals("0")) {
                        mIvStart.setEnabled(true);
                        ToastUtil.show(o.optString("return_data"));
                    } else {
                        mIvStart.setEnabled(true);
                    }
                    break;
                }
                // Reply to the save-token request. State "1" passes the token to the draw or the
                // claim request according to mTag. State "4" asks for a token again. Any other
                // state ends the wait and re-enables the button. A parse error is only logged.
                case -10000: {
                    JSONObject o = (JSONObject) msg.obj;
                    try {
                        String state = o.getString("state");
                        if (state.equals("1")) {
                            String save_token = o.getJSONObject("return_data").getString("save_token");
                            if (mTag == 0) {
                                dianjichoujang(save_token);
                            } else if (mTag == 1) {
                                dianjilingjang(save_token);
                            }

                        } else if (state.equals("4")) {
                            getSave();
                        } else {
                            mMyDialog.dismiss();
                            mIvStart.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Adds one winner line only when the phone passes StringUtil.checkPhoneNum. It keeps the first
     * three characters and everything from index 7 on, e.g. "13812345678" becomes "138****5678".
     * It then scrolls the list to the new last item.
     */
    private void gengxinhuojiang(HongBaoXiangQing.ReturnDataBean.WinnerBean winnerBean) {
        if (winnerBean != null) {
            String mobile_phone = winnerBean.getMobile_phone();
            if (StringUtil.checkPhoneNum(mobile_phone)) {
                String maskedPhone = mobile_phone.substring(0, 3) + "****" + mobile_phone.substring(7, mobile_phone.length());
                mStrings.add("恭喜" + maskedPhone + "获得" + winnerBean.getCoupon_amount() + "元红包");
                mAdapter.notifyItemChanged(mStrings.size() - 1);
                mRec.smoothScrollToPosition(mAdapter.getItemCount() - 1);

            }
        }
    }

    /**
     * Clears pending ticker messages, because the 1999 loop would otherwise keep reposting itself
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(1999);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chou);
        context = this;
        // The wait dialog cannot be dismissed by an outside touch, so it stays up until a reply
        // branch or an offline path dismisses it.
        mMyDialog = DialogUtils.GetDialog(this);
        mMyDialog.setDText("请稍等...");
        mMyDialog.setCanceledOnTouchOutside(false);
        mCommunitDao = CommunitDao.getInstance(context);
        // initViews must run first, since it creates mStrings and mRec, which initData hands to
        // the adapter.
        initViews();
        initData();
    }


    /**
     * Reloads lottery info on every resume, e.g. after returning from the share screen, so the
     * count and winners stay current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        xutils();
    }


    /**
     * Builds the lottery-info request from the stored member id, the session key and the first
     * saved community. If the table is empty, the community and city ids are left out, and a
     * database error is only logged. Encrypt.setMap adds the module and action to the parameters,
     * and the reply arrives as -199.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            try {
                List<Community> communities = mCommunitDao.queryAll();
                if (communities.size() > 0) {
                    Community community = communities.get(0);
                    map.put("community_id", community.getCommunity_id());
                    map.put("city_id", community.getCity_id());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            Encrypt.setMap(map, "ml_api", "coupon", "lottery_draw");
            Futil.xutils(Command.TextUrl, map, mHandler, -199);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Draw request sent with a save token. Community ids come from getCalls, not queryAll, and use
     * the subd[...] keys. When offline, the start button is re-enabled so the user can retry.
     */
    public void dianjichoujang(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            try {
                List<Community> communities = mCommunitDao.getCalls();
                if (communities.size() > 0) {
                    Community community = communities.get(0);
                    map.put("subd[community_id]", community.getCommunity_id());
                    map.put("subd[city_id]", community.getCity_id());

                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            map.put("subd[from_type]", "RO");
            map.put("save_token", save_token);
            Encrypt.setMap(map, "ml_api", "coupon", "lottery_start");
            Futil.xutils(Command.TextUrl, map, mHandler, -200);
        } else {
            ToastUtil.show("无网络");
            mIvStart.setEnabled(true);
        }
    }

    /**
     * Claim request for mCoupon_id, which is set by the most recent draw reply. Any failure while
     * reading the first community, e.g. an empty list, sends city id "0" instead.
     */
    public void dianjilingjang(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("subd[mobile_phone]", SharedPreUtils.getString("mobile_phone", context));
            map.put("subd[coupon_id]", mCoupon_id);
            map.put("subd[from_type]", "RO");
            try {
                map.put("subd[city_id]", CommunitDao.getInstance(context).getCalls().get(0).getCity_id());
            } catch (Exception e) {
                map.put("subd[city_id]", "0");
            }
            map.put("save_token", save_token);
            Encrypt.setMap(map, "ml_api", "coupon", "lottery_receive");
            Futil.xutils(Command.TextUrl, map, mHandler, -201);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Starts the token step that comes before both the draw and the claim; the token arrives as
     * -10000. When offline, it ends the wait state that onClick or the share button began.
     */
    public void getSave() {
        if (Futil.isNetworkConnected()) {
            String saveString = Encrypt.getSaveString();
            Encrypt.GetSaveToken(saveString, mHandler, -10000);
        } else {
            ToastUtil.show("无网络");
            mIvStart.setEnabled(true);
            mMyDialog.dismiss();
        }
    }

    /**
     * Dims the whole window behind the popup (0.5) and is restored to 1 by the popup's dismiss
     * listener.
     */
    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        lp.alpha = bgAlpha;    //0.0-1.0

        getWindow().setAttributes(lp);

    }

    /**
     * Selects what the next save token is used for: 0 is a draw (set by the start button), 1 is a
     * claim (set by the popup's share button).
     */
    private int mTag = 0;

    /**
     * Shows the prize popup with the coupon name from the draw reply and the slot label passed in.
     * Close only dismisses it, while share dismisses it and starts a claim through getSave with
     * mTag 1.
     */
    private void showRedHot(String jiangpin) {
        View contentview = LayoutInflater.from(this).inflate(R.layout.redhot1, null);
        mPopupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        backgroundAlpha(0.5f);
        mPopupWindow.setOutsideTouchable(true);
        // 设置弹出窗体的动画效果
        mPopupWindow.setAnimationStyle(R.style.redhot);
        ImageView cancel = (ImageView) contentview.findViewById(R.id.cancel);
        TextView txt = (TextView) contentview.findViewById(io.rong.imkit.R.id.content);
        txt.setText(mCoupon_name);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        Button share = (Button) contentview.findViewById(R.id.share);
        TextView jine = (TextView) contentview.findViewById(R.id.jine);
        jine.setText(jiangpin);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mTag = 1;
                mMyDialog.show();
                getSave();
            }
        });
        // Outside touches are consumed while the popup is not focusable.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (!mPopupWindow.isFocusable()) {
                        return true;
                    }
                }
                return false;
            }
        });

        // Centred over the activity's content view; the dismiss listener is attached afterwards
        // but still restores the window alpha on any dismissal.
        mPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    private void initData() {
        mRec.setLayoutManager(new ScrollSpeedLinearLayoutManger(this, LinearLayoutManager.VERTICAL, false));
        // The adapter holds the same mStrings list that gengxinhuojiang appends to, so new lines
        // show once the adapter is notified.
        mAdapter = new ChouRecyclerViewAdapter(this, mStrings);
        mRec.setAdapter(mAdapter);


    }

    private void initViews() {
        mStrings = new ArrayList<>();
        mIvStart = (ImageView) findViewById(R.id.iv_start);
        mIvStart.setOnClickListener(this);
        mChou = (LotteryDisk) findViewById(R.id.ld_chou);
        // The button is re-enabled whenever a spin ends, and only a non-zero slot shows the prize
        // popup.
        mChou.setAnimationEndListener(new LotteryDisk.AnimationEndListener() {
            @Override
            public void endAnimation(int position) {
                mIvStart.setEnabled(true);
                if (position != 0) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 100;
                    msg.arg1 = position;
                    mHandler.sendMessage(msg);
                }
            }
        });
        mRec = (MyRecyclerView) findViewById(R.id.rec_neirong);
        findViewById(R.id.iv_qingqiu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCishu = (TextView) findViewById(R.id.tv_cishu);
        mGuiZe = (TextView) findViewById(R.id.guize);

    }

    /**
     * The draw count is read from the value cached by the info and draw replies; an empty or
     * non-positive count shows a toast and sends no request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start:
                String times = SharedPreUtils.getString("times", context);
                if (TextUtils.isEmpty(times) || Integer.parseInt(times) <= 0) {
                    ToastUtil.show("今日抽奖次数已用完!");
                } else {
                    mIvStart.setEnabled(false);
                    mMyDialog.show();
                    getSave();
                    mTag = 0;
                }
                break;

        }
    }


}
