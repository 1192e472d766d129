/*
 * Shows the user's integral screen: two tab pages of IntegralFragment in a ViewPager, plus a
 * full-width bottom dialog for sharing to social platforms. onCreate prepares the share API,
 * builds the views, shows a loading dialog, creates the tabs, wires the back button and requests
 * share content. Each onResume sends a sign-info request. Both requests go through Futil.xutils
 * with the same handler and are tagged with message codes -44 and -93. A -44 reply closes the
 * loading dialog, either at once or one second after showing the server's text. A -93 reply fills
 * the four share fields that every share button passes to ShareAction.
 */
package com.quaridor.my.integral;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.discovery.shopping.IntegralMall;
import com.quaridor.my.main.Recharge;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.R;
import com.quaridor.yunchart.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends AppCompatActivity implements View.OnClickListener {



    private LinearLayout  jipai;
    private ImageView jifendengji;
    private ImageView jifenguize;
    private ImageView jifenjilu;
    private ImageView jifenshangcheng;
    private ImageView chongzhijilu;
    private ImageView back;
    private ImageView zaixianchongzhi;
    private TextView fenxiang,quxiao;
    private Activity context;
    private Dialog selectDialog;
    private MyDialog dialog;

    TextView total_integral;

    TextView tody_integral ;

    TextView tomorrow_integral;

    TextView consecutive_days ;

    TextView next_level ;

    TextView also_need_integral ;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is kept in mShareAPI so onActivityResult can hand results back to the
        // share SDK.
        mShareAPI = UMShareAPI.get(this);
        setContentView(R.layout.my_integral_main);
        // Order matters here: initView sets context, mTabLayout and mViewPager. initData needs the
        // two views, and getShareData reads shared preferences through context.
        initView();
        initData();
        initListerner();
        getShareData();

    }

    /**
     * Builds two titles and two fragments from the same layout with mode 0 for the first page and
     * 1 for the second. Both lists are built in matching order, then handed to MyPagerAdapter.
     */
    private void initData() {

        List<String> titles = new ArrayList<>();
        titles.add("积分任务");
        titles.add("积分兑换");

        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            if (i == 0) {
                fragmentList.add(IntegralFragment.initIntegralFragment(R.layout.fragment_integral,0));
            } else {
                fragmentList.add(IntegralFragment.initIntegralFragment(R.layout.fragment_integral,1));
            }
        }
        MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, titles);

        mViewPager.setAdapter(mPagerAdapter);
        // This must come after setAdapter so the tabs are created from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initView() {
        // context must be set before any request, because both request methods read the user id
        // and session key through it.
        context = this;
        dialog = DialogUtils.GetDialog(this);
        mTabLayout = (TabLayout) findViewById(R.id.tt_tablayout_test);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_test);
        back = (ImageView) findViewById(R.id.back);
        // The loading dialog appears at once and stays until the -44 reply from the request sent
        // in onResume.
        dialog.show();
    }

    private void initListerner() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back closes the screen, five ids open other screens, and the
        // share id builds and shows the share dialog.
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.jifendengji:
                startActivity(new Intent(IntegralActivity.this, IntegralGrade.class));
                break;
            case R.id.jifenguize:
                startActivity(new Intent(IntegralActivity.this, IntegralRule.class));
                break;
            case R.id.jifenjilu:
                startActivity(new Intent(IntegralActivity.this, IntegralRecord.class));
                break;
            case R.id.jifenshangcheng:
                startActivity(new Intent(IntegralActivity.this, IntegralMall.class));
                break;
            case R.id.chongzhijilu:
                startActivity(new Intent(IntegralActivity.this, IntegralRechargeRecord.class));
                break;
            case R.id.zaixianzhongzhi:
                startActivity(new Intent(IntegralActivity.this, Recharge.class));
                break;
            case R.id.fenxiang:
                // If all four share fields are empty, the share content is requested again. The
                // request is asynchronous, so this tap still opens the dialog with the current
                // values, and only later taps see the refreshed ones.
                if (TextUtils.isEmpty(share_title) && TextUtils.isEmpty(share_content) && TextUtils.isEmpty(share_images) && TextUtils.isEmpty(share_url)) {
                    getShareData();
                }
                // A new dialog is made on each tap. Because it is not cancelable, the back key
                // does not close it; only the cancel text or a share choice does.
                selectDialog = new Dialog(IntegralActivity.this, R.style.pn_dialog);
                selectDialog.setCancelable(false);
                selectDialog.setContentView(R.layout.my_integral_share);
                Window dialogWindow = selectDialog.getWindow();
                // Bottom gravity with MATCH_PARENT width makes the dialog a full-width panel along
                // the bottom of the screen.
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
                dialogWindow.setAttributes(lp);
                quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                // share() looks up its buttons in the dialog's content, so it must run after
                // setContentView.
                share();
                selectDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 获取分享内容
     */
    public void getShareData() {
        // Encrypt.setMap seeds the map with the three route values. The user id and session key
        // come from shared preferences and default to an empty string. The reply arrives on
        // handler as what -93.
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "share", "share_reg");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.xutils(Command.TextUrl, map, handler, -93);
    }


    /**
     * 分享按钮
     */
    private void share() {
        /**
         * 新浪微博分享
         */
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                PlatformConfig.setSinaWeibo("12346", "123456");
                // Every platform button follows the same steps: close the dialog, then share the
                // same title, text, target URL and image through umShareListener. Only the
                // SHARE_MEDIA constant changes from button to button.
                new ShareAction(context).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        /**
         * 微信分享
         */
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        /**
         * 微信朋友圈分享
         */
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });

        /**
         * QQ分享
         */
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.dismiss();

                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        /**
         * qq空间分享
         */
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        /**
         * 美邻圈分享
         */
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button shares nothing; it shows a message and closes the dialog.
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();
            }
        });
    }


    /**
     * 分享监听
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Each callback toasts the platform name followed by a success, failure or cancel message.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(IntegralActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(IntegralActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(IntegralActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 2");
        /** attention to this below ,must add this**/
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 3");
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private String share_title;
    private String share_content;
    private String share_images;
    private String share_url;

    private UMShareAPI mShareAPI = null;

    /**
     * The handler is created while the activity is built on the main thread, so handleMessage runs
     * on the UI thread and can touch the dialog and views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Reply to the sign-info request: state "1" closes the loading dialog only if it is
            // still showing.
            if (msg.what == -44) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    if (state.equals("1")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        // Any other state puts the server's return_data text in the dialog and
                        // lets PostTime close it 1000 ms later.
                        dialog.setDText(json.getString("return_data"));
                        PostTime(1000, handler);
                    }


                } catch (JSONException e) {
                    // If the JSON is malformed, nothing closes the loading dialog here.
                    e.printStackTrace();
                }

            } else if (msg.what == -93) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");

                    // The fields change only on state "1". Otherwise they keep their previous
                    // values, which are null until the first successful reply.
                    if (state.equals("1")) {
                        JSONObject object = json.getJSONObject("return_data");
                        share_title = object.getString("title");
                        share_content = object.getString("content");
                        share_images = object.getString("images");
                        share_url = object.getString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.handleMessage(msg);
        }
    };


    @Override
    protected void onResume() {
        // This also runs on the first resume after onCreate, so its reply closes the dialog shown
        // in initView. Returning to the screen sends the request again without showing the dialog
        // again.
        xutils();
        super.onResume();
    }


    public void xutils() {
        // Builds a request like getShareData's, but with the sign/info route, and tags the reply
        // with what -44.
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "sign", "info");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.xutils(Command.TextUrl, map, handler, -44);
    }

    /**
     * Dismisses the dialog after the given delay in milliseconds
     */
    public void PostTime(long time, Handler handler) {
        // The runnable goes on the given handler's queue and closes the dialog once the delay has
        // passed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, time);
    }
}
