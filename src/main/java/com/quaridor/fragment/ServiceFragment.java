/*
 * Shows the property-service page for the first community stored in CommunitDao: its name in the
 * title bar, the property's phone, name, address and logo, and a menu list shown through
 * AppRootAdapter. onCreateView, onHiddenChanged and onActivityResult re-read that community and
 * call initData, which posts a menu request through Futil.xutils; the reply comes back to mHandler
 * as message -242. The static ShareConfig.mCommunityId holds the last community requested, so a
 * second call for the same one is skipped. getShareData posts a separate request answered as -243,
 * which builds a bottom share sheet whose buttons start ShareAction calls reporting to
 * umShareListener.
 */
package com.quaridor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.quaridor.applist.adapter.AppRootAdapter;
import com.quaridor.applist.bean.AppRootBean;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.util.DensityUtil;
import com.quaridor.util.Encrypt;
import com.quaridor.util.ShareConfig;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.StatusBarCompat;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.LoadPicture;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业服务
 */
public class ServiceFragment extends Fragment implements OnClickListener {
    private String TAG = "ServiceFragment";

    private TextView mTitle_tv;//顶部栏title
    private TextView mPhone;//电话
    private TextView mName;//名称
    private TextView mAddress;//地址
    private ImageView mLogo;//小区logo

    /**
     * Set in onCreateView; the reloads in onHiddenChanged and onActivityResult do nothing while it
     * is null.
     */
    private CommunitDao mCommunitDao;//小区信息数据库

    /**
     * Filled only by a successful -243 reply in mHandler, just before the share sheet is built,
     * and read later by the button listeners set up in share().
     */
    private String share_title; //分享的标题
    private String share_content; //分享的描述内容
    private String share_images; //分享的显示图片
    private String share_url; //分享的链接地址
    /**
     * A new dialog is built on every successful -243 reply, so share() and the cancel listener
     * always refer to the newest one.
     */
    private Dialog selectDialog;

    /**
     * Created in onCreateView and shown after each request is posted; mHandler dismisses it when
     * the reply arrives, and onPause needs onCreateView to have run first.
     */
    private MyDialog mMyDialog;

    /**
     * The adapter holds this same list, so mHandler clears and refills it in place instead of
     * replacing it.
     */
    private List<AppRootBean> mAppRootBean;
    private AppRootAdapter mAppRootAdapter;

    /**
     * Copied from the first stored community; onClick returns early while it is null or empty.
     */
    private String mIs_real;

    private Context context;
    private int mLenght;


