/*
 * Runs the launch screen. onCreate clears pending push notifications, loads the layout and wires
 * the banner and countdown in init(). Each onResume either shows a non-cancelable "yinsi" dialog
 * until its accept button stores "Y", or calls next(). next() uses the isStart flag so that only
 * its first call sets up the ads stored under "openAD". Navigation then comes from message 321,
 * the countdown, a banner click or the skip click. They share canTiao so that message 321 and the
 * countdown finish stop routing once another path has opened the next screen.
 */
package com.quaridor.yab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaridor.bean.ADBean;
import com.quaridor.control.Action;
import com.quaridor.control.CountdownView;
import com.quaridor.discovery.shopping.IntegralMall;
import com.quaridor.discovery.shopping.OrganicFood;
import com.quaridor.discovery.shopping.Store;
import com.quaridor.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.quaridor.lly.LlyVipDetailActivity;
import com.quaridor.loginactivity.ProtocolActivity;
import com.quaridor.loginactivity.RegistActivity;
import com.quaridor.my.collection.CommodityOrder;
import com.quaridor.my.setup.PlayVideoActivityTwo;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.wuye.BillDetailActivity;
import com.quaridor.wuye.NoticeDetailActivity;
import com.quaridor.wuye.RepairInfoActivity1;
import com.quaridor.yunchart.logoin.LogoutHelper;
import com.quaridor.yunchart.ovactivity.FriRequestActivity;
import com.quaridor.yunchart.ovactivity.GuanZhu2Activity;
import com.quaridor.yunchart.utils.CallDoorUtils;
import com.quaridor.yunchart.utils.JUFENGUtils;
import com.quaridor.yunchart.utils.SealAppContext;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.push.RongPushClient;

import java.util.ArrayList;
import java.util.List;

public class OnStartActivity extends BaseActivity{
    /**
     * Assigned when the instance is built, so every listener, runnable and the handler refer to
     * this activity through it.
     */
    private Context context= this;
    /**
     * Gate checked by message 321 and the countdown finish. Banner clicks, skip clicks, the
     * countdown finish and onDestroy clear it, so later triggers return early.
     */
    boolean canTiao=true;
    private ImageView mStartImg;
    private Banner mBanner;
    /**
     * Image URLs handed to the banner, rebuilt from mAdBeen on the first next() call and kept in
     * the same order so a click position indexes mAdBeen.
     */
    private List<String> mList = new ArrayList<>();
    private List<ADBean> mAdBeen;
    private CountdownView mCount;
    private Dialog mAlertDialog;
    /**
     * True from onCreate until the first next() call or onDestroy, so ad setup happens at most
     * once per instance.
     */
    private boolean isStart;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        RongPushClient.clearAllPushNotifications(context);
//取消所有推送(控制此方法调用的位置，不能影响正常推送)
        CallDoorUtils.getInstance().cancelPushMessage();
        setContentView(R.layout.onstart_activity);
        // Stores 10.0f under "alpha" on every launch, whatever value was there before.
        SharedPreUtils.putFloat("alpha" ,10.0f,context);
        isStart = true;
        canTiao = true;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "onstart" preferences hold both the "yinsi" and "wel" flags read in this class.
        final SharedPreferences sp = getSharedPreferences("onstart", MODE_PRIVATE);
        String yinsi = sp.getString("yinsi", "");

