/*
 * Shows the home page of a residential community service: the user's bound communities, a paged
 * menu grid, banner ads, a notice ticker, help cards, hot goods, headlines and a lottery
 * countdown. On first creation it replays the cached community and home-content replies, then
 * loadCommunities requests the community list (-49). readCommunities stores that list, makes entry
 * 0 the current community and calls loadHomeContent (-56), whose reply showHomeContent spreads
 * over the views. Two Handlers receive the network replies: handler takes the community,
 * home-content, switch, unbind and sign-in replies, and mHandler takes the QR-scan and
 * errand-audit replies and drives the notice ticker. Click listeners, adapters and both handlers
 * share the field lists and the entry-0 convention, so the lists are always changed in place and
 * their adapters notified.
 */
package com.quaridor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.terence.net.download.DownFileDao;
import com.quaridor.adapter.GvHomeAdapter;
import com.quaridor.adapter.HomeTuPagerAdapter;
import com.quaridor.adapter.JunZhongRecyclerAdapter;
import com.quaridor.adapter.TouTiaoAdapter;
import com.quaridor.banner.BannerItem;
import com.quaridor.banner.SimpleImageBanner;
import com.quaridor.bean.BootAD;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.CommunityHome;
import com.quaridor.bean.HelpBean;
import com.quaridor.bean.HomeRedBao;
import com.quaridor.bean.Shop;
import com.quaridor.bean.ShopCartDao;
import com.quaridor.bean.WeatherBean;
import com.quaridor.bean.bean.Community;
import com.quaridor.bean.bean.HeadlinesBean;
import com.quaridor.bean.bean.RecomFreinds;
import com.quaridor.bean.bean.adv_list;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.discovery.activity.ActivityList;
import com.quaridor.discovery.activity.SideDiscountActivity;
import com.quaridor.discovery.shopping.IntegralMall;
import com.quaridor.discovery.shopping.OrganicFood;
import com.quaridor.discovery.shopping.Store;
import com.quaridor.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.quaridor.discovery.shopping.shangchengxiangqing.HotMoreFood;
import com.quaridor.lly.LlyVipDetailActivity;
import com.quaridor.loginactivity.IdChangeActivity;
import com.quaridor.loginactivity.RegistActivity;
import com.quaridor.loginactivity.SettingLoginActivity;
import com.quaridor.loginactivity.Update_Activity;
import com.quaridor.my.choujiang.ui.ChouActivity;
import com.quaridor.my.choujiang.view.TimeView;
import com.quaridor.my.collection.CommodityOrder;
import com.quaridor.my.district.FleaMarketActivity;
import com.quaridor.my.district.RealEstateInformation;
import com.quaridor.my.integral.IntegralActivity1;
import com.quaridor.my.personalinformation.City1;
import com.quaridor.my.setup.PlayVideoActivityTwo;
import com.quaridor.my.view.CustomViewPager;
import com.quaridor.my.zhengwu.ZhiHuiZhengWuActivity;
import com.quaridor.qr_codescan.MipcaActivityCapture;
import com.quaridor.receiver.MyMessageReceiver;
import com.quaridor.util.ArithUtil;
import com.quaridor.util.DialogVisitors;
import com.quaridor.util.Encrypt;
import com.quaridor.util.LogG;
import com.quaridor.util.PopupWindowHome;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.StartSnapHelper;
import com.quaridor.util.StatusBarCompat;
import com.quaridor.util.TiaoZhuanUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.util.viewpagertransformer.MagicTransformer;
import com.quaridor.util.viewpagertransformer.TransitionEffect;
import com.quaridor.view.AutoVerticalScrollTextView;
import com.quaridor.view.CurrencyDialog;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.GestureSwipeRefreshLayout;
import com.quaridor.view.GridViewForScrollView;
import com.quaridor.view.LoadPicture;
import com.quaridor.view.MyDialog;
import com.quaridor.view.widget.ChageBgScrollView;
import com.quaridor.wuye.BianMinFuWu1Activity;
import com.quaridor.wuye.BillDetailActivity;
import com.quaridor.wuye.DeliverWaterServiceActivity;
import com.quaridor.wuye.IdentityAuthenticationActivity;
import com.quaridor.wuye.JiankangguanjiaActivity;
import com.quaridor.wuye.JiazhengfuwuActivity;
import com.quaridor.wuye.JiazhengfuwuMore;
import com.quaridor.wuye.KuaidiActivity;
import com.quaridor.wuye.MonthParkActivity;
import com.quaridor.wuye.NoticeDetailActivity;
import com.quaridor.wuye.RepairInfoActivity;
import com.quaridor.wuye.RepairInfoActivity1;
import com.quaridor.wuye.RepairsActivity;
import com.quaridor.wuye.RunErrandsServiceActivity;
import com.quaridor.wuye.RunXiaDanServiceActivity;
import com.quaridor.wuye.ShequxinwenActivity;
import com.quaridor.wuye.VisitorPasses;
import com.quaridor.wuye.WeixiufuwuActivity;
import com.quaridor.wuye.WuyefuwuActivity;
import com.quaridor.wuye.real.RepairBill;
import com.quaridor.xiuxiu.MeiLinXiuXiuActivity;
import com.quaridor.xutlstools.httptools.AppcationHome;
import com.quaridor.yab.HomeActivity;
import com.quaridor.yab.R;
import com.quaridor.yunchart.adapter.ShangRecyclerViewAdapter;
import com.quaridor.yunchart.logoin.LogoutHelper;
import com.quaridor.yunchart.ovactivity.FriRequestActivity;
import com.quaridor.yunchart.ovactivity.GuanZhu2Activity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * Also acts as the scroll listener of mPullRefreshScrollView through onChage and as the
 * MyMessageReceiver callback target; both hookups are made while the view is first built. Its
 * state lives in fields shared by the two handlers, the click listeners and the adapters. Messages
 * for both handlers are delivered on the Looper of the thread that built the fragment.
 */
public class Fragment1 extends Fragment implements View.OnClickListener, MyMessageReceiver.OnMessage, ChageBgScrollView.ChageListenr {
    private String TAG = "Fragment1";
    private View view;
    private CustomViewPager fragment_viewPager2;
    private List<View> imgs;
    private LinearLayout fragment1_linearlayout;

    private PagerAdapter adapter;
    /**
     * Host context taken in onCreateView before init runs; requestReceiver, the inflaters, the
     * dialogs and most network helpers use it.
     */
    private Context context;

    private LinearLayout fragment1_linearlayout2;
    private ImageView fragment1_add_imageView;
    private TextView fragment1_title_textView;
    private PopupWindow mPopupWindow;
    String url;
    boolean isChanged = false;
    /**
     * Local store of the bound communities. Every successful -49 reply, and the cached copy
     * replayed by duhuancun, clears it and refills it in server order. Most screens read entry 0
     * of getCalls or queryAll as the current community.
     */
    CommunitDao Cdao;
    private View popView_title;
    private RelativeLayout fragment_title_relativelayout;
    private AlertDialog mAlertDialog;
    private AlertDialog mAlertDialog2;
    private AlertDialog mAlertDialog1;
    private ShuaXinShouReceiver mShuaXinShouReceiver;
    private PopupWindowHome home;
    private boolean pophome = true;
    /**
     * QR type from the last scan result. The -146 branch reads it (V opens the visitor dialog, R
     * the repair details) and then empties it.
     */
    private String type;
    /**
     * Progress dialog shown by the network actions (scan, unbind, switch, errand audit) and
     * dismissed by the matching reply branch.
     */
    private MyDialog myDialog;
    private LinearLayout fragment1_linearlayout6;
    ListView listView;
    private TextView tv_test_flag;
    /**
     * Backs the drop-down list. The same instance is handed to ListViewAdapter, so it is only
     * changed in place (clear, add, remove) and then followed by adapters.notifyDataSetChanged,
     * never reassigned.
     */
    ArrayList<Community> listCommunity = new ArrayList<Community>();
    /**
     * The is_real of the current community ("Y", "N" or "P"). readCommunities updates it; the grids and
     * the butler entry pass it on.
     */
    String Cstate = "N";
    private PopupWindow popupWindow;
    private View mView1;
    private View mView2;
    private View mView3;
    private View mView4;
    /**
     * Four grid pages of home menus. Each grid has its own list and adapter, and showHomeContent
     * spreads the shown menus over them, eight per page for the first three.
     */
    private GridViewForScrollView mGvHome;
    private GridViewForScrollView mGvHome1;
    private GridViewForScrollView mGvHome2;
    private GridViewForScrollView mGvHome3;
    private List<CommunityHome> mCommunityHomes;
    private List<CommunityHome> mCommunityHomes1;
    private List<CommunityHome> mCommunityHomes2;
    private List<CommunityHome> mCommunityHomes3;
    private GvHomeAdapter mGvHomeAdapter;
    private GvHomeAdapter mGvHomeAdapter1;
    private GvHomeAdapter mGvHomeAdapter2;
    private GvHomeAdapter mGvHomeAdapter3;