    @Override
    public void onPause() {
        // Closes the loading dialog when the fragment leaves the foreground, even if a reply is
        // still pending.
        if (mMyDialog.isShowing()) {
            mMyDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached for SharedPreUtils, the adapter and the logo's corner radius, all of which use it
        // later.
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        // initView has to run before the query below, because the query writes into mTitle_tv.
        initView(view);
        mCommunitDao = CommunitDao.getInstance(getContext());
        if (mCommunitDao != null) {
            try {
                // Only the first row is used; an empty table leaves the title and mIs_real
                // unchanged, and an SQLException only prints its stack trace.
                List<Community> communities = mCommunitDao.queryAll();
                if (communities != null && communities.size() > 0) {
                    Community community = communities.get(0);
                    mIs_real = community.getIs_real();
                    mTitle_tv.setText(community.getCommunity_name());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // The dialog has to exist before initData runs, because initData shows it after posting
        // the request.
        mMyDialog = DialogUtils.GetDialog(context);
        mMyDialog.setCanceledOnTouchOutside(false);
        initData();
        initClick(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only when the fragment becomes visible again is the community re-read; initData still
        // skips the request if the community id is the same as last time.
        if (!hidden) {
            if (mCommunitDao != null) {
                try {
                    List<Community> communities = mCommunitDao.queryAll();
                    if (communities != null && communities.size() > 0) {
                        Community community = communities.get(0);
                        mIs_real = community.getIs_real();
                        mTitle_tv.setText(community.getCommunity_name());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                initData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the stored id makes initData request the menu again after the view is
        // re-created, even for the same community.
        ShareConfig.mCommunityId = "";
        super.onDestroyView();
    }

    /**
     * Requests the service menu only when the network is up and a community is stored. Example:
     * with ShareConfig.mCommunityId "12" and a stored community "12", nothing is sent; after
     * switching to community "15", the request goes out with community_id "15" and "15" is
     * recorded.
     */
    private void initData() {
        if (Futil.isNetworkConnected()) {
            List<Community> communities = null;
            try {
                // The table is queried again rather than reusing the caller's result; if the query
                // fails, communities stays null and the "no community" toast is shown.
                communities = mCommunitDao.queryAll();
                if (communities != null && communities.size() > 0) {
                    Log.e(TAG, "communities.toString : " + communities.get(0).toString());
                }
            } catch (SQLException e) {
                e.printStackTrace();
                Log.e(TAG, "err : " + e.toString());
            }
            if (communities != null && communities.size() > 0) {
                Community cmmun = communities.get(0);
                HashMap<String, String> map = new HashMap<String, String>();
                Encrypt.setMap(map, "ml_api", "menu", "menu_list");
                // user_id and session_key come from SharedPreUtils and are sent as empty strings
                // when nothing is stored.
                map.put("user_id", SharedPreUtils.getString("member_id", "", context));
                map.put("session_key", SharedPreUtils.getString("session_key", "", context));
                String community_id = cmmun.getCommunity_id();
                //如果上次是同一个小区id的话不用再去调用接口
                if (ShareConfig.mCommunityId.equals(community_id)) {
                    return;
                }
                map.put("community_id", community_id);
                // The id is recorded before the reply arrives, so a repeat call for the same
                // community is skipped while this request is out or after it succeeds; a reply
                // other than state "1" and onDestroyView reset it.
                ShareConfig.mCommunityId = community_id;
                map.put("property_id", cmmun.getProperty_id());
                map.put("city_id", cmmun.getCity_id());
                Log.e(TAG, "getServiceFragment--Menu : " + map.toString());
                // The reply reaches mHandler under what -242; the dialog is shown only after the
                // request has been posted.
                Futil.xutils(Command.TextUrl, map, mHandler, -242);
                mMyDialog.show();
            } else {
                Log.e(TAG, "1111");
                ToastUtil.show("未添加小区");
            }
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Binds the views and sets up the menu list before any request is posted, so mHandler can rely
     * on the text views and the adapter existing.
     */
    private void initView(View v) {
        RelativeLayout title = (RelativeLayout) v.findViewById(io.rong.imkit.R.id.title);
        // Pads the title bar by the status bar height so its content starts below the status bar.
        title.setPadding(0, StatusBarCompat.getStatusBarHeight(getContext()), 0, 0);
        mTitle_tv = (TextView) v.findViewById(R.id.title_tv);
        mPhone = (TextView) v.findViewById(R.id.tv_Business_Hours);
        mName = (TextView) v.findViewById(R.id.tv_property_name);
        mAddress = (TextView) v.findViewById(R.id.tv_address);
        mLogo = (ImageView) v.findViewById(R.id.img_logo);
        // On API 21 and later the logo is clipped to a rectangle with 10dp rounded corners; older
        // versions show it unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mLogo.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 10.0F));
                    }
                }
            });
            mLogo.setClipToOutline(true);
        }
        RecyclerView appRoot = (RecyclerView) v.findViewById(R.id.app_root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(true);
        appRoot.setLayoutManager(layoutManager);
        // The adapter keeps a reference to this list, which mHandler later changes in place.
        mAppRootBean = new ArrayList<>();
        mAppRootAdapter = new AppRootAdapter(context, mAppRootBean);
        appRoot.setAdapter(mAppRootAdapter);
        //不获取焦点
        appRoot.setFocusable(false);
    }

    private void initClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while mIs_real is null or empty.
        if (TextUtils.isEmpty(mIs_real)) {
            return;
        }
        v.getId();
    }

    //分享数据获取
    public void getShareData() {
        // Sends the stored user and session together with the city and community ids added by
        // Futil.addCityIdAndCommCommunityID; the reply arrives as -243. Without a network, only a
        // toast is shown.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "share", "share_reg");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            //添加城市id和小区id
            Futil.addCityIdAndCommCommunityID(map, context, false);
            map.toString();
            Futil.xutils(Command.TextUrl, map, mHandler, -243);
            mMyDialog.show();
        } else {
            ToastUtil.show("请检查网络连接");
        }
    }

    /**
     * Created with no looper argument during field initialisation, so it runs replies on the
     * thread that built the fragment; every reply carries a JSONObject in message.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case -242://物业服务主页
                    JSONObject jsonObject = (JSONObject) message.obj;
                    String states = jsonObject.optString("state");
                    // On state "1" the return_data object fills the header and the menu; any other
                    // state clears ShareConfig.mCommunityId so the next initData sends the request
                    // again.
                    if (states.equals("1")) {
                        JSONObject menu_jsonObject = jsonObject.optJSONObject("return_data");
                        if (menu_jsonObject != null) {
                            //数据展示
                            mPhone.setText("电话:" + menu_jsonObject.optString("service_tel"));
                            mName.setText("" + menu_jsonObject.optString("property_full_name"));
                            mAddress.setText("" + menu_jsonObject.optString("property_address"));
                            LoadPicture.GlideCache(context, menu_jsonObject.optString("property_logo"), mLogo);

                            // The parsed menu may be null; the loop start value and the addAll
                            // guard both handle that case.
                            List<AppRootBean> appRootBean = AppRootBean.arrayAppRootBeanFromData(menu_jsonObject.optString("menu_data"));
                            //移除居家生活菜单
                            mAppRootBean.clear();
                            // Walking backwards lets remove(i) drop a matching tag without
                            // skipping the item that shifts into slot i. Example: with three items
                            // where index 1 matches, i runs 2, 1, 0 and item 0 stays in place. A
                            // null list starts i at -1, so the loop is skipped.
                            for (int i = appRootBean == null ? -1 : appRootBean.size() - 1; i >= 0; i--) {
                                if (appRootBean.get(i).getTag_name().equals("居家生活")) {
                                    appRootBean.remove(i);
                                }
                            }
                            if (appRootBean != null) {
                                mAppRootBean.addAll(appRootBean);
                            }
                            mAppRootAdapter.notifyDataSetChanged();

                            Log.e(TAG, "menu_jsonObject : " + menu_jsonObject.toString());
                        }

                    } else {
                        ShareConfig.mCommunityId = "";
                    }
                    // Runs for every -242 reply, whether or not it succeeded.
                    mMyDialog.dismiss();
                    break;
                case -243://分享数据获取
                    JSONObject shareReply = (JSONObject) message.obj;
                    // Dismissed before parsing, so a JSONException from a missing key still leaves
                    // no loading dialog on screen.
                    mMyDialog.dismiss();
                    try {
                        // getString throws on any missing key; the catch only prints the stack
                        // trace, so no share sheet appears.
                        if (shareReply.getString("state").equals("1")) {
                            JSONObject shareData = shareReply.getJSONObject("return_data");
                            share_title = shareData.getString("title");
                            share_content = shareData.getString("content");
                            share_images = shareData.getString("images");
                            share_url = shareData.getString("url");
                            // The sheet can be closed only with its cancel button or a share
                            // button, not with the back key or a touch outside it.
                            selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                            //点击外边是否可以使dialog消失
                            selectDialog.setCanceledOnTouchOutside(false);
                            // 点击返回键时是否消失
                            selectDialog.setCancelable(false);
                            selectDialog.setContentView(R.layout.my_integral_share);
                            Window window = selectDialog.getWindow();
                            WindowManager.LayoutParams param = window.getAttributes();
                            //显示dialog的时候设置屏幕宽度填充平整屏幕
                            param.width = getResources().getDisplayMetrics().widthPixels;
                            // Keeps the sheet at the bottom of the screen.
                            window.setGravity(Gravity.BOTTOM);
                            TextView tv_quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                            tv_quxiao.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectDialog.dismiss();
                                }
                            });
                            // share() has to run after setContentView, because it looks up the
                            // share buttons inside selectDialog.
                            share();
                            selectDialog.show();
                        } else {
                            ToastUtil.show("请求服务异常,请稍后再试...");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 分享图标的点击事件
     */
    private void share() {
        // 微博
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformConfig.setSinaWeibo("", "");
                // Every button builds the same title, text, URL and image on the same
                // umShareListener, with only the platform changing; unlike the others, this one
                // leaves the sheet open.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).
                        setCallback(umShareListener).
                        withTitle(share_title).
                        withText(share_content).
                        withTargetUrl(share_url).
                        withMedia(new UMImage(getActivity(), share_images))
                        .share();
            }
        });
        //微信
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).
                        setCallback(umShareListener).
                        withTitle(share_title).
                        withText(share_content).
                        withTargetUrl(share_url).
                        withMedia(new UMImage(getActivity(), share_images))
                        .share();
            }
        });
        //微信朋友圈
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                        setCallback(umShareListener).
                        withTitle(share_title).
                        withText(share_content).
                        withTargetUrl(share_url).
                        withMedia(new UMImage(getActivity(), share_images))
                        .share();
            }
        });
        //qq
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images)).share();
            }
        });
        //qq空间
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images)).share();
            }
        });
        //其它
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts no share; it only shows a message and closes the sheet.
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only for request code 100, whatever the result code, is the community re-read and the
        // menu requested again if the id changed.
        if (requestCode == 100) {
            if (mCommunitDao != null) {
                try {
                    List<Community> communities = mCommunitDao.queryAll();
                    if (communities != null && communities.size() > 0) {
                        Community community = communities.get(0);
                        mIs_real = community.getIs_real();
                        mTitle_tv.setText(community.getCommunity_name());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                initData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One listener serves every platform; it toasts the platform name together with the outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