        // Any non-empty stored value counts as accepted. Only the dialog's accept button ever
        // writes it.
        if (!TextUtils.isEmpty(yinsi)){
            next();
        }else {
            mAlertDialog = new Dialog(context, R.style.yinsi);
            mAlertDialog.setCancelable(false);
            mAlertDialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(context).inflate(R.layout.yinsi, null);
            mAlertDialog.setContentView(view);
            TextView content = (TextView) view.findViewById(R.id.content);
            String s = getString(R.string.yinsi);
            // The yinsi string must contain 《 before 》. The span runs from the first 《 through the
            // first 》; with 《 at 5 and 》 at 9 it covers 5 to 10, so index2+1 includes the closing
            // bracket.
            int index = s.indexOf("《");
            int index2 = s.indexOf("》");
            SpannableStringBuilder spanText = new SpannableStringBuilder(s);
            spanText.setSpan(new TextClick(), index, index2+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spanText);
            content.setMovementMethod(LinkMovementMethod.getInstance());
            view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously before next() runs, so an onResume that comes
                    // after this one already finds the flag and skips the dialog.
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("yinsi","Y");
                    edit.commit();
                    next();

                    mAlertDialog.dismiss();
                }
            });
            view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining ends the whole process rather than just this activity.
                    System.exit(0);
                    mAlertDialog.dismiss();
                }
            });
            // onPause dismisses this dialog and onResume builds a new one while the flag is still
            // empty, so the dialog comes back on every resume until accepted.
            mAlertDialog.show();
        }
        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
    }

    /**
     * First call after onCreate chooses between the ad flow and direct routing. Any later call,
     * from a repeat onResume, just schedules message 321.
     */
    private void next() {
        if (isStart){
            isStart = false;
            String string = SharedPreUtils.getString("openAD",context);
            if (TextUtils.isEmpty(string)){
                // No stored ads: route after 700 ms through the handler.
                handler.sendEmptyMessageDelayed(321,700);
            }else {
                mAdBeen = ADBean.arrayADBeanFromData(string);
                // Only the first ad's image URL is checked. Later entries are added even if their
                // URL is empty.
                if (mAdBeen==null||mAdBeen.size()==0||TextUtils.isEmpty(mAdBeen.get(0).getImg_url())){
                    handler.sendEmptyMessageDelayed(321,700);
                }else {
                    if (!mList.isEmpty()){
                        mList.clear();
                    }
                    for(int i=0;i<mAdBeen.size();i++){
                        ADBean b = mAdBeen.get(i);
                        mList.add(b.getImg_url());
                    }
                    // The countdown is one banner pass (3000 per image, matching setDelayTime)
                    // minus 200. With 3 ads that is 3*3000-200 = 8800.
                    mCount.setTime(mList.size()*3000-200);
                    mBanner.setImages(mList);

                    // Uses the same 700 delay as the no-ad path. This runnable does not check
                    // canTiao.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences sharedPreferences = getSharedPreferences("onstart", Context.MODE_PRIVATE);
                            String string = sharedPreferences.getString("wel","");
                            // A missing "wel" reads as "", which lands in the else branch: "1" is
                            // stored and the guide screen opens, so the guide shows only once.
                            if (string.equals("1")) {
                                String member_id = SharedPreUtils.getString("member_id", "", context);
                                if (!TextUtils.isEmpty(member_id)) {
                                    // Shows the countdown, starts the banner and hides the static
                                    // image. Leaving this screen now waits for the countdown
                                    // finish, a skip click or a banner click.
                                    mCount.setVisibility(View.VISIBLE);
                                    mCount.star();
                                    mBanner.start();
                                    mStartImg.setVisibility(View.GONE);


                                } else {
                                    // No stored member_id means the user is logged out and sent to
                                    // registration.
                                    LogoutHelper.logout(getApplicationContext());
                                    startActivity(new Intent(context, RegistActivity.class));
                                    finish();
                                }
                            } else {
                                //进入引导页
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString("wel", "1");
                                edit.commit();
                                final Intent intent = new Intent(context, WelcomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    },700);
                }
            }
        }else {
            // Repeat resumes skip ad setup and route directly after 700 ms.
            handler.sendEmptyMessageDelayed(321,700);
        }
    }

    /**
     * Clickable span over the bracketed title in the dialog text. It opens ProtocolActivity with
     * flag "1".
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, ProtocolActivity.class);
            intent.putExtra("flag","1");
            startActivity(intent);
        }

        /**
         * 重写此方法，设置文本的状态
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces ClickableSpan's default drawing without calling super, so the text takes
            // the meilin color and is not underlined.
            ds.setColor(ContextCompat.getColor(OnStartActivity.this,R.color.meilin));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on every pause; onResume recreates it if the flag is still unset.
        if (mAlertDialog!=null){
            mAlertDialog.dismiss();
        }
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // A 321 message still queued after destroy is delivered but returns early because canTiao
        // is now false.
        canTiao = false;
        isStart = false;
        super.onDestroy();
    }
    /**
     * Created in a field initializer with no looper argument, so it runs on the thread that built
     * the activity. It only acts on what == 321.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 321) {
                if(!canTiao){
                    return;
                }
                SharedPreferences sharedPreferences = getSharedPreferences("onstart", Context.MODE_PRIVATE);
                String string = sharedPreferences.getString("wel","");
                if (string.equals("1")) {
                    String member_id = SharedPreUtils.getString("member_id", "",  context);
                    if (!TextUtils.isEmpty(member_id)) {
                        // false means onRongLogin has already opened another screen and finished,
                        // so nothing more is started.
                        if (!onRongLogin())
                            return;
                       startActivity(new Intent(OnStartActivity.this.context, HomeActivity.class));
                       finish();


                    } else {
                        LogoutHelper.logout(getApplicationContext());
                        startActivity(new Intent(context, RegistActivity.class));
                        finish();
                    }
                } else {
                    //进入引导页
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("wel", "1");
                    edit.commit();
                    final Intent intent = new Intent(context, WelcomeActivity.class);
                    startActivity(intent);
                }
                // Runs after every branch above, including the guide branch that does not finish
                // by itself.
                finish();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Empty body, so back presses are ignored on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returns true only when a non-empty "chat_pwd" is stored, after passing it to RongIM.connect
     * as the token. Otherwise it logs out and opens Home (if "save_login_state" is "1"),
     * registration, or, when "wel" is not yet "1", the guide. It then finishes and returns false.
     * Callers must stop on false so no second screen is started.
     */
    private boolean onRongLogin() {
        //登录点呼
        JUFENGUtils.getInstance().loginCallPhone();
        String chat_pwd = SharedPreUtils.getString("chat_pwd", OnStartActivity.this.context);
        if(!TextUtils.isEmpty(chat_pwd)) {

            RongIM.connect(chat_pwd, SealAppContext.getInstance().getConnectCallback());
            JUFENGUtils.getInstance().loginCallPhone();
            return true;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("onstart", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("wel", "");
        if (string.equals("1")) {
            LogoutHelper.logout(getApplicationContext());
            String string1 =SharedPreUtils.getString("save_login_state","",context);
            if(string1.equals("1")){
                startActivity(new Intent(context, HomeActivity.class));
            }else{
                startActivity(new Intent(context, RegistActivity.class));
            }

            finish();
        } else {
            //进入引导页
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("wel", "1");
            edit.commit();
            final Intent intent = new Intent(context, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    /**
     * Wires the banner, its image loader and the countdown. It must run after setContentView
     * because it looks views up by id.
     */
    private void init() {
        mStartImg = (ImageView) findViewById(R.id.imageView);
        mBanner = (Banner) findViewById(R.id.banner);
        mBanner.setViewPagerIsScroll(true);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // mAdBeen stays null until next() loads ads, so clicks before that do nothing.
                if (mAdBeen !=null){
                    if (!onRongLogin()) {
                        return;
                    }
                    // Home is started before the ad's target so the target opens on top of it.
                    // Clearing canTiao stops the countdown finish from opening Home again.
                    startActivity(new Intent(context,HomeActivity.class));
                    canTiao = false;
                    ADBean b = mAdBeen.get(position);
                    String name = b.getOpen_type();
                    if(!TextUtils.isEmpty(name)) {
                        // open_type "3" plays ad_url as a video. "1" or "2" dispatch on app_key,
                        // with app_id passed as the target's extra. Any other type leaves only
                        // Home opened.
                        if (name.equals("3")) {
                            //打开视频
                            Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                            intent.putExtra("from","wangzhi");
                            intent.putExtra("url", b.getAd_url());
                            context.startActivity(intent);
                        } else if (!TextUtils.isEmpty(name) && (name.equals("1") || name.equals("2"))) {
                            String app_key = b.getApp_key();
                            String app_id = b.getApp_id();
                            if (app_key.equals("304")) {
                                //---维修
                                Intent intent = new Intent(context, RepairInfoActivity1.class);
                                intent.putExtra("repair_id", app_id);
                                context.startActivity(intent);
                            } else if (app_key.equals("2")) {
                                //停车
                                Intent intent = new Intent(context, LlyVipDetailActivity.class).putExtra("id", app_id).putExtra("location", "")
                                        .putExtra("member_id", "");
                                context.startActivity(intent);
                            } else if (app_key.equals("305")) {
                                //我的订单
                                Intent intent = new Intent(context, CommodityOrder.class);
                                context.startActivity(intent);
                            } else if (app_key.equals("4")) {
                                //好友邀请	4
                                Intent intent = new Intent(context, FriRequestActivity.class);
                                context.startActivity(intent);
                            } else if (app_key.equals("3")) {
                                //关注微聊	3
                                Intent intent = new Intent(context, GuanZhu2Activity.class);
                                context.startActivity(intent);
                            } else if (app_key.equals("129")) {
                                Intent intent = new Intent(context, NoticeDetailActivity.class);
                                intent.putExtra("article_id", app_id);
                                context.startActivity(intent);
                            } else if (app_key.equals("200")) {
                                //积分商城	200
                                Intent intent = new Intent(context, IntegralMall.class);
                                context.startActivity(intent);
                            } else if (app_key.equals("201")) {
                                //免费馆	201
                                Intent intent = new Intent(context, OrganicFood.class);
                                intent.putExtra("sign", "free");
                                context.startActivity(intent);
                            } else if (app_key.equals("203")) {
                                //特色馆	203
                                Intent intent = new Intent(context, OrganicFood.class);
                                intent.putExtra("sign", "buy");
                                context.startActivity(intent);
                            } else if (app_key.equals("204")) {
                                //有机馆	204
                                Intent intent = new Intent(context, OrganicFood.class);
                                intent.putExtra("sign", "organic");
                                context.startActivity(intent);
                            } else if (app_key.equals("205")) {
                                //进口馆	205
                                Intent intent = new Intent(context, OrganicFood.class);
                                intent.putExtra("sign", "import");
                                context.startActivity(intent);
                            } else if (app_key.equals("206")) {
                                //地域馆	206
                                Intent intent = new Intent(context, OrganicFood.class);
                                intent.putExtra("sign", "area");
                                context.startActivity(intent);
                            } else if (app_key.equals("301")) {
                                //小店
                                if (!TextUtils.isEmpty(app_id)) {
                                    Intent intent = new Intent(context, Store.class);
                                    intent.putExtra("sellerId", app_id);
                                    context.startActivity(intent);
                                }
                            } else if (app_key.equals("303")) {
                                // app_key "303" hands app_id to any app that can view it as a URI,
                                // in a new task kept out of recents.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(app_id + "");
                                intent.setData(content_url);
                                intent.setFlags(	Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                context.startActivity(intent);
                            } else if (app_key.equals("5")) {
                                if (!TextUtils.isEmpty(app_id)) {
                                    Intent intent = new Intent(context, BillDetailActivity.class);
                                    intent.putExtra("bill_id", app_id);
                                    context.startActivity(intent);
                                }
                            } else if (app_key.equals("302")) {
                                Intent intent = new Intent(context, DetailSortActivity.class);
                                intent.putExtra("goods_id", app_id);
                                context.startActivity(intent);
                            } else if (app_key.equals("55")) {
                                //邻里
                                Intent i = new Intent();
                                i.setAction("shaxinshouye");
                                context.sendBroadcast(i, "com.quaridor.yab.permission.MeiLinReceiver");
                                if (!HomeActivity.isForeground) {
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    context.startActivity(intent);
                                }
                            }

                        }
                    }
                    // Finishes for every ad type, including unmatched app_key values.
                    finish();
                }
            }
        });
        mBanner.setBannerStyle(2);
        // Glide caches every version on disk and displays with no animation or transform. Both
        // listener methods return false, so Glide still sets the image itself. Load failures are
        // only logged under "lodimage".
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide
                        .with( context )
                        .load( path )
                        .diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Object, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Log.d("lodimage",e+"---"+model+"----"+isFirstResource);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {


                        return false;
                    }
                }).dontAnimate().dontTransform()
                        .into( imageView );
            }
        });
        // Each banner image stays 3000, the same per-image figure used for the countdown length in
        // next().
        mBanner.setDelayTime(3000);

        mCount = (CountdownView) findViewById(R.id.countView);
        // Hidden until next() starts the ad flow.
        mCount.setVisibility(View.GONE);
        mCount.setProgressColor(getResources().getColor(R.color.meilin));
        // Navigates only while canTiao is set, so the countdown ending after a click has already
        // routed does nothing.
        mCount.setOnFinishAction(new Action() {
            @Override
            public void onAction() {
                if (canTiao){
                    if (!onRongLogin()) {
                        return;
                    }
                    startActivity(new Intent(context,HomeActivity.class));
                    finish();
                    canTiao = false;
                }
            }
        });
        // Skip click routes to Home at once without checking canTiao, then clears it so the
        // countdown finish cannot route again.
        mCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onRongLogin()) {
                    return;
                }
                startActivity(new Intent(context,HomeActivity.class));
                canTiao = false;
                finish();
            }
        });
    }
}