    private HomeTuPagerAdapter mHomeTuPagerAdapter;
    /**
     * Pages shown by fragment_viewPager2. HomeTuPagerAdapter holds this instance, so
     * showHomeContent rebuilds it in place from mView1 to mView4.
     */
    private List<View> mLists;
    /**
     * Page indicator dots, one per entry in mLists, rebuilt together with the pages.
     */
    private List<ImageView> mImgs;
    private CardView mChoujiang;
    /**
     * Countdown of the lottery card. Its text decides in the mChoujiang click handler whether the
     * lottery screen opens.
     */
    private TimeView mDaoJiShi;
    private FrameLayout mCardView;
    private TextView mCHnagCi;
    private TextView mMoreShop;
    /**
     * Hot goods for the two-column grid; showHomeContent empties it and refills it from hot_goods.
     */
    private List<Shop> mShops;
    private RecyclerView mListShang;
    private ShangRecyclerViewAdapter mShangRecyclerViewAdapter;
    ChageBgScrollView mPullRefreshScrollView;
    /**
     * True while the fragment is visible. The notice ticker is started only when this is set and
     * is stopped when onHiddenChanged clears it.
     */
    private boolean mShow;
    /**
     * Pull-to-refresh container. Its spinner is stopped by the -49 or -56 reply branch, as the
     * stat flag decides, or at once when there is no network.
     */
    private GestureSwipeRefreshLayout swipeRefreshLayout;
    private SimpleImageBanner mBanner;
    private AutoVerticalScrollTextView mTvNotice;
    private String mWeek;
    /**
     * Recommended friends cut into groups of up to six; showHomeContent builds a new list on every
     * successful reply.
     */
    private List<List<RecomFreinds>> mMData;
    /**
     * Headlines shown by mTouTiaoAdapter, which holds this instance, so it is cleared and refilled
     * in place.
     */
    private List<HeadlinesBean.ReturnDataBean> return_data;
    private RelativeLayout mRlHelp;
    private View mBianMin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and wired only once per fragment instance. Later calls reuse the
        // same tree, so init, the receiver registration and the first load are not repeated.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment1, container, false);
            // context must be set before init, since requestReceiver and most of init depend on
            // it.
            context = getContext();
            Cdao = new CommunitDao(context);
            mBanner = (SimpleImageBanner) view.findViewById(R.id.sib_the_most_comlex_usage);
            // Registers this fragment as the MyMessageReceiver callback; Receiver and
            // dengluReceiver are the methods it then receives.
            MyMessageReceiver.setOnMessage(this);
            init();
            setListener();
            // Cached replies are replayed first so the screen fills without network. loadCommunities then
            // fetches fresh data that replaces them.
            duhuancun();
            loadCommunities();
            // Marks the fragment as shown, so a notice list arriving in a -56 reply starts the
            // ticker right away.
            mShow = true;
        }
        // A reused view may still be attached to the container of an earlier onCreateView. Android
        // lets a View have only one parent, so it is detached before being returned to the new
        // container.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;

    }

    /**
     * Moves the card down and, from Lollipop on, back in z as the page scrolls. y is capped at
     * 700, so the effect stops growing there. Example: y = 350 gives a ratio of 0.5, so the card
     * moves down by half of dip2px(5) and back by half of dip2px(3); any y of 700 or more gives
     * the full 5 dp and 3 dp.
     */
    @Override
    public void onChage(int x, int y, int oldX, int oldY, float scaleY) {
        Log.d("chage", "onChage: x=" + x + "--y=" + y + "--oldx=" + oldX + "--oldy=" + oldY + "--scaleY=" + scaleY);

        final int ALL = 700;

        if (y > ALL) {
            y = ALL;
        }
        double div = ArithUtil.div(y, (double) ALL);
        double v = ArithUtil.mul((double) DensityUtil.dip2px(5), div);
        mCardView.setTranslationY((float) v);
        // translationZ exists only from API 21, so older devices get the vertical shift alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v = ArithUtil.mul((double) DensityUtil.dip2px(3), div);
            mCardView.setTranslationZ((float) -v);
        }
    }

    /**
     * Replays the last cached -49 and -56 reply bodies from SharedPreUtils so the page fills
     * before the network answers. The community array goes through readCommunities just as a live
     * reply would. That call also runs loadHomeContent, so a home-content request goes out here,
     * before loadCommunities runs. Each cache is skipped when its key is empty, and a parse
     * failure only prints the stack trace.
     */
    private void duhuancun() {
        String appzhu49 = SharedPreUtils.getString("appzhu49", context);
        if (!TextUtils.isEmpty(appzhu49)) {
            mCanshowpop = false;
            try {
                // Only return_data is read, without looking at state. The -49 branch caches every
                // reply before checking it, so a cached error reply whose return_data is not an
                // array ends in the JSONException catch.
                JSONArray cached = new JSONObject(appzhu49).getJSONArray("return_data");
                // Store and list are emptied first so the replay does not append to older entries.
                Cdao.clear();
                listCommunity.clear();
                readCommunities(cached);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        String appzhu56 = SharedPreUtils.getString("appzhu56", context);
        if (!TextUtils.isEmpty(appzhu56)) {
            try {
                // showHomeContent checks the cached state itself and ignores anything but 1.
                showHomeContent(new JSONObject(appzhu56));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // verify_type is written by the tv_validate action just before IdChangeActivity opens, so
        // that value only lasts until this fragment is resumed again.
        SharedPreUtils.putString("verify_type", "", context);
    }

    private void setListener() {
        fragment1_title_textView.setOnClickListener(this);
        fragment1_add_imageView.setOnClickListener(this);
    }

    /**
     * Finds and wires the views in one pass over the inflated layout. Adapters are built over the
     * field lists (mList, return_data, the four menu lists, mLists, mShops, listCommunity) before
     * any data arrives. Later loads must therefore fill those same list objects and notify their
     * adapters instead of replacing them.
     */
    private void init() {
        // Registers the refresh receiver. onDestroy unregisters it, and since init runs once per
        // fragment instance the two calls pair up.
        requestReceiver();
        mLists = new ArrayList<>();
        mImgs = new ArrayList<>();
        return_data = new ArrayList<>();
        mCommunityHomes = new ArrayList<>();
        mCommunityHomes1 = new ArrayList<>();
        mCommunityHomes2 = new ArrayList<>();
        mCommunityHomes3 = new ArrayList<>();
        // mList has to exist before JunZhongRecyclerAdapter is built over it below.
        mList = new ArrayList<>();
        mBianMin = view.findViewById(R.id.rl_bianmin);
        mHelp = (RecyclerView) view.findViewById(R.id.rl_help);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mHelp.setLayoutManager(linearLayoutManager);
        mAdapter = new JunZhongRecyclerAdapter(mList, getContext());
        mHelp.setAdapter(mAdapter);
        new StartSnapHelper().attachToRecyclerView(mHelp);
        mRlHelp = (RelativeLayout) view.findViewById(R.id.rely_help);
        mTianQiImg = (ImageView) view.findViewById(R.id.shuxian);
        RecyclerView mRlTouTiao = (RecyclerView) view.findViewById(R.id.rl_toutiao);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the vertical headline list size itself to its content inside the
        // surrounding scroll view.
        linearLayoutManager2.setAutoMeasureEnabled(true);
        mRlTouTiao.setLayoutManager(linearLayoutManager2);
        mTouTiaoAdapter = new TouTiaoAdapter(return_data, getContext());
        mRlTouTiao.setAdapter(mTouTiaoAdapter);
        SharedPreUtils.putString("canshow", "true", getContext());
        myDialog = DialogUtils.GetDialog(getActivity());
        mDaoJiShi = (TimeView) view.findViewById(R.id.daojishi);
        fragment_title_relativelayout = (RelativeLayout) view.findViewById(R.id.fragment_title_relativelayout);
        // The title bar is padded by the status bar height so its content starts below the status
        // bar.
        int mStatusBarHeight = StatusBarCompat.getStatusBarHeight(getContext());
        fragment_title_relativelayout.setPadding(0, mStatusBarHeight, 0, 0);
        mCardView = (FrameLayout) view.findViewById(R.id.card);
        mChoujiang = (CardView) view.findViewById(R.id.choujiang);
        mChoujiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = mDaoJiShi.getText().toString();
                // Must equal the literal passed to mDaoJiShi.stop in showHomeContent while a session
                // runs. Any other text only shows the not-started toast.
                if (s.equals("活动进行中")) {
                    Intent intent = new Intent(context, ChouActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.show("活动暂未开始");
                }
            }
        });
        mCHnagCi = (TextView) view.findViewById(R.id.chang);
        mPullRefreshScrollView = (ChageBgScrollView) view.findViewById(R.id.PullToRefreshScrollView);

        swipeRefreshLayout = (GestureSwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        // The spinner starts 10 dp from the top and comes to rest 80 dp down. Both values are
        // converted with the display density, once through DensityUtil.dip2px and once through
        // TypedValue.
        swipeRefreshLayout.setProgressViewOffset(true, DensityUtil.dip2px(10), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));


        mPullRefreshScrollView.setChageListenr(this);
        // A pull reloads the community list, which in turn reloads the home content through
        // readCommunities, so one gesture refreshes both.
        swipeRefreshLayout.setOnRefreshListener(new GestureSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCommunities();
                stat = true;
            }
        });


        fragment1_title_textView = (TextView) view.findViewById(R.id.fragment1_title_textView);

        mTvNotice = (AutoVerticalScrollTextView) view.findViewById(R.id.tv_notice_content);

        mTvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the notice the ticker shows now. number counts ticker steps, so the
                // current index is number modulo the list size: with 3 notices and number 7 it is
                // index 1. Notices without a show_url do nothing, and an empty notice_content is
                // replaced by a fixed title for the player screen.
                if (mWeatherBeanList != null && mWeatherBeanList.size() > 0) {
                    int num = number % mWeatherBeanList.size();
                    if (mSize > num) {
                        WeatherBean weatherBean = mWeatherBeanList.get(num);
                        String notice_content = weatherBean.getNotice_content();
                        if (TextUtils.isEmpty(notice_content)){
                            notice_content = "公告";
                        }
                        String show_url = weatherBean.getShow_url();
                        if (!TextUtils.isEmpty(show_url)) {
                            Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                            intent.putExtra("from", notice_content);
                            intent.putExtra("url", show_url);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
        // These views have no listener of their own; they all go through the shared onClick switch
        // on the view id.
        view.findViewById(R.id.qiandao_img).setOnClickListener(this);

        view.findViewById(R.id.fragment1_more1).setOnClickListener(this);
        view.findViewById(R.id.rr_more).setOnClickListener(this);
        view.findViewById(R.id.fragment1_shuiguo).setOnClickListener(this);

        view.findViewById(R.id.ll_express).setOnClickListener(this);
        view.findViewById(R.id.ll_deliverWater).setOnClickListener(this);
        view.findViewById(R.id.ll_Housekeeping).setOnClickListener(this);
        view.findViewById(R.id.ll_repair).setOnClickListener(this);

        fragment1_add_imageView = (ImageView) view.findViewById(R.id.fragment1_add_imageView);
        fragment1_linearlayout2 = (LinearLayout) view.findViewById(R.id.fragment1_linearlayout2);
        fragment1_linearlayout = (LinearLayout) view.findViewById(R.id.fragment1_linearlayout);
        fragment_viewPager2 = (CustomViewPager) view.findViewById(R.id.fragment_viewPager2);

        // Opens the errand screen directly, while fragment1_shuiguo first checks the errand audit
        // state through pauduan.
        view.findViewById(R.id.woyaoxiadan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RunErrandsServiceActivity.class));
            }
        });
        // The four pages are inflated from the same layout, so each lookup of gv_home finds that
        // page's own grid.
        mView1 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
        mGvHome = (GridViewForScrollView) mView1.findViewById(R.id.gv_home);
        mGvHomeAdapter = new GvHomeAdapter(mCommunityHomes, context);
        mGvHome.setAdapter(mGvHomeAdapter);

        mView2 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
        mGvHome1 = (GridViewForScrollView) mView2.findViewById(R.id.gv_home);
        mGvHomeAdapter1 = new GvHomeAdapter(mCommunityHomes1, context);
        mGvHome1.setAdapter(mGvHomeAdapter1);

        mView3 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);

        mGvHome2 = (GridViewForScrollView) mView3.findViewById(R.id.gv_home);
        mGvHomeAdapter2 = new GvHomeAdapter(mCommunityHomes2, context);
        mGvHome2.setAdapter(mGvHomeAdapter2);
        mView4 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
        mGvHome3 = (GridViewForScrollView) mView4.findViewById(R.id.gv_home);
        mGvHomeAdapter3 = new GvHomeAdapter(mCommunityHomes3, context);
        mGvHome3.setAdapter(mGvHomeAdapter3);
        // The pager adapter is built over mLists, which is still empty; pages appear only after
        // showHomeContent fills it and notifies.
        mHomeTuPagerAdapter = new HomeTuPagerAdapter(mLists);
        // Four matches the most pages showHomeContent can add (mView1 to mView4), so every menu page
        // stays attached while swiping.
        fragment_viewPager2.setOffscreenPageLimit(4);
        fragment_viewPager2.setAdapter(mHomeTuPagerAdapter);
        fragment_viewPager2.setPageTransformer(true, MagicTransformer.getPageTransformer(TransitionEffect.Depth));
        // mImgs is still empty here, so this call changes nothing; showHomeContent creates and
        // highlights the dots.
        setImageView(0, mImgs);
        fragment_viewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Highlights the dot of the page just selected and resets the others.
                setImageView(arg0, mImgs);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // 标题点击后拉出的小区列表
        popView_title = LayoutInflater.from(context).inflate(
                R.layout.pop_title_layout, null);
        // 绑定小区
        popView_title.findViewById(R.id.bangding_relativelayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the binding screen and sets isChange, so the next successful -49 reply
                // closes the drop-down once the list has been refreshed.
                Intent intents = new Intent(context, City1.class);
                startActivity(intents);
                isChange = true;
            }
        });

        // popView_title is put into a new PopupWindow by each showDropView call, so its listeners
        // are set only once here. This one closes the window most recently opened.
        popView_title.findViewById(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        listView = (ListView) popView_title.findViewById(R.id.listView);
        // adapters shares listCommunity itself, so every change to that list shows after
        // notifyDataSetChanged.
        adapters = new ListViewAdapter(listCommunity);

        listView.setAdapter(adapters);
        initlistClick();
        // Content of the switch or validate dialog. It is inflated once; showPopwindow puts it
        // into a Dialog, and its three buttons report to the shared onClick.
        views = LayoutInflater.from(context).inflate(R.layout.dialog_switchvillage, null);
        tv_tile = (TextView) views.findViewById(io.rong.imkit.R.id.tv_title);
        tv_switch = (TextView) views.findViewById(R.id.tv_switch);
        tv_validate = (TextView) views.findViewById(R.id.tv_validate);
        tv_cancel = (TextView) views.findViewById(R.id.tv_cancel);
        tv_tile.setText("是否切换为当前小区？");
        tv_switch.setText("切换");
        tv_validate.setText("先认证");
        tv_cancel.setText("取消");
        tv_switch.setOnClickListener(this);
        tv_validate.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        text = (TextView) views.findViewById(io.rong.imlib.R.id.text);
        mShops = new ArrayList<>();
        mListShang = (RecyclerView) view.findViewById(R.id.rl_shangList);
        mShangRecyclerViewAdapter = new ShangRecyclerViewAdapter(context, mShops);
        mListShang.setAdapter(mShangRecyclerViewAdapter);
        // Two columns in vertical order. With auto-measure the grid takes its full height inside
        // the scroll view rather than scrolling by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mListShang.setLayoutManager(gridLayoutManager);
        mMoreShop = (TextView) view.findViewById(R.id.fragment2_more2);
        mMoreShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HotMoreFood.class);
                startActivity(intent);
            }
        });

        mWendu = (TextView) view.findViewById(R.id.tv_wendu);
        mTianqi = (TextView) view.findViewById(R.id.tv_tianqi);
        mXingQi = (TextView) view.findViewById(R.id.tv_xingqi);
        view.findViewById(R.id.zhihuizhengwu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ZhiHuiZhengWuActivity.class));
            }
        });
        view.findViewById(R.id.wuyeguanjia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Treats the first stored community as the current one. A SQLException is
                // swallowed and, like an empty store, leads to the no-community toast.
                Community c = null;
                try {
                    List<Community> queryAll = Cdao.queryAll();
                    if (queryAll != null && queryAll.size() > 0) {
                        c = queryAll.get(0);
                    }
                } catch (SQLException e) {
                }
                if (c != null) {
                    // Cstate, property_telephone and weather_txt are the values last set by
                    // readCommunities and showHomeContent.
                    context.startActivity(new Intent(context, WuyefuwuActivity.class)
                            .putExtra("tag", Cstate)
                            .putExtra("property_full_name", c.getProperty_full_name())
                            .putExtra("property_telephone", property_telephone)
                            .putExtra("weather_txt", weather_txt));
                } else {
                    ToastUtil.show("未添加有效小区");
                }
            }
        });
        view.findViewById(R.id.ll_wy_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check must stay before the switch, because get(0) on an empty list
                // throws.
                if (listCommunity.isEmpty()) { ToastUtil.show("未添加有效小区"); return; }
                Log.e(TAG, "ll_wy_bill : " + listCommunity.get(0).getIs_real());
                // Entry 0 is treated as the current community, as in readCommunities. Only "Y", "N" and
                // "P" act; any other is_real value makes the tap do nothing. The visitor, repair
                // and monthly parking entries below use the same gate.
                switch (listCommunity.get(0).getIs_real()) {
                    case "Y":       //已认证
                        TiaoZhuanUtils.tiaoWuYe(context, 0, "物业账单");
                        break;
                    case "N":       //未认证
                        // A new Dialog is made on every tap and handed to
                        // TiaoZhuanUtils.initselectvillage.
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        TiaoZhuanUtils.initselectvillage(context, dialog);
                        break;
                    case "P":       //审核中
                        // A new CurrencyDialog is built and shown on every tap for a community
                        // under review.
                        new CurrencyDialog(context).show();
                        break;
                }
            }
        });
        view.findViewById(R.id.ll_visitor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listCommunity.isEmpty()) { ToastUtil.show("未添加有效小区"); return; }
                switch (listCommunity.get(0).getIs_real()) {
                    case "Y":       //已认证
                        startActivity(new Intent(context, VisitorPasses.class));
                        break;
                    case "N":       //未认证
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        TiaoZhuanUtils.initselectvillage(context, dialog);
                        break;
                    case "P":       //审核中
                        new CurrencyDialog(context).show();
                        break;
                }
            }
        });
        view.findViewById(R.id.ll_fix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listCommunity.isEmpty()) { ToastUtil.show("未添加有效小区"); return; }
                switch (listCommunity.get(0).getIs_real()) {
                    case "Y":       //已认证
                        startActivity(new Intent(context, RepairsActivity.class));
                        break;
                    case "N":       //未认证
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        TiaoZhuanUtils.initselectvillage(context, dialog);
                        break;
                    case "P":       //审核中
                        new CurrencyDialog(context).show();
                        break;
                }
            }
        });
        view.findViewById(R.id.ll_month_park).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listCommunity.isEmpty()) { ToastUtil.show("未添加有效小区"); return; }
                switch (listCommunity.get(0).getIs_real()) {
                    case "Y":       //已认证
                        startActivity(new Intent(context, MonthParkActivity.class));
                        break;
                    case "N":       //未认证
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        TiaoZhuanUtils.initselectvillage(context, dialog);
                        break;
                    case "P":       //审核中
                        new CurrencyDialog(context).show();
                        break;
                }
            }
        });
        view.findViewById(R.id.ll_temp_park).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new IWXAPI is made on every tap. The request opens the release build of the
                // mini program at pages/index/index.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "pages/index/index";
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版 体验版 和正式版
                api.sendReq(req);
            }
        });
        view.findViewById(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity is null once the fragment is detached, so the tab switch is skipped
                // then. The cast expects the host to be HomeActivity.
                HomeActivity activity = (HomeActivity) getActivity();
                if (activity != null)
                    activity.setFragment(R.id.linearlayout5);
            }
        });
        tv_test_flag = (TextView) view.findViewById(R.id.tv_test_flag);
        // When Command.FLAG_CTL_FORMAT is true the test flag label is hidden; otherwise it keeps
        // its layout visibility.
        if (Command.FLAG_CTL_FORMAT) {
            tv_test_flag.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for the shaxinshouye action on the fragment's context. The banner's app_key 55 sends
     * that action, and each delivery calls loadCommunities.
     */
    private void requestReceiver() {
        mShuaXinShouReceiver = new ShuaXinShouReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("shaxinshouye");
        context.registerReceiver(mShuaXinShouReceiver, intentFilter);
    }

    /**
     * Must run once for each requestReceiver call; unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private void unregisterMessageReceiver() {
        context.unregisterReceiver(mShuaXinShouReceiver);
    }

    private void initTu() {
        ImageView image_notice = (ImageView) mView1.findViewById(R.id.image_notice);
        ImageView repairs_img = (ImageView) mView1.findViewById(R.id.repairs_img);
        ImageView prase_img = (ImageView) mView1.findViewById(R.id.prase_img);
        ImageView complain_img = (ImageView) mView1.findViewById(R.id.complain_img);
        ImageView xinxizixun_img = (ImageView) mView1.findViewById(R.id.xinxizixun_img);
        ImageView wuyebill_img = (ImageView) mView1.findViewById(R.id.wuyebill_img);
        ImageView yujiaofei_img = (ImageView) mView1.findViewById(R.id.yujiaofei_img);
        ImageView homelease_img = (ImageView) mView1.findViewById(R.id.homelease_img);
        TextView text1 = (TextView) mView1.findViewById(R.id.textTu1);
        TextView text2 = (TextView) mView1.findViewById(R.id.textTu2);
        TextView text3 = (TextView) mView1.findViewById(R.id.textTu3);
        TextView text4 = (TextView) mView1.findViewById(R.id.textTu4);
        TextView text5 = (TextView) mView1.findViewById(R.id.textTu5);
        TextView text6 = (TextView) mView1.findViewById(R.id.textTu6);


        yujiaofei_img.setOnClickListener(this);
        wuyebill_img.setOnClickListener(this);
        xinxizixun_img.setOnClickListener(this);
        complain_img.setOnClickListener(this);
        prase_img.setOnClickListener(this);
        repairs_img.setOnClickListener(this);
        image_notice.setOnClickListener(this);
        homelease_img.setOnClickListener(this);

    }

    /**
     * Text handed to the butler screens and to TiaoZhuanUtils.Go. showHomeContent sets it and
     * onDestroy empties it.
     */
    private String weather_txt = "";
    private String xiaoqu = "";
    private String lunbo = "";
    /**
     * Count of ticker steps since the notice list was last loaded; the notice shown is number
     * modulo mSize.
     */
    private int number = 0;
    /**
     * Size of mWeatherBeanList. While it is 0, onHiddenChanged does not start the ticker.
     */
    private int mSize;
    private ImageView mTianQiImg;
    private TextView mWendu;
    private TextView mTianqi;
    private TextView mXingQi;
    /**
     * Notices from notice_bbs, read by the ticker and by the notice click handler.
     */
    private List<WeatherBean> mWeatherBeanList;
    private TouTiaoAdapter mTouTiaoAdapter;

    /**
     * Pauses the notice ticker while the fragment is hidden and resumes it three seconds after it
     * is shown again. The hasMessages checks keep a single pending -9888 message. Each one
     * schedules the next, so two chains would step the notices twice as fast.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        if (hidden) {
            mShow = false;
            if (mHandler.hasMessages(-9888)) {
                mHandler.removeMessages(-9888);
            }
        } else {
            mShow = true;
            if (mSize > 0) {
                if (!mHandler.hasMessages(-9888)) {
                    mHandler.sendEmptyMessageDelayed(-9888, 3000);
                }
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Public hook to reload the communities and, through readCommunities, the home content.
     */
    public void setRefresh() {
        loadCommunities();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPagerAdapter = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setAdapter(ViewPager vp, List<View> mList,
                            LinearLayout linearlayout) {
    }

    /**
     * Sets pro4 on the dot at arg0 and pro5 on all others. With three dots and arg0 = 1, dot 1
     * gets pro4 and dots 0 and 2 get pro5. An arg0 outside the range leaves every dot on pro5.
     */
    private void setImageView(int arg0, List<ImageView> image) {
        for (int j = 0; j < image.size(); j++) {
            if (arg0 == j) {
                image.get(j).setImageResource(R.drawable.pro4);
            } else {
                image.get(j).setImageResource(R.drawable.pro5);
            }
        }
    }

    /**
     * Handles the clicks of the title bar, the service tiles, the drop-down's switch dialog and
     * the scanner and sign-in buttons in one switch on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                if (menuWindows.isShowing()) {
                    menuWindows.dismiss();
                }
                break;
            case R.id.fragment1_add_imageView:
                // Opens the scanner with id 520 for request code 108, as the saoyisao entry does.
                startActivityForResult(new Intent(getActivity(), MipcaActivityCapture.class).putExtra("id", 520), 108);
                break;
            case R.id.qiandao_img:
                // Sign-in takes two steps: fetch a save_token (reply -10000), then signIn sends it
                // with the stored location (reply -43).
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                break;

            case R.id.fragment1_more1:
                try {
                    // Passes the ids of the first stored community, the one readCommunities made
                    // current.
                    startActivity(new Intent(context, ShequxinwenActivity.class)
                            .putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()).putExtra("property_id", Cdao.getCalls().get(0).getProperty_id()));

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rr_goto:
                if (menuWindows.isShowing()) {
                    startActivity(new Intent(context, Update_Activity.class).putExtra("url", url));
                }
                break;
            case R.id.rr_more:
                startActivity(new Intent(context, BianMinFuWu1Activity.class));
                break;
            case R.id.saoyisao:
                mPopupWindow.dismiss();
                startActivityForResult(new Intent(context, MipcaActivityCapture.class).putExtra("id", 520), 108);
                break;
            case R.id.xiuxiu:
                mPopupWindow.dismiss();
                startActivity(new Intent(context, MeiLinXiuXiuActivity.class));
                break;
            case R.id.fragment1_title_textView:

                //  实时更新小区列表数据

                try {
                    // Refreshes the drop-down from the local store before showing it. loadCommunities runs
                    // in both cases so the server list can replace it.
                    if (Cdao.queryAll().size() > 0) {
                        // queryAll is read twice, once for the size check and again for the copy
                        // into the list.
                        listCommunity.clear();
                        listCommunity.addAll(Cdao.queryAll());
                        adapters.notifyDataSetChanged();
                        loadCommunities();
                    } else {
                        loadCommunities();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Cleared so that the -49 reply to the loadCommunities call above does not close the
                // drop-down that is about to open.
                isChange = false;

                // attachToRoot is true, so the drop-down opens centred over the activity's main
                // view. A second tap while it is open only closes it.
                showDropView(fragment1_title_textView, popView_title, 0, 0, true);
                break;
            case R.id.fragment1_shuiguo:
                // pauduan asks for the errand audit state (reply -212 on mHandler); the progress
                // dialog stays up until that branch dismisses it.
                pauduan();
                myDialog.show();
                break;

            case R.id.repairs_img:
                startActivity(new Intent(context, RealEstateInformation.class));
                break;
            case R.id.homelease_img:    //活动
                try {
                    // The tiles below that read entry 0 of the store only print the stack trace on
                    // a SQLException and open nothing.
                    startActivity(new Intent(context, ActivityList.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.image_notice:     //管家服务
                try {
                    startActivity(new Intent(context, WuyefuwuActivity.class)
                            .putExtra("tag", Cstate)
                            .putExtra("property_full_name", Cdao.getCalls().get(0).getProperty_full_name())
                            .putExtra("property_telephone", property_telephone)
                            .putExtra("weather_txt", weather_txt));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.prase_img:
                try {
                    startActivity(new Intent(context, JiankangguanjiaActivity.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()).putExtra("property_id", Cdao.getCalls().get(0).getProperty_id()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.xinxizixun_img:
                startActivity(new Intent(context, FleaMarketActivity.class));
                break;
            case R.id.wuyebill_img:     //特价
                startActivity(new Intent(context, SideDiscountActivity.class));
                break;
            case R.id.yujiaofei_img:    //家政服务
                startActivity(new Intent(context, JiazhengfuwuMore.class));
                break;

            //快递服务
            case R.id.ll_express:
                try {
                    startActivity(new Intent(context, KuaidiActivity.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            //送水服务
            case R.id.ll_deliverWater:
                startActivity(new Intent(context, DeliverWaterServiceActivity.class));
                break;
            //维修
            case R.id.ll_repair:
                startActivity(new Intent(context, WeixiufuwuActivity.class));
                break;
            //家政
            case R.id.ll_Housekeeping:
                startActivity(new Intent(context, JiazhengfuwuActivity.class));
                break;

            case R.id.tv_switch:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
                // location is -1 until a row is tapped. switchCommunity reads listCommunity.get(location),
                // so it needs a valid index.
                if (location == -1) {
                    ToastUtil.show("请重新选择。。。");
                } else {
                    // The shop cart is emptied before the switch request is sent. The switch
                    // itself completes in the -51 branch, which reloads the communities.
                    ShopCartDao shopCartDao = ShopCartDao.getInstance(context);
                    shopCartDao.clear();
                    switchCommunity();
                }
                break;
            case R.id.tv_validate:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
                // Validating also empties the cart. It then copies the tapped community into
                // SharedPreUtils before IdChangeActivity opens, some values under two keys
                // (city_ids and city_id, home_ids and Village_id, citys and cityNmamw, homes and
                // VillageName).
                ShopCartDao shopCartDao = ShopCartDao.getInstance(context);
                shopCartDao.clear();
                SharedPreUtils.putString("isBack", "y", context);
                SharedPreUtils.putString("citys", listCommunity.get(location).getCity_name(), context);
                SharedPreUtils.putString("homes", listCommunity.get(location).getCommunity_name(), context);
                SharedPreUtils.putString("city_ids", listCommunity.get(location).getCity_id(), context);
                SharedPreUtils.putString("city_id", listCommunity.get(location).getCity_id(), context);
                SharedPreUtils.putString("home_ids", listCommunity.get(location).getCommunity_id(), context);
                SharedPreUtils.putString("Village_id", listCommunity.get(location).getCommunity_id(), context);
                SharedPreUtils.putString("mycommunity_ids", listCommunity.get(location).getMycommunity_id(), context);
                SharedPreUtils.putString("verify_type", listCommunity.get(location).getVerify_type(), context);
                SharedPreUtils.putString("cityNmamw", listCommunity.get(location).getCity_name(), context);
                SharedPreUtils.putString("VillageName", listCommunity.get(location).getCommunity_name(), context);
                startActivity(new Intent(context, IdChangeActivity.class));
                // The drop-down closes as well, since the flow continues on another screen.
                popupWindow.dismiss();
                break;


            case R.id.tv_cancel:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
                // Cancel closes both the dialog and the drop-down behind it.
                popupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Asks the server to unbind the given mycommunity_id. The reply goes to the -244 branch of
     * handler, which removes row mDelpos and switches to the first remaining community. The
     * progress dialog is shown only when a request was actually sent.
     */
    public void unbindCommunity(String s) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "community", "del_my_community");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("mycommunity_id", s);
            Futil.xutils(Command.TextUrl, map, handler, -244);
            myDialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Sets the drop-down's two gestures. A long press unbinds a community. A tap switches to a
     * verified community, or offers switch, validate or cancel for one that is not verified.
     */
    private void initlistClick() {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, View view, final int i, long l) {

                // Unbinding is refused while only one community is bound, for an index past the
                // list's end, and for a community whose is_real is Y.
                if (listCommunity.size() > 1) {
                    if (listCommunity.size() > i) {
                        if (listCommunity.get(i).getIs_real().equals("Y")) {
                            ToastUtil.show("认证小区不能解绑");
                        } else {
                            // 每次重建对话框, 以便解绑当前长按的小区
                            mAlertDialog2 = new AlertDialog.Builder(context)
                                    .setMessage("确定解绑此小区吗?")
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i1) {
                                            // Entry 0 is the current community, so unbinding it
                                            // also empties the shop cart. Here the negative button
                                            // carries the confirm label and does the unbind; the
                                            // positive one only closes the dialog.
                                            if (i == 0) {
                                                ShopCartDao shopCartDao = ShopCartDao.getInstance(context);
                                                shopCartDao.clear();
                                            }
                                            String mycommunity_id = listCommunity.get(i).getMycommunity_id();
                                            unbindCommunity(mycommunity_id);
                                            // mDelpos is read by the -244 reply, which runs later
                                            // on the same thread, so setting it after the request
                                            // is still in time.
                                            mDelpos = i;

                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .create();
                            mAlertDialog2.show();
                        }
                    } else {
                        ToastUtil.show("请重新选择");
                    }
                } else {
                    ToastUtil.show("不能解绑全部小区");
                }
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // location is stored first, because switchCommunity and the tv_validate branch
                // read it later.
                location = arg2;
                // A verified community is switched after a plain confirm dialog. The others get
                // the switch, validate or cancel dialog.
                if (listCommunity.get(arg2).getIs_real().equals("Y")) {

                    if (location == -1) {
                        ToastUtil.show("请重新选择。。。");
                    } else {
                        // The confirm dialog is built once and reused. Its confirm button calls
                        // switchCommunity, which reads location at click time, so the reused
                        // dialog still switches to the row tapped last.
                        if (mAlertDialog == null) {
                            mAlertDialog = new AlertDialog.Builder(context)
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            ShopCartDao shopCartDao = ShopCartDao.getInstance(context);
                                            shopCartDao.clear();
                                            switchCommunity();
                                        }
                                    })
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            if (popupWindow.isShowing()) {
                                                popupWindow.dismiss();
                                            }
                                        }
                                    })
                                    .setMessage("确定切换小区吗?")
                                    .create();
                        }
                        mAlertDialog.show();
                    }
                } else {
                    // The switch dialog is built by showPopwindow on the first tap only; later
                    // taps show the same Dialog again. On that first build the validate button is
                    // hidden for a community under review (P) and shown otherwise.
                    if (isShow) {
                        menuWindow.show();
                    } else {
                        if (listCommunity.get(arg2).getIs_real().equals("P")) {
                            views.findViewById(R.id.tv_validate).setVisibility(View.GONE);
                        } else {
                            views.findViewById(R.id.tv_validate).setVisibility(View.VISIBLE);
                        }
                        showPopwindow(views);
                        isShow = true;
                    }
                }
            }
        });
    }

    /**
     * Index into listCommunity of the row last tapped in the drop-down. It is -1 until a tap and
     * is set to 0 by the -244 branch so the switch goes to the first remaining entry.
     */
    int location = -1;
    private boolean isPagerAdapter = true;
    private boolean isAdd = true;


    /**
     * Builds a new untitled Dialog around view on every call, 90% of the display width and as tall
     * as its content: a 1080 px wide display gives a 972 px wide dialog. The cast needs context to
     * be an Activity.
     */
    public void showPopwindow(View view) {
        menuWindow = new Dialog(context, R.style.rectangleDialog);
        menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuWindow.setContentView(view);
        WindowManager.LayoutParams params = menuWindow.getWindow().getAttributes();
        params.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        menuWindow.getWindow().setAttributes(params);
        menuWindow.show();
    }


    public boolean getData() {
        // True while any of the three markers is still empty. xiaoqu is set by readCommunities, lunbo by
        // a non-empty adv_list, and weather_txt by showHomeContent. onDestroy resets all three.
        if (TextUtils.isEmpty(weather_txt) | TextUtils.isEmpty(xiaoqu) | TextUtils.isEmpty(lunbo)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Resets the getData markers and unregisters the receiver that init registered before the
     * fragment goes away.
     */
    @Override
    public void onDestroy() {
        xiaoqu = "";
        lunbo = "";
        weather_txt = "";
        unregisterMessageReceiver();
        super.onDestroy();
    }

    /**
     * Row index of the community whose unbind request is in flight. The long-press dialog sets it
     * and the -244 branch reads it.
     */
    private int mDelpos;
    private JunZhongRecyclerAdapter mAdapter;
    private RecyclerView mHelp;

    /**
     * Toggles the drop-down: a call while one is showing only closes it. Otherwise a new
     * full-screen focusable PopupWindow is made around dropLayout and shown over the activity's
     * main view. It is centred when attachToRoot is true and placed at the top otherwise.
     */
    public void showDropView(View view, View dropLayout, int x, int y,
                             boolean attachToRoot) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            popupWindow = new PopupWindow(dropLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            // A background drawable is set so the focusable PopupWindow closes on an outside touch
            // or on back.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setAnimationStyle(R.style.downtoup);
            if (attachToRoot) {
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main),
                        Gravity.CENTER, 0, 0);
            } else {
                // 获取状态栏高度
                Rect frame = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The status bar height is only logged; the window is shown at offset 0, 0 either
                // way.
                int statusBarHeight = frame.top;
                Log.d("TAG", "statusBarHeight==" + statusBarHeight);

                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main),
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

    }

    /**
     * Telephone of the property of the first community in the last list read. It is also stored in
     * SharedPreUtils and passed to the butler screens.
     */
    private String property_telephone = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理二维码扫描结果
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            Bundle bundle = data.getExtras();
            String key = bundle.getString("key");
            String pwd = bundle.getString("pwd");
            // Only a non-empty pwd starts the flow. Its value and key are kept in code and type, a
            // save token is fetched (reply -852), and that branch calls VisitorPasses, whose reply
            // (-146) opens the result.
            if (pwd != null && !pwd.isEmpty()) {
                type = key;
                code = pwd;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), mHandler, -852);
                myDialog.show();
            }
        }
    }


    /**
     * QR payload from the last scan, sent as subd[qr_code].
     */
    private String code;

    /**
     * Sends the scanned type and code together with a fresh save token. Without network it closes
     * the progress dialog that onActivityResult opened.
     */
    private void VisitorPasses(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("subd[qr_type]", type);
            map.put("subd[qr_code]", code);
            Encrypt.setMap(map, "ml_api", "qrc", "auto_qrc");
            LogG.V(map.keySet().toString());
            Futil.xutils(Command.TextUrl, map, mHandler, -146);
        } else {
            myDialog.dismiss();
            ToastUtil.show("无网络");
        }
    }


    /**
     * Handles the replies of the scan flow (-852, -146) and the errand audit (-212), and runs the
     * self-rescheduling notice ticker (-9888).
     */
    Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -852) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    // Any state other than 1 ends the scan flow here and closes the progress
                    // dialog.
                    if (state.equals("1")) {
                        JSONObject data = object.getJSONObject("return_data");
                        String save_token = data.getString("save_token");
                        VisitorPasses(save_token);
                    } else {
                        myDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -212) {
                JSONObject object = (JSONObject) msg.obj;
                String state = object.optString("state");
                if (state.equals("1")) {
                    JSONObject returnData = object.optJSONObject("return_data");
                    if (returnData != null) {

                        String audit_result = returnData.optString("audit_result");

                        // audit_result picks the next screen: NO opens identity verification, Y
                        // the errand order screen, N shows an error and reopens identity
                        // verification, and A shows the under-review message. Every case,
                        // including the default, closes the progress dialog.
                        switch (audit_result) {
                            case "NO":
                                myDialog.dismiss();
                                Intent intent = new Intent(getContext(), IdentityAuthenticationActivity.class);
                                startActivity(intent);
                                break;
                            case "Y":
                                myDialog.dismiss();
                                Intent intent2 = new Intent(getContext(), RunXiaDanServiceActivity.class);
                                startActivity(intent2);
                                break;
                            case "N":
                                myDialog.dismiss();
                                Futil.showErrorMessage(getContext(), "审核未通过,请重新提交审核!");
                                Intent intent3 = new Intent(getContext(), IdentityAuthenticationActivity.class);
                                startActivity(intent3);
                                break;
                            case "A":
                                myDialog.dismiss();
                                Futil.showErrorMessage(getContext(), "飞人权限审核中");
                                break;
                            default:
                                myDialog.dismiss();
                        }
                    }
                } else if (state.equals("0")) {
                    myDialog.dismiss();
                    ToastUtil.show(object.optString("return_data"));
                }

            } else if (msg.what == -9888) {
                // Each step shows the next notice and posts itself again three seconds later, so
                // it runs until onHiddenChanged or a new notice list removes the pending message.
                // With mSize 3, number goes 1, 2, 3 and shows indices 1, 2, 0. A null mTvNotice
                // stops the chain without rescheduling.
                if (mTvNotice == null) {
                    return;
                }
                mTvNotice.next();
                number = number + 1;
                if (mSize > 0) {
                    mTvNotice.setText(mWeatherBeanList.get(number % mSize).getNotice_content());
                }
                mHandler.sendEmptyMessageDelayed(-9888, 3000);
            } else if (msg.what == -146) {
                JSONObject object = (JSONObject) msg.obj;
                LogG.V(object.toString());
                myDialog.dismiss();
                try {
                    String state = object.getString("state");
                    if (state.equals("1")) {
                        // type is the key from the scan result. V shows the visitor pass dialog
                        // with the return_data JSON, R opens the repair details, and other types
                        // do nothing. type is then emptied.
                        if (type.equals("V")) {
                            JSONObject data = object.getJSONObject("return_data");
                            DialogVisitors dialogVisitors = new DialogVisitors(getActivity(), data.toString());
                            dialogVisitors.showDialog();
                        } else if (type.equals("R")) {
                            openRepairInfo(object);
                        }
                        type = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }


    };
    /**
     * Builds a RepairBill from return_data and opens RepairInfoActivity. Every get method here
     * throws on a missing key, so one absent field ends in the catch and nothing opens.
     */
    private void openRepairInfo(JSONObject object) {

        try {
            JSONObject jsonObject = object.getJSONObject("return_data");
            RepairBill data = new RepairBill();
            data.setPaid_time(jsonObject.getString("paid_time"));
            data.setSort_class(jsonObject.getString("sort_class"));
            data.setParent_class(jsonObject.getString("parent_class"));
            data.setServing_time(jsonObject.getString("serving_time"));
            data.setRepair_id(jsonObject.getString("repair_id"));
            String repair_status = jsonObject.getString("repair_status");
            String state = "";
            data.setRepair_status(repair_status);
            data.setRepair_time(jsonObject.getString("repair_time"));
            data.setRepair_no(jsonObject.getString("repair_no"));
            data.setPay_type(jsonObject.getString("pay_type"));
            data.setDescription(jsonObject.getString("description"));
            data.setPaid_fee(jsonObject.getString("paid_fee"));
            data.setRoom_id(jsonObject.getString("room_id"));
            data.setIs_paid(jsonObject.getString("is_paid"));
            data.setCancel_reason(jsonObject.getString("cancel_reason"));
            data.setRepair_qrcode(jsonObject.getString("repair_qrcode"));


            JSONObject ivv_json = jsonObject.getJSONObject("ivv_json");
            JSONArray voice = ivv_json.getJSONArray("voice");
            // Each voice entry overwrites the one before, so the bill keeps the last voice clip.
            // video works the same way, while every image URL is kept in strings.
            if (voice.length() > 0) {
                for (int i = 0; i < voice.length(); i++) {
                    JSONObject object2 = voice.getJSONObject(i);
                    data.setVoice(object2.getString("voice"));
                    data.setVoice_time(object2.getString("voice_time"));
                }
            }


            JSONArray images = ivv_json.getJSONArray("images");
            List<String> strings = new ArrayList<>();
            if (images.length() > 0) {
                for (int i = 0; i < images.length(); i++) {
                    JSONObject object2 = images.getJSONObject(i);
                    strings.add(object2.getString("images"));
                }
            }
            data.setImages(strings);
            JSONArray video = ivv_json.getJSONArray("video");
            if (video.length() > 0) {
                for (int i = 0; i < video.length(); i++) {
                    JSONObject object2 = video.getJSONObject(i);
                    data.setVideo(object2.getString("video"));
                    data.setVideo_img(object2.getString("video_img"));
                }
            }
            JSONObject repaird = jsonObject.getJSONObject("repaird");
            data.setCome_in_time(repaird.getString("come_in_time"));
            data.setCome_out_time(repaird.getString("come_out_time"));
            data.setService_charge(repaird.getString("service_charge"));
            data.setTotal_cost(repaird.getString("total_cost"));
            data.setRepair_master_name(repaird.getString("repair_master_name"));
            data.setFinished_time(repaird.getString("finished_time"));
            data.setMaterial_fee(repaird.getString("material_fee"));
            data.setOwner_cost(repaird.getString("owner_cost"));

            JSONObject room_info = jsonObject.getJSONObject("room_info");
            data.setCity_name(room_info.getString("city_name"));
            data.setOwner_name(room_info.getString("owner_name"));
            data.setRoom_address(room_info.getString("room_address"));
            data.setCommunity_name(room_info.getString("community_name"));
            String room_id = room_info.getString("room_id");
            // repair_status text is turned into the state code RepairInfoActivity gets, from 1 to
            // 5. For example, both 处理中 and 已分配 give 2. Any other status leaves state empty.
            if (repair_status.equals("待处理")) {
                state = "1";
            } else if (repair_status.equals("处理中") || repair_status.equals("已分配")) {
                state = "2";
            } else if (repair_status.equals("已处理")) {
                state = "3";
            } else if (repair_status.equals("已完成")) {
                state = "4";
            } else if (repair_status.equals("已取消") || repair_status.equals("已无效")) {
                state = "5";
            }
            startActivity(new Intent(context, RepairInfoActivity.class).putExtra("data", data)
                    .putExtra("room_id", room_id)
                    .putExtra("state", state)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private boolean mCanshowpop;

    /**
     * Handles the replies of the sign-in (-10000, -43), community list (-49), home content (-56),
     * switch (-51) and unbind (-244) requests. Each branch casts msg.obj to the reply JSONObject.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    if (state.equals("1")) {
                        JSONObject data = object.getJSONObject("return_data");
                        String save_token = data.getString("save_token");
                        signIn(save_token);
                    } else {
                        ToastUtil.show("请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -43) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    // On success the reply text is shown and the points screen opens one second
                    // later.
                    if (state.equals("1")) {
                        String data1 = object.getString("return_data");
                        ToastUtil.show(data1);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(context, IntegralActivity1.class));
                            }
                        }, 1000);

                    } else if (state.equals("4")) {
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                    } else {
                        String returnData = object.getString("return_data");
                        ToastUtil.show(returnData);
                        // A failure message that contains the already-signed-in text also leads to
                        // the points screen after one second.
                        if (returnData.contains("已经签到")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(context, IntegralActivity1.class));
                                }
                            }, 1000);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -49) {
                mCanshowpop = true;
                JSONObject object = (JSONObject) msg.obj;
                // The raw reply is cached under appzhu49 before its state is checked, so duhuancun
                // replays whatever came last, success or not.
                SharedPreUtils.putString("appzhu49", object.toString(), context);
                // Pull to refresh sets stat after calling loadCommunities. So this -49 reply only clears
                // the flag and leaves the spinner running. The -56 reply, which loadHomeContent requests
                // from readCommunities, then finds stat false and stops the spinner. Outside a pull, stat
                // is already false and each reply stops the spinner itself.
                if (stat) {
                    stat = false;
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
                try {
                    // state is read as an int and turned into text; a non-numeric state throws and
                    // ends in the JSONException catch.
                    String state = object.getInt("state") + "";

                    if (state.equals("1")) {

                        JSONArray jsonArray = object.getJSONArray("return_data");
                        if (jsonArray == null) {
                            context.startActivity(new Intent(AppcationHome.getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        // A successful reply with no communities sends the user to
                        // SettingLoginActivity with flag 1 and finishes HomeActivity.instance.
                        if (jsonArray.length() == 0) {
                            context.startActivity(new Intent(AppcationHome.getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        if (jsonArray.length() > 0) {
                            // The store and the list are cleared right before readCommunities refills
                            // both, so they mirror the server order. If one entry fails to parse,
                            // the entries before it stay.
                            Cdao.clear();
                            listCommunity.clear();
                            readCommunities(jsonArray);
                            // isChange is set by the bind entry and by the -51 branch. Here it
                            // closes the drop-down once the refreshed list is in.
                            if (isChange) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        }

                    } else if (state.equals("3")) {
                        JSONArray jsonArray = object.getJSONArray("return_data");
                        if (jsonArray == null) {
                            context.startActivity(new Intent(AppcationHome.getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        if (jsonArray.length() == 0) {
                            context.startActivity(new Intent(AppcationHome.getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        if (jsonArray.length() > 0) {
                            Cdao.clear();
                            listCommunity.clear();
                            readCommunities(jsonArray);
                            if (isChange) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        }

                    } else if (state.equals("405")) {
                        // State 405 shows the server text, broadcasts a finish message under the
                        // app's receiver permission, logs out, stops JPush and opens
                        // RegistActivity three seconds later.
                        ToastUtil.show(object.getString("return_data"));
                        Intent intentM = new Intent();
                        intentM.setAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
                        intentM.putExtra("message", "finish");
                        AppcationHome.getContext().sendBroadcast(intentM, "com.quaridor.yab.permission.MeiLinReceiver");
                        LogoutHelper.logout(AppcationHome.getContext());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppcationHome.getContext().startActivity(new Intent(AppcationHome.getContext(), RegistActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }, 3000);
                        JPushInterface.stopPush(AppcationHome.getContext());
                    } else if (object.getString("return_data").equals("网络错误！")) {
                        Futil.showErrorMessage(context, "网络错误！");
                    } else if (object.getString("return_data").equals("会员不存在！")) {
                        ToastUtil.show("会员不存在或已被删除!");
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getContext(), RegistActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }, 500);
                    } else {
                        String data1 = object.optString("return_data");
                        if (!TextUtils.isEmpty(data1)) {
                            ToastUtil.show(data1);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -56) {
                mCanshowpop = true;
                JSONObject object = (JSONObject) msg.obj;
                // The -56 reply is cached under appzhu56 before showHomeContent parses it. The
                // same stat rule as in the -49 branch decides whether the spinner stops.
                SharedPreUtils.putString("appzhu56", object.toString(), context);
                if (stat) {
                    stat = false;
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
                showHomeContent(object);
            } else if (msg.what == -51) {
                JSONObject object = (JSONObject) msg.obj;
                myDialog.dismiss();
                try {
                    String state = object.getInt("state") + "";
                    if (state.equals("1")) {
                        // A successful switch sets isChange and reloads. That -49 reply rewrites
                        // store and list, shows the new first community and closes the drop-down.
                        isChange = true;
                        loadCommunities();
                    } else {
                        ToastUtil.show(object.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -244) {
                myDialog.dismiss();
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    if (state.equals("1")) {

                        String returnData = object.getString("return_data");

                        ToastUtil.show(returnData);
                        // mDelpos is used only while it is still in range. The row is removed
                        // locally and from Cdao. location 0 then makes switchCommunity switch to the first
                        // remaining community.
                        if (listCommunity.size() > mDelpos) {
                            Community community = listCommunity.get(mDelpos);
                            listCommunity.remove(mDelpos);
                            try {
                                Cdao.remove(community);
                            } catch (SQLException e) {
                            }
                            adapters.notifyDataSetChanged();
                        }
                        location = 0;
                        switchCommunity();
                    } else if (state.equals("0")) {
                        String returnData = object.optString("return_data");

                        if (!TextUtils.isEmpty(returnData)) {
                            ToastUtil.show(returnData);
                        } else {
                            ToastUtil.show("删除失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Turns the community array into Community objects and appends each to Cdao and listCommunity
     * in array order; entry 0 becomes current. Required keys are read with getString, which throws
     * on a missing key and stops the loop, so only the entries before it are kept. The agent and
     * payment keys are optional and only set when non-empty.
     */
    private void readCommunities(JSONArray array) throws JSONException, SQLException {
        Log.d("appzhu49", "执行了");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            Community community = new Community();
            community.setCity_id(jsonObject.getString("city_id"));
            community.setCity_name(jsonObject.getString("city_name"));
            community.setCommunity_id(jsonObject.getString("community_id"));
            community.setCommunity_name(jsonObject.getString("community_name"));
            community.setIs_default(jsonObject.getString("is_default"));
            community.setIs_real(jsonObject.getString("is_real"));
            community.setMycommunity_id(jsonObject.getString("mycommunity_id"));
            community.setRoom_address(jsonObject.getString("room_address"));
            community.setRoom_id(jsonObject.getString("room_id"));
            community.setVerify_type(jsonObject.getString("verify_type"));
            community.setProperty_id(jsonObject.getString("property_id"));
            community.setProperty_full_name(jsonObject.getString("property_full_name"));
            community.setIs_pay(jsonObject.getString("is_pay"));
            String counter_fee_rate = jsonObject.optString("counter_fee_rate");
            if (!TextUtils.isEmpty(counter_fee_rate)) {
                community.setCounter_fee_rate(counter_fee_rate);
            }
            String agent_id = jsonObject.optString("agent_id");
            if (!TextUtils.isEmpty(agent_id)) {
                community.setAgent_id(agent_id);
            }
            String alipay = jsonObject.optString("alipay");
            if (!TextUtils.isEmpty(alipay)) {
                community.setAlipay(alipay);
            }
            String wxpay = jsonObject.optString("wxpay");
            if (!TextUtils.isEmpty(wxpay)) {
                community.setWxpay(wxpay);
            }
            String unionpay = jsonObject.optString("unionpay");
            if (!TextUtils.isEmpty(unionpay)) {
                community.setUnionpay(unionpay);
            }
            String longpay = jsonObject.optString("longpay");
            if (!TextUtils.isEmpty(longpay)) {
                community.setLongpay(longpay);
            }
            community.setBuilding_id(jsonObject.getString("building_id"));
            community.setUnit_number(jsonObject.getString("unit_number"));
            // Only the first entry's building_id, unit_number and property_telephone are kept, in
            // SharedPreUtils and in the property_telephone field.
            if (i == 0) {
                SharedPreUtils.putString("building_id", jsonObject.getString("building_id"), context);
                SharedPreUtils.putString("unit_number", jsonObject.getString("unit_number"), context);
                property_telephone = jsonObject.getString("property_telephone");
                SharedPreUtils.putString("property_telephone", property_telephone, context);
            }
            Cdao.add(community);
            listCommunity.add(community);
        }
        adapters.notifyDataSetChanged();
        xiaoqu = "youle";
        if (Cdao.getCalls().size() > 0) {
            // The title shows the current community's name.
            fragment1_title_textView.setText(Cdao.getCalls().get(0).getCommunity_name());
            SharedPreUtils.putString("mycommunity_id", Cdao.getCalls().get(0).getMycommunity_id(), context);
            String city_id = Cdao.getCalls().get(0).getCity_id();
            String property_id = Cdao.getCalls().get(0).getProperty_id();
            String community_id = Cdao.getCalls().get(0).getCommunity_id();
            // building_id comes back from SharedPreUtils, where the first loop pass just stored
            // it, so it matches entry 0.
            String building_id = SharedPreUtils.getString("building_id", context);
            String room_id = Cdao.getCalls().get(0).getRoom_id();
            String is_real = Cdao.getCalls().get(0).getIs_real();
            // The JPush alias and tags are set again on every read with the current community's
            // ids.
            setJPush(property_id, city_id, community_id, building_id, room_id, Cdao.getCalls().get(0).getAgent_id());
            SharedPreUtils.putString("community_id", community_id, context);
            SharedPreUtils.putString("city_id", city_id, context);
            SharedPreUtils.putString("is_real", is_real, context);
            // loadHomeContent reads community_id, city_id and is_real back from SharedPreferences, so the
            // three puts above must stay before this call.
            loadHomeContent();
            // Cstate follows entry 0's is_real; a value other than Y, N or P leaves the previous
            // Cstate.
            switch (Cdao.getCalls().get(0).getIs_real()) {
                case "Y":
                    Cstate = "Y";
                    break;
                case "N":
                    Cstate = "N";
                    break;
                case "P":
                    Cstate = "P";
                    break;
            }
            // The grid listeners are set again on every read. They look up the menu entry, the
            // first stored community, Cstate, property_telephone and weather_txt at tap time, so
            // they always use the latest values.
            mGvHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
            mGvHome1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes1.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
            mGvHome2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes2.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
            mGvHome3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes3.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // With no stored community the user is sent to SettingLoginActivity with flag 1.
            startActivity(new Intent(AppcationHome.getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
        }
    }

    private List<HelpBean> mList;

    /**
     * Fills the page from a home-content reply: help cards, weather, lottery card, hot goods, menu
     * pages and dots, notices, banner, friends and headlines, in that order. Only state 1 is used.
     * The required keys (community, app_home_menu, property_id, property_full_name, adv_list,
     * headlines_news and, with a non-empty adv_list, is_show_at_freinds) are read with get methods
     * that throw. A missing one stops the method, and every section after it keeps its old
     * content.
     */
    private void showHomeContent(JSONObject object) {
        if (object == null) return;
        try {
            String state = "" + object.getInt("state");
            if (state.equals("1")) {
                // mShops is emptied first and refilled from hot_goods below; without hot_goods it
                // stays empty.
                mShops.clear();
                mMData = new ArrayList<>();
                JSONObject returnData = object.optJSONObject("return_data");
                if (returnData == null) {
                    return;
                }
                JSONObject hcmenu = returnData.optJSONObject("hcmenu");
                // showHelp stays N when hcmenu is absent, and hcmenu without is_show_help gives an
                // empty string; either way the help cards are hidden.
                String showHelp = "N";
                if (hcmenu != null) {
                    showHelp = hcmenu.optString("is_show_help");
                }


                String boot_adv = returnData.optString("boot_adv");
                // Every boot ad image is preloaded into Glide's disk cache through
                // DownFileDao.mContext, and the raw list is saved as openAD.
                List<BootAD> bootADList = BootAD.arrayBootADFromData(boot_adv);
                for (int i = 0; i < bootADList.size(); i++) {
                    Glide.with(DownFileDao.mContext)
                            .load(bootADList.get(i).getImg_url())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                }

                SharedPreUtils.putString("openAD", boot_adv, context);
                JSONObject weadata = returnData.optJSONObject("weadata");
                if (weadata != null) {
                    String temp = weadata.optString("temp1");
                    mWendu.setText(temp);
                    String weather = weadata.optString("weather");
                    mTianqi.setText(weather);
                    String img1 = weadata.optString("img1");

                    // An IllegalArgumentException from the weather icon load is swallowed so the
                    // rest of the content still fills.
                    synchronized (mTianQiImg) {
                        try {
                            LoadPicture.GlideCacheF(this, img1, mTianQiImg);
                        } catch (IllegalArgumentException ex) {
                        }
                    }
                }
                mWeek = "";
                String week_data = returnData.optString("week_data");
                if (!TextUtils.isEmpty(week_data)) {
                    mWeek += week_data;
                }
                String car_limit = returnData.optString("car_limit");
                if (!TextUtils.isEmpty(car_limit)) {
                    mWeek += " " + car_limit;
                }
                String lunar_data = returnData.optString("lunar_data");
                if (!TextUtils.isEmpty(lunar_data)) {
                    mXingQi.setText(lunar_data);
                }

                JSONArray any_notice = returnData.optJSONArray("any_notice");
                // The help cards show only when any_notice has entries and is_show_help is Y. Each
                // card sets only its non-empty fields.
                if (any_notice != null && any_notice.length() > 0 && showHelp.equals("Y")) {
                    mRlHelp.setVisibility(View.VISIBLE);
                    mList.clear();
                    for (int i = 0; i < any_notice.length(); i++) {
                        HelpBean data = new HelpBean();
                        JSONObject object1 = (JSONObject) any_notice.get(i);
                        if (object1 == null) {
                            continue;
                        }
                        String article_id = object1.optString("article_id");
                        if (!TextUtils.isEmpty(article_id)) {
                            data.setArticle_id(article_id);
                        }
                        String article_title = object1.optString("article_title");
                        if (!TextUtils.isEmpty(article_title)) {
                            data.setArticle_title(article_title);
                        }
                        String article_url = object1.optString("article_url");
                        if (!TextUtils.isEmpty(article_url)) {
                            data.setArticle_url(article_url);
                        }
                        String remarks = object1.optString("remarks");
                        if (!TextUtils.isEmpty(remarks)) {
                            data.setRemarks(remarks);
                        }
                        String address = object1.optString("address");
                        if (!TextUtils.isEmpty(address)) {
                            data.setAdress(address);
                        }
                        String cover_photo = object1.optString("cover_photo");
                        if (!TextUtils.isEmpty(cover_photo)) {
                            data.setCover_photo(cover_photo);
                        }
                        String post_time = object1.optString("post_time");
                        if (!TextUtils.isEmpty(post_time)) {
                            data.setPost_time(post_time);
                        }
                        mList.add(data);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRlHelp.setVisibility(View.GONE);
                }

                JSONObject hongbao = returnData.optJSONObject("hongbao");
                if (hongbao != null) {
                    HomeRedBao hongbao1 = HomeRedBao.objectFromData(hongbao.toString());
                    // The lottery card shows when is_show_hongbao is Y. With is_open Y the
                    // countdown and session label are shown as well; otherwise both are hidden.
                    if (hongbao1.getIs_show_hongbao().equals("Y")) {
                        mChoujiang.setVisibility(View.VISIBLE);
                        if (hongbao1.getIs_open().equals("Y")) {
                            mDaoJiShi.setVisibility(View.VISIBLE);
                            mCHnagCi.setVisibility(View.VISIBLE);
                            // start_time and last_time are in seconds; multiplying by 1000L gives
                            // milliseconds in long arithmetic.
                            long startTime = hongbao1.getStart_time() * 1000L;
                            long last_time = hongbao1.getLast_time() * 1000L;
                            Date startTime1 = new Date(startTime);
                            Date lastTime1 = new Date(last_time);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(startTime1);

                            int hour = cal.get(Calendar.HOUR_OF_DAY);//24  hour
                            Calendar cal2 = Calendar.getInstance();
                            cal2.setTime(lastTime1);
                            int hour2 = cal2.get(Calendar.HOUR_OF_DAY);//24  hour
                            long startTime2 = hongbao1.getStart_time() * 1000L;
                            long last_time2 = hongbao1.getLast_time() * 1000L;
                            long now = System.currentTimeMillis();
                            // untilStart is the time until the start in milliseconds, negative once the
                            // start has passed. hours is that time in hours, e.g. 5,400,000 ms → 5400 s
                            // → 90 min → 1.5 h.
                            long untilStart = startTime2 - now;
                            double seconds = ArithUtil.div((double) untilStart, 1000);
                            double minutes = ArithUtil.div(seconds, 60);
                            double hours = ArithUtil.div(minutes, 60);
                            long sinceEnd = now - last_time2;
                            // a is the number of hours from the start hour to midnight: a start at
                            // 20:00 gives 4.
                            int a = 24 - hour;
                            // More than 30 minutes after last_time, the card counts down to the
                            // start if it is at most a hours away and otherwise shows the ended
                            // text. Example: start 20:00, now 17:00, last_time long past, so hours
                            // is 3, not above 4, and it counts down 3 hours under the 20 label.
                            // Otherwise, up to 30 minutes after last_time or any time before it,
                            // the card shows the in-progress text and counts down to last_time.
                            if (sinceEnd > (30 * 60 * 1000)) {
                                if (hours > a) {
                                    mDaoJiShi.stop("今日活动已结束");
                                    mCHnagCi.setText("");
                                } else {
                                    mDaoJiShi.setTime(untilStart);
                                    mDaoJiShi.reStart();
                                    mCHnagCi.setText(hour + "点场");
                                }
                            } else {
                                mDaoJiShi.stop("活动进行中");
                                mDaoJiShi.setTime(last_time2 - now);
                                mDaoJiShi.reStart();
                                mCHnagCi.setText(hour2 + "点场");
                            }

                        } else {
                            mDaoJiShi.setVisibility(View.GONE);
                            mCHnagCi.setVisibility(View.GONE);
                        }
                    } else {
                        mChoujiang.setVisibility(View.GONE);
                    }
                }

                JSONObject jsonObject = returnData.getJSONObject("community");
                JSONArray hotGoods = returnData.optJSONArray("hot_goods");
                // Hot goods are appended to the emptied mShops and the grid is notified even when
                // none arrived.
                if (hotGoods != null) mShops.addAll(Shop.arrayShopFromData(hotGoods.toString()));
                mShangRecyclerViewAdapter.notifyDataSetChanged();

                JSONArray jsonArray = jsonObject.getJSONArray("app_home_menu");
                List<JSONObject> shownMenus = new ArrayList<>();
                // Only menus with is_show Y are kept, in server order.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String is_show = jsonObject1.getString("is_show");
                    if (is_show.equals("Y")) {
                        shownMenus.add(jsonObject1);
                    }
                }
                if (mCommunityHomes.size() >= 0) {
                    mCommunityHomes.clear();
                    mCommunityHomes1.clear();
                    mCommunityHomes2.clear();
                    mCommunityHomes3.clear();
                    mLists.clear();
                }
                // 每页最多 8 个菜单
                if (shownMenus.size() > 0) {
                    for (int i = 0; i <= ((shownMenus.size() - 1 < 7) ? shownMenus.size() - 1 : 7); i++) {
                        CommunityHome communityHome = new CommunityHome();
                        JSONObject jsonObject1 = shownMenus.get(i);
                        String appHomeId = jsonObject1.getString("app_home_id");
                        String appHomeMenu = jsonObject1.getString("app_home_menu");
                        String img = jsonObject1.optString("img");
                        String need_real_name = jsonObject1.optString("need_real_name");
                        communityHome.setApp_home_id(appHomeId);
                        communityHome.setApp_home_menu(appHomeMenu);
                        communityHome.setImg(img);
                        communityHome.setNeed_real_name(need_real_name);
                        mCommunityHomes.add(communityHome);
                    }
                    mLists.add(mView1);
                }
                if (shownMenus.size() > 8) {
                    for (int i = 8; i <= ((shownMenus.size() - 1 < 15) ? shownMenus.size() - 1 : 15); i++) {
                        CommunityHome communityHome = new CommunityHome();
                        JSONObject jsonObject1 = shownMenus.get(i);
                        String appHomeId = jsonObject1.getString("app_home_id");
                        String appHomeMenu = jsonObject1.getString("app_home_menu");
                        String img = jsonObject1.optString("img");
                        String need_real_name = jsonObject1.optString("need_real_name");
                        communityHome.setApp_home_id(appHomeId);
                        communityHome.setApp_home_menu(appHomeMenu);
                        communityHome.setImg(img);
                        communityHome.setNeed_real_name(need_real_name);
                        mCommunityHomes1.add(communityHome);
                    }
                    mLists.add(mView2);
                }
                if (shownMenus.size() > 16) {
                    for (int i = 16; i <= ((shownMenus.size() - 1 < 23) ? shownMenus.size() - 1 : 23); i++) {
                        CommunityHome communityHome = new CommunityHome();
                        JSONObject jsonObject1 = shownMenus.get(i);
                        String appHomeId = jsonObject1.getString("app_home_id");
                        String appHomeMenu = jsonObject1.getString("app_home_menu");
                        String img = jsonObject1.optString("img");
                        String need_real_name = jsonObject1.optString("need_real_name");
                        communityHome.setApp_home_id(appHomeId);
                        communityHome.setApp_home_menu(appHomeMenu);
                        communityHome.setImg(img);
                        communityHome.setNeed_real_name(need_real_name);
                        mCommunityHomes2.add(communityHome);
                    }
                    mLists.add(mView3);
                }
                if (shownMenus.size() > 24) {
                    for (int i = 24; i < shownMenus.size(); i++) {
                        CommunityHome communityHome = new CommunityHome();
                        JSONObject jsonObject1 = shownMenus.get(i);
                        String appHomeId = jsonObject1.getString("app_home_id");
                        String appHomeMenu = jsonObject1.getString("app_home_menu");
                        String img = jsonObject1.optString("img");
                        String need_real_name = jsonObject1.optString("need_real_name");
                        communityHome.setApp_home_id(appHomeId);
                        communityHome.setApp_home_menu(appHomeMenu);
                        communityHome.setImg(img);
                        communityHome.setNeed_real_name(need_real_name);
                        mCommunityHomes3.add(communityHome);
                    }
                    mLists.add(mView4);
                }


                if (mLists.size() >= 0) {
                    mHomeTuPagerAdapter.notifyDataSetChanged();
                }
                mGvHomeAdapter.notifyDataSetChanged();
                mGvHomeAdapter1.notifyDataSetChanged();
                mGvHomeAdapter2.notifyDataSetChanged();
                mGvHomeAdapter3.notifyDataSetChanged();
                // Indicator dots are rebuilt, one 7 dp dot with a 5 dp right margin per page, so
                // three pages give three dots.
                if (mImgs.size() > 0) {
                    mImgs.clear();
                    fragment1_linearlayout2.removeAllViews();
                }
                for (int i = 0; i < mLists.size(); i++) {
                    ImageView image = new ImageView(context);
                    int mAw = 0;
                    int mAh = 0;
                    mAw = com.quaridor.util.DensityUtil.dip2px(context, 7);
                    mAh = com.quaridor.util.DensityUtil.dip2px(context, 7);
                    LinearLayout.LayoutParams laye = new LinearLayout.LayoutParams(mAw, mAh);
                    laye.setMargins(0, 0, com.quaridor.util.DensityUtil.dip2px(context, 5), 0);
                    image.setLayoutParams(laye);
                    image.setImageResource(R.drawable.pro4);
                    mImgs.add(image);

                    fragment1_linearlayout2.addView(image);
                }
                // The pager goes back to the first page and its dot is highlighted.
                fragment_viewPager2.setCurrentItem(0);
                setImageView(0, mImgs);
                // The property id and full name come from the community object and are stored for
                // other screens.
                SharedPreUtils.putString("property_id", jsonObject.getString("property_id"), context);
                SharedPreUtils.putString("property_full_name", jsonObject.getString("property_full_name"), context);
                JSONArray notice_bbs = returnData.optJSONArray("notice_bbs");

                if (notice_bbs != null) {

                    // A new notice list restarts the ticker from number 0 with the first notice.
                    // The pending -9888 message is removed first so only one chain runs, and a new
                    // one starts only while mShow is true.
                    mWeatherBeanList = WeatherBean.arrayWeatherBeanFromData(notice_bbs.toString());
                    mSize = mWeatherBeanList.size();
                    if (mSize > 0) {
                        number = 0;
                        mTvNotice.setText(mWeatherBeanList.get(0).getNotice_content());
                        if (mHandler.hasMessages(-9888)) {
                            mHandler.removeMessages(-9888);
                        }
                        if (mShow) {
                            mHandler.sendEmptyMessageDelayed(-9888, 3000);
                        }
                    }
                }
                // weather_txt gets a fixed sentence. It is the text later passed to the butler
                // screens and TiaoZhuanUtils.Go, and it fills getData's weather marker.
                weather_txt = "今天是：" + "星期六 农历三月十二 北京 阴 东北风 1级 实时温度：14℃";
                JSONArray adv_lists = returnData.getJSONArray("adv_list");
                ArrayList<BannerItem> banner = new ArrayList<>();
                // The banner, the lunbo marker and the friends are only touched when adv_list has
                // entries; an empty list leaves the previous banner as it was.
                if (adv_lists.length() > 0) {
                    if (imgs == null) {
                        imgs = new ArrayList<>();
                    }
                    if (!imgs.isEmpty()) {
                        imgs.clear();
                    }
                    // advLists and banner are filled in the same loop, so a banner position is
                    // also the index of its ad.
                    final List<adv_list> advLists = new ArrayList<>();
                    for (int i = 0; i < adv_lists.length(); i++) {
                        JSONObject adJson = adv_lists.getJSONObject(i);
                        adv_list adll = new adv_list();

                        String ad_list_id = adJson.optString("ad_list_id");
                        adll.setAd_list_id(ad_list_id);

                        String ad_name = adJson.getString("ad_name");
                        adll.setAd_name(ad_name);

                        String ad_pos_id = adJson.getString("ad_pos_id");
                        adll.setAd_pos_id(ad_pos_id);

                        String ad_url = adJson.getString("ad_url");
                        adll.setAd_url(ad_url);

                        String app_key = adJson.getString("app_key");
                        adll.setApp_key(app_key);

                        String app_value = adJson.getString("app_value");
                        adll.setApp_value(app_value);

                        String img_url = adJson.getString("img_url");
                        adll.setImg_url(img_url);

                        String open_type = adJson.getString("open_type");
                        adll.setOpen_type(open_type);

                        String app_id = adJson.optString("app_id");
                        if (!TextUtils.isEmpty(app_id)) {
                            adll.setApp_id(app_id);
                        }
                        advLists.add(adll);
                        BannerItem item = new BannerItem();
                        item.imgUrl = img_url;
                        item.title = img_url;
                        banner.add(item);
                    }
                    lunbo = "youle";
                    // The banner uses the ZoomInEnter select animation and starts auto-scrolling
                    // with the new items.
                    mBanner.setSelectAnimClass(ZoomInEnter.class).setSource(banner).startScroll();
                    mBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                        @Override
                        public void onItemClick(int position) {
                            adv_list adll = advLists.get(position);
                            String ad_name = adll.getAd_name();
                            String openType = adll.getOpen_type();
                            // open_type 3 or 31 plays ad_url in the video screen, 1 or 2 routes on
                            // app_key, and any other value does nothing. When routing, app_id
                            // carries the target id, or the URL for app_key 303.
                            if (!TextUtils.isEmpty(openType)) {
                                if (openType.equals("3") || openType.equals("31")) {
                                    Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                                    intent.putExtra("from", ad_name);
                                    intent.putExtra("url", adll.getAd_url());
                                    context.startActivity(intent);
                                } else if (!TextUtils.isEmpty(openType) && (openType.equals("1") || openType.equals("2"))) {
                                    String app_key = adll.getApp_key();
                                    String app_id = adll.getApp_id();
                                    // app_key 304, 129, 301, 5 and 302 pass app_id on as the
                                    // repair, article, seller, bill or goods id; 301 and 5 open
                                    // only when app_id is non-empty.
                                    if (app_key.equals("304")) {
                                        Intent Item = new Intent(context, RepairInfoActivity1.class);
                                        Item.putExtra("repair_id", app_id);
                                        Item.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(Item);
                                    } else if (app_key.equals("2")) {
                                        Intent Item = new Intent(context, LlyVipDetailActivity.class).putExtra("id", app_id).
                                                putExtra("location", "").putExtra("member_id", "");
                                        Item.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(Item);
                                    } else if (app_key.equals("305")) {
                                        Intent Item = new Intent(getActivity(), CommodityOrder.class);
                                        Item.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(Item);
                                    } else if (app_key.equals("4")) {
                                        Intent sq = new Intent(context, FriRequestActivity.class);
                                        sq.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(sq);
                                    } else if (app_key.equals("3")) {
                                        Intent gz = new Intent(context, GuanZhu2Activity.class);
                                        gz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(gz);
                                    } else if (app_key.equals("129")) {
                                        Intent intent = new Intent(context, NoticeDetailActivity.class);
                                        intent.putExtra("article_id", app_id);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (app_key.equals("200")) {
                                        Intent intent = new Intent(context, IntegralMall.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (app_key.equals("201")) {
                                        // app_key 201 and 203 to 206 open the same OrganicFood
                                        // screen with a different sign extra.
                                        Intent intent = new Intent(context, OrganicFood.class);
                                        intent.putExtra("sign", "free");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (app_key.equals("203")) {
                                        Intent intent = new Intent(context, OrganicFood.class);
                                        intent.putExtra("sign", "buy");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (app_key.equals("204")) {
                                        Intent intent = new Intent(context, OrganicFood.class);
                                        intent.putExtra("sign", "organic");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (app_key.equals("205")) {
                                        Intent intent = new Intent(context, OrganicFood.class);
                                        intent.putExtra("sign", "import");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (app_key.equals("206")) {
                                        Intent intent = new Intent(context, OrganicFood.class);
                                        intent.putExtra("sign", "area");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (app_key.equals("301")) {         // 店铺
                                        if (!TextUtils.isEmpty(app_id)) {
                                            Intent intent = new Intent(context, Store.class);
                                            intent.putExtra("sellerId", app_id);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    } else if (app_key.equals("303")) {         // 外部链接
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        // app_id + "" turns a null app_id into the text null
                                        // instead of passing null to Uri.parse.
                                        intent.setData(Uri.parse(app_id + ""));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        context.startActivity(intent);
                                    } else if (app_key.equals("5")) {         // 物业账单
                                        if (!TextUtils.isEmpty(app_id)) {
                                            Intent intent = new Intent(context, BillDetailActivity.class);
                                            intent.putExtra("bill_id", app_id);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    } else if (app_key.equals("302")) {         // 商品详情
                                        Intent intent = new Intent(context, DetailSortActivity.class);
                                        intent.putExtra("goods_id", app_id);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (app_key.equals("55")) {         // 刷新并跳转首页
                                        Intent intent = new Intent();
                                        // app_key 55 sends the shaxinshouye broadcast, which
                                        // ShuaXinShouReceiver answers with loadCommunities. It
                                        // brings HomeActivity forward only when that is not
                                        // already in the foreground.
                                        intent.setAction("shaxinshouye");
                                        context.sendBroadcast(intent, "com.quaridor.yab.permission.MeiLinReceiver");
                                        if (!HomeActivity.isForeground) {
                                            Intent inten = new Intent(context, HomeActivity.class);
                                            inten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(inten);
                                        }
                                    } else {
                                        // Any other app_key opens HomeActivity.
                                        Intent intent = new Intent(context, HomeActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }
                    });


                    String is_show_at_freinds = returnData.getString("is_show_at_freinds");
                    List<RecomFreinds> recomFreinds = new ArrayList<>();
                    // Friends are read only when is_show_at_freinds is Y, and each one starts
                    // selected.
                    if (is_show_at_freinds.equals("Y")) {
                        JSONArray at_freinds = returnData.getJSONArray("recom_at_freinds");
                        for (int i = 0; i < at_freinds.length(); i++) {
                            JSONObject jsonObject1 = at_freinds.getJSONObject(i);
                            String avatar = jsonObject1.getString("avatar");
                            String member_id1 = jsonObject1.getString("member_id");
                            String nick_name = jsonObject1.getString("nick_name");
                            RecomFreinds recomFreinds1 = new RecomFreinds();
                            recomFreinds1.setAvatar(avatar);
                            recomFreinds1.setMember_id(member_id1);
                            recomFreinds1.setNick_name(nick_name);
                            recomFreinds1.setSelected(true);
                            recomFreinds.add(recomFreinds1);
                        }
                        // 每 6 个一组
                        if (recomFreinds.size() > 0) {
                            if (recomFreinds.size() % 6 == 0) {
                                int a = recomFreinds.size() / 6;
                                for (int i = 0; i < a; i++) {
                                    List<RecomFreinds> recomFreinds1 = recomFreinds.subList(i * 6, ((i + 1) * 6));
                                    mMData.add(recomFreinds1);
                                }
                            } else {
                                int a = recomFreinds.size() / 6;
                                for (int i = 0; i < a; i++) {
                                    List<RecomFreinds> recomFreinds1 = recomFreinds.subList(i * 6, ((i + 1) * 6));
                                    mMData.add(recomFreinds1);
                                }
                                List<RecomFreinds> recomFreinds1 = recomFreinds.subList(a * 6, recomFreinds.size());
                                mMData.add(recomFreinds1);
                            }

                        }
                    }
                }
                //漂浮头条公告
                if (return_data.size() > 0) {
                    return_data.clear();
                }

                JSONArray headlines_news = returnData.getJSONArray("headlines_news");
                for (int i = 0; i < headlines_news.length(); i++) {
                    HeadlinesBean.ReturnDataBean returnDataBean = new HeadlinesBean.ReturnDataBean();
                    JSONObject jsonObject1 = headlines_news.getJSONObject(i);
                    String article_id1 = jsonObject1.getString("article_id");
                    String article_title1 = jsonObject1.getString("article_title");
                    String cover_photo1 = jsonObject1.getString("cover_photo");
                    String article_url1 = jsonObject1.getString("article_url");
                    String tag = jsonObject1.optString("tag");
                    if (!TextUtils.isEmpty(tag)) {
                        returnDataBean.setTag(tag);
                    }
                    returnDataBean.setArticle_id(article_id1);
                    returnDataBean.setArticle_title(article_title1);
                    returnDataBean.setCover_photo(cover_photo1);
                    returnDataBean.setArticle_url(article_url1);
                    return_data.add(returnDataBean);
                }
                mTouTiaoAdapter.notifyDataSetChanged();
            }
        } catch (
                JSONException e) {

            e.printStackTrace();

        }

    }

    /**
     * Requests the errand home state for the current user, adding city and community ids through
     * Futil; the reply goes to the -212 branch of mHandler. It reads SharedPreUtils through
     * DownFileDao.mContext, not the fragment's context.
     */
    public void pauduan() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "leger_home");
        map.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        Futil.addCityIdAndCommCommunityID(map, DownFileDao.mContext, true);
        Log.d("qing", map.keySet().toString());
        Futil.xutils(Command.TextUrl, map, mHandler, -212);
    }


    /**
     * Row adapter of the community drop-down. It keeps the list instance it is given, so changes
     * to listCommunity show after notifyDataSetChanged.
     */
    public class ListViewAdapter extends BaseAdapter {
        ArrayList<Community> list;

        public ListViewAdapter(ArrayList<Community> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder hoder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHoder tag
            // only when no convertView is passed in.
            if (null == convertView) {
                hoder = new ViewHoder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.my_district_cell_list_item, null);
                hoder.xiaoqu = (TextView) convertView.findViewById(R.id.xiaoqu);
                hoder.renzh = (TextView) convertView.findViewById(R.id.renzh);
                hoder.flag = (ImageView) convertView.findViewById(R.id.flag);
                hoder.address = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(hoder);
            } else {
                hoder = (ViewHoder) convertView.getTag();
            }
            // Each row shows city and community name, the room address or a no-room text when it
            // is empty, and a badge and label for is_real Y, N or P.
            hoder.xiaoqu.setText(list.get(position).getCity_name() + " • " + list.get(position).getCommunity_name());
            Log.e(TAG, "city : " + list.get(position).getCity_name() + "-" + list.get(position).getCommunity_name());
            if (!TextUtils.isEmpty(list.get(position).getRoom_address())) {
                hoder.address.setText(list.get(position).getRoom_address());
            } else {
                hoder.address.setText("暂无房间号");
            }
            if (list.get(position).getIs_real().equals("Y")) {
                hoder.flag.setImageResource(R.drawable.dui3);
                hoder.renzh.setText("已认证");
            } else if (list.get(position).getIs_real().equals("N")) {
                hoder.flag.setImageResource(R.drawable.cuo);
                hoder.renzh.setText("未认证");
            } else if (list.get(position).getIs_real().equals("P")) {
                hoder.flag.setImageResource(R.drawable.cuo);
                hoder.renzh.setText("审核中");
            }

            return convertView;
        }

        class ViewHoder {
            TextView xiaoqu;
            TextView renzh;
            ImageView flag;
            TextView address;
        }

    }


    /**
     * Content of the switch or validate dialog, inflated once in init.
     */
    View views;
    private TextView tv_switch;
    private TextView tv_validate;
    private TextView tv_cancel;
    /**
     * When set, the next successful -49 reply closes the drop-down.
     */
    boolean isChange;
    ListViewAdapter adapters;
    private TextView tv_tile;
    public Dialog menuWindow;
    /**
     * True once showPopwindow has built menuWindow; later taps reshow that Dialog.
     */
    boolean isShow;
    public Dialog menuWindows;
    TextView text;

    @Override
    public void Receiver() {

    }

    @Override
    public void Receiver(Context context, Intent intent) {

    }

    /**
     * Requests the user's bound communities with member_id and session_key; the reply goes to the
     * -49 branch of handler. Without network the spinner stops and stat is cleared, so no pull
     * state is left over.
     */
    public void loadCommunities() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "community", "my_community");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Futil.xutils(Command.TextUrl, map, handler, -49);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            stat = false;
            ToastUtil.show("无网络");
        }
    }

    /**
     * Requests home content for the community stored by readCommunities (reply -56). Without network it
     * also stops the refresh spinner.
     */
    private void loadHomeContent() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "user", "meilin");
            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            // is_true carries the is_real value readCommunities stored.
            map.put("city_id", SharedPreUtils.getString("city_id", context));
            map.put("is_true", SharedPreUtils.getString("is_real", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Futil.xutils(Command.TextUrl, map, handler, -56);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            ToastUtil.show("无网络");
        }
    }

    /**
     * Sends the community at location as the new current one; the reply goes to -51 on handler.
     * location must be a valid index into listCommunity, since get throws otherwise.
     */
    public void switchCommunity() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "community", "change_community");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("comn[mycommunity_id]", listCommunity.get(location).getMycommunity_id());
            map.put("comn[community_id]", listCommunity.get(location).getCommunity_id());
            map.put("comn[community_name]", listCommunity.get(location).getCommunity_name());
            map.toString();
            Futil.xutils(Command.TextUrl, map, handler, -51);
            myDialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * True only between a pull to refresh and the next -49 reply.
     */
    boolean stat = false;

    public void loadHeadlines(String community_id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "news", "headlines");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", community_id);
            Futil.xutils(Command.TextUrl, map, handler, -139);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Signs in with the save_token from the -10000 branch and the stored lng1 and lat1, which are
     * empty when none are stored; the reply goes to -43.
     */
    public void signIn(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "sign", "sign_on");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("sign[lng]", SharedPreUtils.getString("lng1", "", context));
            map.put("sign[lat]", SharedPreUtils.getString("lat1", "", context));
            Futil.xutils(Command.TextUrl, map, handler, -43);
        } else {
            ToastUtil.show("没网络，请检查网络连接...");
        }
    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {
        Log.d("lalalala", "首页更新");
    }

    /**
     * Resumes JPush if it is stopped, then sets the alias to meilin_code and replaces the tags
     * with the user's profile and the current community's ids. The result callback is empty, so
     * the outcome is not acted on.
     */
    private void setJPush(String property_id, String city_id, String community_id, String building_id, String room_id, String agent_id) {

        boolean isPush = JPushInterface.isPushStopped(AppcationHome.getContext());//如果返回true，意味着推送处于停止状态，返回false表示推送处于活动状态。
        Log.d("TAG", "pushStopped===" + isPush);
        if (isPush) {
            JPushInterface.resumePush(getContext());//恢复推送服务。
        }

        String meilin_code = SharedPreUtils.getString("meilin_code", context);
        String sex = SharedPreUtils.getString("sex", context);
        String unit_number = SharedPreUtils.getString("unit_number", context);

        String mBirthday = SharedPreUtils.getString("birthday", context);
        int age = 0;

        try {
            // A birthday that getAge cannot read leaves age at 0, which falls to the default D
            // tag.
            age = Futil.getAge(mBirthday);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 年龄标签: 18-30 D1, 30-40 D2, 40-50 D3, 50 以上 D4, 其余 D
        String currentAge = "D";
        // Example: age 35 gives D2, age 17 gives D, and any age of 50 or more gives D4.
        if (age >= 18 && age < 30) {
            currentAge = "D1";
        } else if (age >= 30 && age < 40) {
            currentAge = "D2";
        } else if (age >= 40 && age < 50) {
            currentAge = "D3";
        } else if (age >= 50) {
            currentAge = "D4";
        }

        // Each tag is a prefix plus an id: building 12 and unit 3 give B12 and U123. The HashSet
        // drops exact duplicates.
        Set<String> set = new HashSet<>();
        set.add("P" + property_id);//物业标签
        set.add("S" + sex);//性别标签
        set.add("R" + room_id);
        set.add("A" + city_id);
        set.add(currentAge);
        set.add("C" + community_id);
        set.add("B" + building_id);
        set.add("U" + building_id + unit_number);
        set.add("AG" + agent_id);

        JPushInterface.setAliasAndTags(context, meilin_code, set, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
    }

    /**
     * Reloads the community list whenever the shaxinshouye broadcast arrives; init registers it
     * and onDestroy unregisters it.
     */
    public class ShuaXinShouReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("shuaxin", "接受广播");
            loadCommunities();
        }
    }

}
