/*
 * Hosts the app's bottom-tab home screen. onCreate sets up shortcuts, push and chat listeners,
 * location and EventBus, then shows tab 1 through selFragment, which hides the other tab fragments
 * in one transaction and repaints the tab bar. Push broadcasts reach the inner MessageReceiver,
 * which finishes the activity, opens the upgrade dialog built by upDate, or shows a DialogOneTitle
 * that routes by the JSON "type" field. The shared handler takes network replies and internal
 * messages by their what code. Shared preference keys such as isChart, canJin, is_force and yihou
 * carry state between these methods.
 */
package com.quaridor.yab;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.baidu.location.LocationClient;
import com.terence.net.download.DownFileDao;
import com.quaridor.bean.ChageFragemtBean;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.ChatUser;
import com.quaridor.bean.bean.Community;
import com.quaridor.bean.bean.RedDotBean;
import com.quaridor.bean.bean.utils.dao.ChatUserDao;
import com.quaridor.bean.eventbus.BaseQuaridorEvent;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.discovery.shopping.IntegralMall;
import com.quaridor.discovery.shopping.OrganicFood;
import com.quaridor.discovery.shopping.Store;
import com.quaridor.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.quaridor.fragment.Fragment1;
import com.quaridor.fragment.Fragment2;
import com.quaridor.fragment.Fragment4;
import com.quaridor.fragment.ServiceFragment;
import com.quaridor.lly.LlyVipDetailActivity;
import com.quaridor.loginactivity.IdChangeActivity;
import com.quaridor.loginactivity.LoginActivity;
import com.quaridor.my.collection.CommodityOrder;
import com.quaridor.receiver.CreatIconReciver;
import com.quaridor.receiver.MyMessageReceiver;
import com.quaridor.service.DownAPKService;
import com.quaridor.util.DialogOneTitle;
import com.quaridor.util.Encrypt;
import com.quaridor.util.LogG;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.Socrol;
import com.quaridor.util.StatusBarCompat;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.CurrencyDialog;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.wuye.BillDetailActivity;
import com.quaridor.wuye.NoticeDetailActivity;
import com.quaridor.wuye.RepairInfoActivity1;
import com.quaridor.xutlstools.httptools.AppcationHome;
import com.quaridor.yunchart.ovactivity.FriRequestActivity;
import com.quaridor.yunchart.ovactivity.GuanZhu2Activity;
import com.quaridor.yunchart.ovactivity.XiaoXiActivity;
import com.quaridor.yunchart.utils.JUFENGUtils;
import com.quaridor.zhineng.activity.LLKActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * One instance serves four roles: click listener for the five tab layouts, push callback for
 * MyMessageReceiver, RongIM unread-count observer, and Socrol scroll target. Every event from
 * these sources ends up in this class.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener, MyMessageReceiver.OnMessage,
        IUnReadMessageObserver, Socrol {

    private static final String TAG = "HomeActivity";

    /**
     * Time of the last tap on tab 2 while its fragment was visible. selFragment compares the next
     * such tap against it to detect a double tap within 500 ms.
     */
    private long mTimeMillis;
    /**
     * These views belong to the upgrade dialog and are reassigned each time upDate inflates a new
     * layout. Handler message 999 writes into mProgress, so progress always goes to the most
     * recently built dialog view.
     */
    private LinearLayout mNeiRong;
    private TextView mXinXi;
    private TextView mTv_queding;
    private WaterWaveProgress mProgress;
    private View mXian;
    private TextView mTv_exit;

    /**
     * Static flag that is true between onResume and onPause. Code outside this class can read it
     * to tell whether this screen is in front.
     */
    public static boolean isForeground = false;
    private FragmentManager fm;
    /**
     * View with id imageView3. The accelerometer listener moves it by mPx and mPy. onResume puts
     * it back at zero translation and rotation when shaking is turned off.
     */
    private View mSuo;
    /**
     * 地图
     **/
    private LocationClient client;
    /**
     * Application singleton. initLocation takes the shared location client from it, so this field
     * must be assigned before initLocation runs.
     */
    AppcationHome Myapp;
    private BaiduMapReceiver receiver;
    /**
     * 首页
     **/
    private Fragment1 fragment1;
    /**
     * 社区
     **/
    private Fragment2 fragment2;
    /**
     * 我的
     **/
    private Fragment4 fragment4;

    /**
     * Tab 5 fragment. Like the other tab fragments, it stays null until its tab is first chosen.
     */
    private ServiceFragment mFragment5;

    /**
     * Holds the transaction of the current selFragment call. Each call begins a new one and
     * commits it before returning.
     */
    private FragmentTransaction ft;

    /**
     * Red-dot view on the tab bar. Only onMessageEvent(RedDotBean) changes its visibility.
     */
    private ImageView mPoint;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView4;
    private ImageView imageView5;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    /**
     * Contact store keyed by chat account. onResume keeps the user's own row marked "ME", and
     * handler message -157 upserts friend rows marked "F".
     */
    private ChatUserDao mChatUserDao;
    /**
     * 全局上下文对象
     **/
    private Context context;
    /**
     * 数据库Dao类
     **/
    private CommunitDao Cdao;
    /**
     * fragment切换状态
     **/
    public static boolean isSave;

    /**
     * Set by handler message 100 and cleared by message 101 about 1400 ms later. While it is true,
     * further strong shakes do not queue another open request.
     */
    private boolean isShack = false;
    /**
     * Extras of the latest general push, parsed in MessageReceiver. The dialog's confirm callback
     * reads this field again when the user taps, so a newer push replaces the data that an already
     * open dialog will act on.
     */
    private JSONObject obj = null;
    /**
     * Action registered in registerMessageReceiver and tested in both MessageReceiver and
     * Receiver. KEY_MESSAGE and KEY_EXTRAS name the extras read from such intents.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Static reference set in onCreate. MessageReceiver passes it as the owner when it first
     * builds DialogOneTitle.
     */
    public static Activity instance;

    /**
     * Runs when an existing instance receives a new intent. A push deep link delivered this way
     * gets the same connection check that onCreate applies to the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        isPushMessage(intent);
        Log.d(TAG, "onNewIntent: 执行了");
    }

    /*
     *
     * 发送此消息即创建一个添加到桌面的图标
     * */
    public void createSystemSwitcherShortCut(Context context) {
        // Builds the legacy launcher install-shortcut broadcast; the launcher creates the icon,
        // and "duplicate" false asks it not to add a second copy. onCreate uses this only when
        // addShortCutCompact reports pinning unsupported, and only once, guarded by the ishuaveCur
        // flag.
        Intent shortCutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        /**图标*/
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
                .fromContext(context, R.drawable.kuaijie);

        /**是否叠加*/
        shortCutIntent.putExtra("duplicate", false);
        /**
         * 点击快捷方式时打开开门页面的intent
         */

        Intent gotoPowerSettingIntent = new Intent(context, LLKActivity.class);
        // homeCan true is the same extra that handler message 100 puts on its LLKActivity intent,
        // so the shortcut and a shake open that screen the same way.
        gotoPowerSettingIntent.putExtra("homeCan", true);
        // The launcher starts this intent from outside any task of this app, which is why
        // FLAG_ACTIVITY_NEW_TASK is set.
        gotoPowerSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.switch_widget));
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                iconResource);
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                gotoPowerSettingIntent);
        context.sendBroadcast(shortCutIntent);
    }

    //-------------------------------------------------
    /**
     * 初始化rong
     */
    //-------------------------------------------------
    protected void initData() {
        // RongIM reports the unread total across these five conversation types to onCountChanged.
        // onDestroy removes this observer again.
        Conversation.ConversationType[] conversationTypes = {
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE};
        //-------------------------------------------------
        // 注册未读消息监听
        //-------------------------------------------------
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, conversationTypes);

    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart: 执行了");
        super.onStart();

    }

    /*
     *重新连接融云服务器
     */
    private void reconnect(String chatPwd) {

        // mMyDialog must already exist here; onCreate creates it before calling isPushMessage.
        // Each of the three callbacks dismisses it, so the dialog closes on success, a bad token
        // or an error.
        mMyDialog.show();
        JUFENGUtils.getInstance().loginCallPhone();
        // The stored chat_pwd value is passed as the RongIM connect token.
        RongIM.connect(chatPwd, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "---onTokenIncorrect--");
                mMyDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "---onSuccess--" + s);
                mMyDialog.dismiss();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "---onError--" + errorCode);
                mMyDialog.dismiss();
            }
        });

    }

    /*
     *
     * 显示加载中的dialog
     * */
    private MyDialog mMyDialog;

    /*
     *
     * 获取推送过来的消息内容，登录状态判断重连
     *
     * */
    private void isPushMessage(Intent intent) {
        // An intent without a data URI, such as a plain launcher start, leaves the chat connection
        // as it is.
        if (intent == null || intent.getData() == null) {

            Log.d(TAG, "isPushMessage: null");
            return;
        }


        // Only a rong-scheme URI that carries an isFromPush query parameter counts as a chat deep
        // link. Any other URI goes to the else branch.
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {

            Log.d(TAG, "isPushMessage: true");

            /**获得是否是推送过来的消息*/
            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {

                // When the link came from a push, a reconnect is always attempted. With no stored
                // token, LoginActivity is opened instead.
                String chatPwd = SharedPreUtils.getString("chat_pwd", HomeActivity.this);
                if (TextUtils.isEmpty(chatPwd)) {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                } else {
                    //重新连接
                    reconnect(chatPwd);
                }
                Log.d(TAG, "isPushMessage: 上");
            } else {
                // When the link did not come from a push, a reconnect happens only if RongIM
                // reports DISCONNECTED, so an existing connection is kept.
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    Log.d(TAG, "isPushMessage: 下");

                    String chatPwd = SharedPreUtils.getString("chat_pwd", HomeActivity.this);
                    if (TextUtils.isEmpty(chatPwd)) {
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    } else {
                        reconnect(chatPwd);
                    }

                }

            }

        } else {
            Log.d(TAG, "isPushMessage: false");

            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                    }
                }, 300);
            }

        }

    }

    /**
     * 动态添加桌面图标快捷方式
     */
    private boolean addShortCutCompact(Context context) {
        // Returns true whenever the launcher supports pinned shortcuts, whether or not a new pin
        // is requested. Returns false only when pinning is unsupported, which makes onCreate fall
        // back to the legacy broadcast.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            /*
             * 如果在isadd中判断到已经创建过快捷方式，则返回true
             * */
            if (SharedPreUtils.getBoolean("isadd", context)) {
                return true;
            }

            // getPinnedShortcuts exists only from API 25. Below that, the existing-pin check is
            // skipped and the pin request is made each time this method gets past the isadd check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

                try {
                    List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                    Iterator<ShortcutInfo> iterator = pinnedShortcuts.iterator();
                    // 已有任意固定的快捷方式即视为已创建
                    if (iterator.hasNext()) {
                        ShortcutInfo next = iterator.next();
                        next.getId().equals("open_the_door");
                        return true;
                    }

                } catch (IllegalStateException e) {
                    //获取失败时视为已有此快捷方式
                    return true;
                }

            }

            // The shortcut opens LLKActivity. The action is set because shortcut intents need one,
            // and the fixed id open_the_door identifies this shortcut to the system.
            Intent shortcutInfoIntent = new Intent(context, LLKActivity.class);
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);

            ShortcutInfoCompat pinShortcutInfoCompat = new ShortcutInfoCompat.Builder(context, "open_the_door")
                    /*快捷方式图标*/
                    .setIcon(IconCompat.createWithResource(context, R.drawable.kuaijie))
                    /*快捷方式短标题*/
                    .setShortLabel("一键开门")
                    .setIntent(shortcutInfoIntent)
                    .build();

            /**当添加快捷方式的确认弹框弹出来时，将被回调*/
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, CreatIconReciver.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
            // A request code of 0 with FLAG_CANCEL_CURRENT replaces any earlier pending callback
            // to CreatIconReciver before the new one is handed over.
            ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfoCompat, shortcutCallbackIntent.getIntentSender());

            // Returns immediately after the request, before the user has answered the system
            // prompt.
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rotation of the tab 2 icon starts at 0 for each new instance. onSocrol accumulates from
        // this value.
        mRotation=0;
        Log.d(TAG, "onCreate: 执行了");
        //-------------------------------------------------
        // 接收消息
        //-------------------------------------------------
        MyMessageReceiver.setOnMessage(this);
        /**
         * 加载中的dialog
         * */
        mMyDialog = DialogUtils.GetDialog(HomeActivity.this);

        // The layout must be set before any findViewById below, including mSuo and the views
        // looked up in init.
        setContentView(R.layout.home_activity);

        //修改状态栏颜色

        StatusBarCompat.compat(this);

        // registerMessageReceiver, selFragment and the dialogs all use context, and
        // MessageReceiver uses instance, so both are assigned before those calls.
        context = HomeActivity.this;
        instance = HomeActivity.this;

        // mSuo is looked up first because ShakeListener moves it. initSensor only builds the
        // listener; onResume registers it.
        mSuo = findViewById(R.id.imageView3);
        initSensor();

        // Example: if pinning is supported, the compat path handles it and nothing else runs. If
        // unsupported, the legacy broadcast is sent the first time, and ishuaveCur=true then
        // prevents repeats on later launches.
        if (!addShortCutCompact(this)) {
            if (!SharedPreUtils.getBoolean("ishuaveCur", false, this)) {
                SharedPreUtils.putBoolean("ishuaveCur", true, this);
                createSystemSwitcherShortCut(this);
            }

        }
        // Both DAOs must exist before tab 3, handler messages 100 and -157, or onResume query
        // them.
        Cdao = CommunitDao.getInstance(context);
        //chatUserDao
        mChatUserDao = ChatUserDao.getInstance(context);
        initData();
        // Creates the app folder directly under the external storage root. mkdir creates only this
        // last level.
        File file = new File(Environment.getExternalStorageDirectory() + "/meilin/");
        if (!file.exists()) {
            file.mkdir();
        }

        // A .nomedia file tells the Android media scanner to skip the folder. It only needs to
        // exist, so it is created empty.
        File file1 = new File(Environment.getExternalStorageDirectory() + "/meilin/.nomedia");
        if (!file1.exists()) {
            try {
                file1.createNewFile();
                FileOutputStream fos = new FileOutputStream(file1);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // fm must be set before selFragment below starts its first transaction.
        fm = getSupportFragmentManager();
        Myapp = AppcationHome.getInstance();
        // JPush is initialised here. onResume initialises it again whenever its connection state
        // reads false.
        JPushInterface.init(getApplicationContext());
        registerMessageReceiver(); // used for receive msg
        AppcationHome.getInstance().addFragmentActivity(HomeActivity.this);
        init();
        //消息的监听
        setListener();
        //获取地图
        initLocation();
        Log.d("fragment5", "oncreat初始化了");
        // Shows tab 1 first; this call creates fragment1 and highlights its icon and label.
        selFragment(R.id.linearlayout1);
        SharedPreUtils.putString("candown", "N", context);
        Log.d("home", "onCreate执行了candown---N");
        // Registering after the tabs exist matters. Sticky ChageFragemtBean, RedDotBean and
        // BaseQuaridorEvent events are delivered during register, and their handlers touch mPoint,
        // fragment1 and the transaction set up above.
        EventBus.getDefault().register(this);
        // Applies the push deep-link check to the launching intent; onNewIntent covers later
        // intents.
        isPushMessage(getIntent());

    }

    private SensorManager mSensorManager;
    private ShakeListener mShakeListener;

    /**
     * Registration depends on canJin and happens in onResume, and onPause undoes it, so the
     * accelerometer runs only while this screen is resumed.
     */
    private void initSensor() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mShakeListener = new ShakeListener();

    }


    @Override
    public void onCountChanged(int count) {
        //更新未读消息数
        updateUnreadLabel(count);
    }

    /**
     * Accumulated rotation of imageView2 in degrees. It is reset in onCreate and changed only by
     * onSocrol.
     */
    private int mRotation;

    /**
     * 根据滚动距离旋转底部图标
     */
    @Override
    public void onSocrol(int y) {

        if (y > 0 && y <= 10) {
            mRotation = mRotation + 1;

        }
        if (y > 10 && y <= 50) {
            mRotation = mRotation + 5;

        }
        if (y > 50) {
            mRotation = mRotation + 10;
        }
        // Scrolling back after any positive rotation drops it to 0 before the negative step is
        // applied, so the icon never unwinds gradually from a positive angle.
        if (y < 0) {
            if (mRotation > 0) {
                mRotation=0;
            }
        }
        if (y < 0 && y >= -10) {
            mRotation = mRotation - 1;

        }
        // Both larger negative bands subtract 10, so y=-20 and y=-80 rotate by the same step.
        if (y < -10 && y >= -50) {
            mRotation = mRotation - 10;
        }
        if (y < -50) {
            mRotation = mRotation - 10;

        }

        // Applied on every call, including y=0, which reapplies the unchanged angle.
        imageView2.setRotation(mRotation);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotBean redDotBean) {
        String isRead = redDotBean.getIsRead();
        // isChart is read from preferences, not from the event, which is why updateUnreadLabel
        // stores the flag before posting. The default true means no unread chat.
        boolean isChart = SharedPreUtils.getBoolean("isChart", true, context);
        int notificationNum = SharedPreUtils.getInt("notificationNum", context);
        // Example: unread chats (isChart false) always show the dot. With no unread chat, isRead
        // "Y" and notificationNum 0 hide it, while notificationNum 2 or isRead "N" shows it.
        if (!isChart) {
            mPoint.setVisibility(View.VISIBLE);
        } else {
            if (isRead.equals("Y")) {
                /*
                 *
                 * 判断状态，联系人未读消息为true，通知未读消息为0 的时候隐藏红点
                 * */
                if (notificationNum <= 0) {
                mPoint.setVisibility(View.GONE);
                } else {
                    mPoint.setVisibility(View.VISIBLE);
                }


            } else {
                mPoint.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * 制定粘性事件+高优先级
     */
    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    public void onChageFragment(ChageFragemtBean bean) {
        // The sticky event is removed first so it switches tabs only once; otherwise every later
        // EventBus registration would receive it again.
        EventBus.getDefault().removeStickyEvent(bean);
        // Tab 2 is chosen.
        selFragment(R.id.linearlayout2);
    }

    /**
     * 收到JPush消息广播时的回调
     *
     * @param context
     * @param intent
     */
    @Override
    public void Receiver(Context context, Intent intent) {
        // Only MESSAGE_RECEIVED_ACTION is handled here. A malformed extras string ends in the
        // JSONException catch, which just prints the trace.
        if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
            String message = intent.getStringExtra(KEY_MESSAGE);
            String extras = intent.getStringExtra(KEY_EXTRAS);
            JSONObject json;
            String type = "";
            try {
                json = new JSONObject(extras);
                type = json.getString("type");

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    /***************
     * 初始化地图参数
     ****************/

    public void initLocation() {

        // Listens for three error actions. Only "permission check error" produces a log entry in
        // BaiduMapReceiver.
        receiver = new BaiduMapReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        iFilter.addAction("error_code");
        registerReceiver(receiver, iFilter);
        // 定位初始化
        client = Myapp.client;
        client.start();
    }

    public void getSave_Token() {
        // The token reply comes back on handler as message -10000. That branch stores the token,
        // then requests the friend list. onResume calls this each time the screen resumes.
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
    }

    /**********
     * 初始化组件
     **********/
    private void init() {
        // Caches the tab icons and labels that selFragment repaints. Also makes this activity the
        // click listener of all five tab layouts. Must run before the first selFragment call.
        mPoint = (ImageView) findViewById(R.id.imagePoint);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView5 = (TextView) findViewById(R.id.textView5);
        findViewById(R.id.linearlayout1).setOnClickListener(this);
        findViewById(R.id.linearlayout2).setOnClickListener(this);
        findViewById(R.id.linearlayout3).setOnClickListener(this);
        findViewById(R.id.linearlayout4).setOnClickListener(this);
        findViewById(R.id.linearlayout5).setOnClickListener(this);
    }

    /**********
     * 首页
     ****************/
    public void homes() {
        // Switches to tab 2, the same as tapping it once.
        selFragment(R.id.linearlayout2);
    }

    /************
     * 选择fragment
     *****************/
    public void selFragment(int id) {
        // One transaction per call: hide every existing tab fragment, add the chosen one on first
        // use or show it, repaint icons and label colours, then commit. Tab 3 opens a screen
        // instead of a fragment.
        ft = fm.beginTransaction();
        //双击回顶部
        if (id == R.id.linearlayout2 && fragment2 != null && fragment2.isVisible()) {
            long mCurrentTimeMillis = System.currentTimeMillis();
            if (mCurrentTimeMillis - mTimeMillis < 500) {

                fragment2.onToTop();
            }
            // Updated on every qualifying tap, so a third quick tap also counts as a double tap
            // with the second.
            mTimeMillis = mCurrentTimeMillis;
        }

        // Tab 3 does not hide anything, so the current tab and its highlight stay as they are
        // while LLKActivity opens.
        if (id != R.id.linearlayout3) {
            hideFragments(ft);
        }
        switch (id) {
            // 首页
            case R.id.linearlayout1:
                // Each fragment is added once under its tag (f1, f2, f4, f5) and later only shown
                // or hidden, which keeps its view state between switches.
                if (fragment1 == null) {
                    fragment1 = new Fragment1();
                    ft.add(R.id.framelayout, fragment1, "f1");
                } else {
                    ft.show(fragment1);
                    // isEext "Y" asks for one refresh of an already created fragment1. Writing "N"
                    // afterwards makes the refresh happen only once.
                    String isEext = SharedPreUtils.getString("isEext", "", context);
                    if (!TextUtils.isEmpty(isEext) && isEext.equals("Y")) {
                        fragment1.setRefresh();
                        SharedPreUtils.putString("isEext", "N", context);
                    }
                }
                // Cleared only here. hideFragments sets it to true whenever fragment1 exists, so
                // it ends up false only while tab 1 is selected.
                isSave = false;
                imageView1.setImageResource(R.drawable.ic_ya_home_check);
                imageView2.setImageResource(R.mipmap.icon_msg_unselect);
                imageView4.setImageResource(R.drawable.home_image4);
                imageView5.setImageResource(R.drawable.messagex);

                textView1.setTextColor(getResources().getColor(R.color.melin));
                textView2.setTextColor(getResources().getColor(R.color.text_content));
                textView3.setTextColor(getResources().getColor(R.color.text_content));
                textView4.setTextColor(getResources().getColor(R.color.text_content));
                textView5.setTextColor(getResources().getColor(R.color.text_content));
                break;
            // 社区
            case R.id.linearlayout2:
                if (fragment2 == null) {
                    fragment2 = new Fragment2();
                    ft.add(R.id.framelayout, fragment2, "f2");
                } else {
                    ft.show(fragment2);
                }

                imageView1.setImageResource(R.drawable.ic_ya_home_normal);
                imageView2.setImageResource(R.mipmap.icon_msg_select);
                imageView4.setImageResource(R.drawable.home_image4);
                imageView5.setImageResource(R.drawable.messagex);
                textView1.setTextColor(getResources().getColor(R.color.text_content));
                textView2.setTextColor(getResources().getColor(R.color.melin));
                textView3.setTextColor(getResources().getColor(R.color.text_content));
                textView4.setTextColor(getResources().getColor(R.color.text_content));
                textView5.setTextColor(getResources().getColor(R.color.text_content));
                break;
            // 开门，仅实名认证用户可用
            case R.id.linearlayout3:
                // Access depends on the is_real value of the first community row. "Y" opens the
                // door screen, "N" shows the verification prompt, "P" shows CurrencyDialog, and
                // any other value does nothing.
                try {
                    Log.e(TAG, "getIs_real :　" + Cdao.getCalls().get(0).getIs_real());
                    if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
                        // 小区

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Scene transition animations need API 21 or later, so older devices
                            // start the activity without options.
                            startActivity(new Intent(context, LLKActivity.class), ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                        } else {
                            startActivity(new Intent(context, LLKActivity.class));
                        }
                    } else if (Cdao.getCalls().get(0).getIs_real().equals("N")) {

                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    } else if (Cdao.getCalls().get(0).getIs_real().equals("P")) {
                        new CurrencyDialog(HomeActivity.this).show();
                    }


                } catch (SQLException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.linearlayout4:
                // Tabs 4 and 5 record their number under home_location; tabs 1 and 2 leave that
                // key unchanged.
                SharedPreUtils.putString("home_location", "4", context);
                if (fragment4 == null) {
                    fragment4 = new Fragment4();
                    ft.add(R.id.framelayout, fragment4, "f4");
                } else {
                    ft.show(fragment4);
                }

                imageView1.setImageResource(R.drawable.ic_ya_home_normal);
                imageView2.setImageResource(R.mipmap.icon_msg_unselect);

                imageView4.setImageResource(R.drawable.home_image8);

                imageView5.setImageResource(R.drawable.messagex);
                textView1.setTextColor(getResources().getColor(R.color.text_content));
                textView2.setTextColor(getResources().getColor(R.color.text_content));
                textView3.setTextColor(getResources().getColor(R.color.text_content));
                textView5.setTextColor(getResources().getColor(R.color.text_content));
                textView4.setTextColor(getResources().getColor(R.color.melin));
                break;
            case R.id.linearlayout5:
                SharedPreUtils.putString("home_location", "5", context);
                if (mFragment5 == null) {
                    mFragment5 = new ServiceFragment();
                    Log.d("fragment5", "点击fragment5初始化");
                    ft.add(R.id.framelayout, mFragment5, "f5");
                } else {
                    ft.show(mFragment5);
                    Log.d("fragment5", "点击fragment5show");
                }

                imageView1.setImageResource(R.drawable.ic_ya_home_normal);
                imageView2.setImageResource(R.mipmap.icon_msg_unselect);
                imageView4.setImageResource(R.drawable.home_image4);
                imageView5.setImageResource(R.drawable.message);
                textView1.setTextColor(getResources().getColor(R.color.text_content));
                textView2.setTextColor(getResources().getColor(R.color.text_content));
                textView5.setTextColor(getResources().getColor(R.color.melin));
                textView3.setTextColor(getResources().getColor(R.color.text_content));
                textView4.setTextColor(getResources().getColor(R.color.text_content));
                break;
            default:
                break;
        }
        // Commits even for tab 3, where the transaction is empty.
        ft.commit();

    }

    /**
     * 当未读消息发生改变时回调这个方法
     *
     * @param i
     */
    public void updateUnreadLabel(int i) {
        //i 表示未读的消息数
        if (i > 0) {
            //显示红点
            SharedPreUtils.putBoolean("isChart", false, context);
            RedDotBean redDotBean = new RedDotBean();
            redDotBean.setChartNum(false);
            int notificationNum = SharedPreUtils.getInt("notificationNum", DownFileDao.mContext);
            String notificationAlert = SharedPreUtils.getString("notificationAlert", DownFileDao.mContext);
            redDotBean.setNum(notificationNum);
            redDotBean.setAlert(notificationAlert);
            redDotBean.setIsRead("N");
            // Sticky posting keeps the latest state, so a subscriber that registers later still
            // gets it immediately.
            EventBus.getDefault().postSticky(redDotBean);
        } else {
            //不显示
            SharedPreUtils.putBoolean("isChart", true, context);
            RedDotBean redDotBean = new RedDotBean();
            redDotBean.setChartNum(true);
            int notificationNum = SharedPreUtils.getInt("notificationNum", DownFileDao.mContext);
            String notificationAlert = SharedPreUtils.getString("notificationAlert", DownFileDao.mContext);
            redDotBean.setNum(notificationNum);
            redDotBean.setAlert(notificationAlert);
            redDotBean.setIsRead("Y");
            EventBus.getDefault().postSticky(redDotBean);
        }
    }

    /*********
     * 未实名认证弹框
     ********/
    private void initselectvillage(Context context, final Dialog dialog) {
        // Cancelable prompt for users who are not verified. The left button just closes it. The
        // right button, when is_true_name is "N" and a community row exists, copies that row into
        // preferences and opens IdChangeActivity, then closes the dialog.
        TextView tv_name, tv_queding;

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        view.setBackgroundColor(0x99999999);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        tv_name = (TextView) view.findViewById(R.id.tv_exit);
        tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
        tv_name.setText(context.getString(R.string.king_know));
        tv_queding.setText(context.getString(R.string.go_make_sure));


        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A missing is_true_name counts as "N", so the copy-and-open path runs by default.
                if (SharedPreUtils.getString("is_true_name", "N", context).equals("N")) {
                    List<Community> calls = null;

                    try {
                        // A SQLException is swallowed here, leaving calls null, so nothing is
                        // copied and no screen opens.
                        calls = Cdao.getCalls();
                    } catch (SQLException e) {
                    }
                    if (calls != null && calls.size() > 0) {
                        //切换房屋过程
                        Community bean = calls.get(0);
                        // The first community row is the source for every key below. City id,
                        // community id and their names are each written under two different keys.
                        SharedPreUtils.putString("isBack", "y", context);
                        SharedPreUtils.putString("citys", bean.getCity_name(), context);
                        SharedPreUtils.putString("homes", bean.getCommunity_name(), context);
                        SharedPreUtils.putString("city_ids", bean.getCity_id(), context);
                        SharedPreUtils.putString("city_id", bean.getCity_id(), context);
                        SharedPreUtils.putString("home_ids", bean.getCommunity_id(), context);
                        SharedPreUtils.putString("Village_id", bean.getCommunity_id(), context);
                        SharedPreUtils.putString("mycommunity_ids", bean.getMycommunity_id(), context);
                        SharedPreUtils.putString("verify_type", bean.getVerify_type(), context);
                        SharedPreUtils.putString("cityNmamw", bean.getCity_name(), context);
                        SharedPreUtils.putString("VillageName", bean.getCommunity_name(), context);

                        bean.getRoom_id();
                        //切换房屋过程
                        context.startActivity(new Intent(context, IdChangeActivity.class));
                    }

                }

                dialog.dismiss();

            }
        });
        TextView tv_village = (TextView) view.findViewById(R.id.tv_villagename);

        tv_village.setText("只有通过实名认证才能使用此功能");

        getWindowManager().getDefaultDisplay();
        // Wrap-content sizing lets the inflated layout decide the dialog size.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public void hideFragments(FragmentTransaction ft) {
        // Adds a hide for every tab fragment created so far and skips those still null. Also sets
        // isSave true whenever fragment1 exists.
        if (fragment1 != null) {
            isSave = true;
            ft.hide(fragment1);
        }
        if (fragment2 != null) {
            ft.hide(fragment2);
        }

        if (fragment4 != null) {
            ft.hide(fragment4);
        }
        if (mFragment5 != null) {
            ft.hide(mFragment5);
            Log.d("fragment5", "hitfragment5");

        }
    }

    @Override
    public void onClick(View v) {
        // All five tab layouts go through selFragment with their own view id, which selFragment
        // switches on.
        switch (v.getId()) {
            case R.id.linearlayout1:
            case R.id.linearlayout2:
            case R.id.linearlayout3:
            case R.id.linearlayout4:
            case R.id.linearlayout5:
                selFragment(v.getId());
                break;
            default:
                break;
        }
    }

    public void setFragment(int id) {
        // Public entry for other classes to switch tabs, with the same effects as a tap, including
        // the double-tap check on tab 2.
        selFragment(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Receives broadcasts registered with priority 1000 under the MeiLinReceiver permission. A
     * push message is handled one of three ways: "finish" closes the activity, an update notice
     * opens upDate, and anything else shows a DialogOneTitle. The action "linlinqunxiaoshi" only
     * resets the zan preference.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                if (messge != null) {
                    // The exact text "finish" closes this activity and skips all other handling.
                    if (messge.equals("finish")) {
                        HomeActivity.this.finish();
                        return;
                    }
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    LogG.V("extras=66=" + extras);
                    // contains("") is true for any non-null string, so the update branch depends
                    // only on the message text.
                    if (messge.contains("有新版本了") && extras.contains("")) {

                        String url = extras;
                        try {
                            // The download URL is the JSON "url" field when present. Otherwise, or
                            // when extras is not JSON, the raw extras string is used.
                            url = new JSONObject(extras).optString("url", extras);
                        } catch (JSONException e) {
                        }
                        // With no download running, a fresh upgrade dialog is built. With one
                        // running, the existing dialog is shown again, non-cancelable, to display
                        // progress.
                        if (!Futil.isServiceRunning()) {
                            Dialog dialog = upDate(mDialogexit, messge, url);
                            if (!dialog.isShowing()) {
                                dialog.show();

                            }
                        } else {
                            if (mDialogexit != null) {
                                mDialogexit.show();
                                mDialogexit.setCancelable(false);
                                mDialogexit.setCanceledOnTouchOutside(false);
                                ToastUtil.show("应用更新中请稍后...");
                            }
                        }
                        return;
                    }

                    LogG.V("messge==" + messge);
                    try {
                        // Stored in the field rather than a local because the confirm callback
                        // reads it later.
                        obj = new JSONObject(extras);
                        String optString = obj.getString("type");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clears all shown JPush notifications before the in-app dialog appears.
                    JPushInterface.clearAllNotifications(Myapp);

                    // One DialogOneTitle is created and then reused. Later messages only change
                    // its title, and it is shown only when not already showing.
                    if (oneTitle == null) {
                        oneTitle = new DialogOneTitle(instance, messge, "忽略", "查看");
                    } else {
                        oneTitle.setTitle(messge);
                    }
                    if (!oneTitle.isShowing()) {
                        oneTitle.showDialog2();
                    }
                    // A new listener replaces the previous one on each message. Whichever message
                    // arrived last decides where the confirm button goes.
                    final DialogOneTitle.OnClickListener listener = new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            try {
                                // The string in "type" picks the target screen. Most targets pass
                                // obj's "id" as an extra, and types 301 and 5 skip navigation when
                                // the id is empty.
                                if (obj.getString("type").equals("2")) {
                                    // 点赞
                                    startActivity(new Intent(HomeActivity.this, LlyVipDetailActivity.class)
                                            .putExtra("id", obj.getString("id")).putExtra("location", "")
                                            .putExtra("member_id", ""));
                                } else if (obj.getString("type").equals("55")) {
                                    // 投诉
                                    Intent intent = new Intent();
                                    intent.setAction("shaxinshouye");
                                    sendBroadcast(intent, "com.quaridor.yab.permission.MeiLinReceiver");
                                } else if (obj.getString("type").equals("3")) {
                                    // 关注

                                    Intent intent = new Intent(HomeActivity.this, GuanZhu2Activity.class);
                                    startActivity(intent);

                                } else if (obj.getString("type").equals("4")) {
                                    // 请求

                                    Intent intent = new Intent(getApplicationContext(), FriRequestActivity.class);
                                    SharedPreUtils.putString("qingqiu", "false", getApplication());
                                    startActivity(intent);
                                } else if (obj.getString("type").equals("304")) {
                                    // 维修

                                    Intent intent = new Intent(getApplication(), RepairInfoActivity1.class);
                                    intent.putExtra("repair_id", obj.getString("id"));
                                    startActivity(intent);
                                } else if (obj.getString("type").equals("129")) {
                                    // 通知

                                    String noticesid = obj.getString("id");
                                    Intent intent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                                    intent.putExtra("article_id", noticesid);
                                    startActivity(intent);

                                } else if (obj.getString("type").equals("200")) {
                                    // 积分
                                    startActivity(new Intent(getApplicationContext(), IntegralMall.class));


                                } else if (obj.getString("type").equals("201")) {
                                    //有机食品免费
                                    Intent intent = new Intent(getApplicationContext(), OrganicFood.class);
                                    intent.putExtra("sign", "free");
                                    startActivity(intent);


                                } else if (obj.getString("type").equals("203")) {

                                    //有机食品专场
                                    Intent intent = new Intent(getApplicationContext(), OrganicFood.class);
                                    intent.putExtra("sign", "buy");
                                    startActivity(intent);

                                } else if (obj.getString("type").equals("204")) {

                                    //有机食品现货
                                    Intent intent = new Intent(getApplicationContext(), OrganicFood.class);
                                    intent.putExtra("sign", "organic");
                                    startActivity(intent);

                                } else if (obj.getString("type").equals("205")) {
                                    //有机食品进口
                                    Intent intent = new Intent(getApplicationContext(), OrganicFood.class);
                                    intent.putExtra("sign", "import");
                                    startActivity(intent);


                                } else if (obj.getString("type").equals("206")) {
                                    //有机食品本地
                                    Intent intent = new Intent(getApplicationContext(), OrganicFood.class);
                                    intent.putExtra("sign", "area");
                                    startActivity(intent);


                                } else if (obj.getString("type").equals("301")) {
                                    // 商家详情
                                    String sellerId = obj.getString("id");
                                    if (!TextUtils.isEmpty(sellerId)) {
                                        Intent intent = new Intent(getApplicationContext(), Store.class);
                                        intent.putExtra("sellerId", sellerId);
                                        startActivity(intent);
                                    }

                                } else if (obj.getString("type").equals("303")) {
                                    // 网页链接
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_VIEW);
                                    // Type 303 treats the id field as a URI and opens it with
                                    // ACTION_VIEW. The flags start it in a new task kept out of
                                    // recents.
                                    i.setData(Uri.parse("" + obj.getString("id")));
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(i);

                                } else if (obj.getString("type").equals("302")) {
                                    // 商品
                                    String goods_id = obj.getString("id");
                                    Intent intent = new Intent(getApplicationContext(), DetailSortActivity.class);
                                    intent.putExtra("goods_id", goods_id);
                                    startActivity(intent);

                                } else if (obj.getString("type").equals("5")) {
                                    // 费用
                                    String bill_id = obj.getString("id");
                                    if (!TextUtils.isEmpty(bill_id)) {
                                        Intent intent = new Intent(getApplicationContext(), BillDetailActivity.class);
                                        intent.putExtra("bill_id", bill_id);
                                        startActivity(intent);
                                    }
                                } else if (obj.getString("type").equals("305")) {
                                    Intent intent = new Intent(getApplicationContext(),
                                            CommodityOrder.class);
                                    startActivity(intent);
                                } else if (obj.optString("type").equals("001")) {
                                    //消息页面跳转
                                    Intent intent = new Intent(HomeActivity.this, XiaoXiActivity.class);
                                    startActivity(intent);
                                } else {
                                    // 普通
                                    Intent intent = new Intent();
                                    intent.setAction("shaxinshouye");
                                    sendBroadcast(intent, "com.quaridor.yab.permission.MeiLinReceiver");
                                }
                            } catch (
                                    JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the try/catch, so the dialog closes even when the JSON
                            // lacks a field.
                            oneTitle.dismiss();
                        }
                    };
                    oneTitle.setOnClickListener(listener);
                }
            } else if (intent.getAction().equals("linlinqunxiaoshi")) {
                SharedPreUtils.putString("zan", "false", context);
            }
        }
    }

    private DialogOneTitle oneTitle;

    /**
     * Accumulated translation of mSuo in pixels, kept between sensor events so the view drifts and
     * then stops at the clamps.
     */
    private float mPx;
    private float mPy;

    /**
     * Accelerometer callback that moves mSuo with tilt and turns a strong reading on either the x
     * or y axis into a request to open the door screen.
     */
    public class ShakeListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            /// 0是x轴，1是y轴，2是z轴
            int i = event.sensor.getType();
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            /// 检验是否是加速度传感器
            if (i == Sensor.TYPE_ACCELEROMETER) {
                Log.d("main", x + "====" + y);
                // x moves the view against the reading and y with it, each scaled by 6. Example:
                // x=1.5 lowers mPx by 9 px per event until it reaches the clamp.
                mPx = mPx - x * 6;
                mPy = mPy + y * 6;
                // Clamped to ±6 dp horizontally and ±4 dp vertically, converted to pixels by
                // DensityUtil.
                if (mPx > DensityUtil.dip2px(6)) {
                    mPx = DensityUtil.dip2px(6);
                }
                if (mPx < -DensityUtil.dip2px(6)) {
                    mPx = -DensityUtil.dip2px(6);
                }
                if (mPy > DensityUtil.dip2px(4)) {
                    mPy = DensityUtil.dip2px(4);
                }
                if (mPy < -DensityUtil.dip2px(4)) {
                    mPy = -DensityUtil.dip2px(4);
                }
                mSuo.setTranslationX(mPx);
                mSuo.setTranslationY(mPy);

                /// 设置灵敏度和条件
                int sx = 10;
                int sy = 10;
                // A reading of 10 or more on x or y counts as a shake. Gravity alone is about 9.8
                // m/s² on one axis, so a device held still stays just below this threshold.
                if (Math.abs(x) >= sx || Math.abs(y) >= sy) {
                    //摇动后通知handler打开开门页面
                    if (!isShack) {
                        // Message 100 opens the screen, and message 101 re-enables shake detection
                        // after 1400 ms.
                        handler.sendEmptyMessage(100);
                        handler.sendEmptyMessageDelayed(101, 1400);
                    }
                }
            }
        }
    }

    /**
     * Main-thread handler shared by network calls and the download service, routed by what code.
     * -10000 carries the save-token reply, -157 the friend list, 100 and 101 the shake gating, 999
     * download progress, and 998 closing the upgrade dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply to getSave_Token. A state of "1" stores the token, requests friends with it,
            // and handles optional upgrade info.
            if (msg.what == -10000) {
                JSONObject jsonstr = (JSONObject) msg.obj;
                try {
                    String state = jsonstr.getString("state");
                    if (state.equals("1")) {
                        JSONObject object = jsonstr.getJSONObject("return_data");
                        String save_token = object.getString("save_token");
                        SharedPreUtils.putString("save_token", save_token, HomeActivity.this);
                        getFriendList(save_token);
                        JSONObject obj = jsonstr.optJSONObject("upgrade_info");
                        if (obj != null) {
                            String info = obj.getString("info");
                            String url = obj.getString("url");
                            // is_force and update_content are stored before upDate runs, because
                            // upDate reads both from preferences rather than from this JSON.
                            SharedPreUtils.putString("is_force", obj.getString("is_force"), context);
                            SharedPreUtils.putString("update_content", obj.getString("update_content"), context);
                            if (!Futil.isServiceRunning()) {
                                // Example: a user on version X taps the later button, storing
                                // yihou=X. Later replies then skip the dialog until the installed
                                // version name differs from X.
                                if (!SharedPreUtils.getString("yihou","0",context).equals(getVersion())) {
                                    upDate(mDialogexit, info, url);
                                }
                            } else {
                                // While a download is running, the existing dialog is shown again
                                // instead of building a new one.
                                if (mDialogexit != null) {
                                    mDialogexit.show();
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (msg.what == 100) {
                //摇动后进入开门页面

                isShack = true;

                // Shake-opening also requires canJin, the same flag that controls listener
                // registration in onResume.
                if (SharedPreUtils.getBoolean("canJin", false, context)) {


                    try {
                        // Only a verified first community row ("Y") opens the screen. Missing rows
                        // or database errors are swallowed silently.
                        if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
                            // 小区

                            Intent intent = new Intent(context, LLKActivity.class);
                            intent.putExtra("homeCan", true);
                            startActivity(intent);

                        }

                    } catch (SQLException | IndexOutOfBoundsException e) {
                    }

                }
            } else if (msg.what == 101) {
                // Re-enables shake detection after the delay set in ShakeListener.
                isShack = false;
            } else if (msg.what == 999) {

                int currentSize = msg.arg1;
                int totalSize = msg.arg2;

                // Float division avoids integer truncation. Example: 512 of 2048 gives 25. A
                // totalSize of 0 makes the float result infinite or NaN before the int cast.
                int progress = (int) (currentSize / (float) totalSize * 100);
                if (mProgress != null) {
                    mProgress.setProgress(progress);
                }

            } else if (msg.what == 998) {
                // Closes the upgrade dialog when the download side reports it is done.
                if (mDialogexit.isShowing()) {
                    if (mDialogexit != null) {
                        mDialogexit.dismiss();
                    }
                }

            } else if (msg.what == -157) {
                // Friend list reply. Each entry is matched by chat_account: an existing row is
                // updated, otherwise a new row is added, and both are marked "F".
                JSONObject jsonstr = (JSONObject) msg.obj;
                Log.d("this is jsonstr", jsonstr.toString());

                try {
                    String state = jsonstr.getString("state");
                    if (!TextUtils.isEmpty(state) && state.equals("1")) {
                        JSONArray friends = jsonstr.optJSONArray("return_data");
                        for (int i = 0; i < friends.length(); i++) {

                            JSONObject item = (JSONObject) friends.get(i);
                            String str = item.optString("chat_account");
                            List<ChatUser> list = mChatUserDao.queryByChatAccount(str);
                            if (list != null && list.size() > 0) {
                                ChatUser user = list.get(0);
                                user.setAvatar(item.optString("avatar"));
                                user.setChat_account(item.optString("chat_account"));
                                user.setFriend_id_type("F");
                                user.setIs_at(item.optString("is_at"));
                                user.setNick_name(item.optString("nick_name"));
                                user.setSex(item.optString("sex"));
                                user.setTrue_name(item.optString(""));
                                user.setSignature(item.optString("signature"));
                                mChatUserDao.update(user);
                            } else {
                                ChatUser user = new ChatUser();
                                user.setAvatar(item.optString("avatar"));
                                user.setChat_account(item.optString("chat_account"));
                                user.setFriend_id_type("F");
                                user.setIs_at(item.optString("is_at"));
                                user.setNick_name(item.optString("nick_name"));
                                user.setSex(item.optString("sex"));
                                user.setTrue_name(item.optString(""));
                                user.setSignature(item.optString("signature"));
                                mChatUserDao.add(user);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Called after every branch, including unknown codes.
            super.handleMessage(msg);
        }
    };
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms finish the activity. Example: a press at t, then t+1500
        // finishes; a press at t+2500 shows the toast again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(context, "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //------------------------ 内部类 ---------------------------------
    private class BaiduMapReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the permission-check action is logged; the network and error_code actions are
            // received and ignored.
            String s = intent.getAction();
            if (s
                    .equals("permission check error")) {
                LogG.V("百度地图key有问题，请检查..");
            } else if (s
                    .equals("network error")) {

            } else if (s
                    .equals("error_code")) {

            }
        }
    }

    /*****活动调用方法****/
    public void getRepairDetail(String repair_id) {

        // Sends nothing when offline and shows a toast instead.
        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map = new HashMap<String, String>();
            String member_id = SharedPreUtils.getString("member_id", "", context);
            map.put("user_id", member_id);
            String session_key = SharedPreUtils.getString("session_key", "", context);
            map.put("session_key", session_key);
            map.put("repair_id", repair_id);
            // Encrypt.setMap adds the module and method names for repair_detail to the same map.
            // The reply is posted to handler with what -59.
            Encrypt.setMap(map, "ml_api", "repair", "repair_detail");
            System.out.println(map.toString());
            Futil.xutils(Command.TextUrl, map, handler, -59);
        } else {
            ToastUtil.show("无网络");
        }
    }

    //好友列表
    public void getFriendList(String save_token) {

        // Called from handler message -10000 with the fresh token. The reply returns as message
        // -157, which writes the friends into mChatUserDao.
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "user", "friends_list");
        map.put("save_token", save_token);
        map.put("user_id", SharedPreUtils.getString("member_id", HomeActivity.this));
        map.put("session_key", SharedPreUtils.getString("session_key", HomeActivity.this));
        Futil.xutils(Command.TextUrl, map, handler, -157);
    }

    /**
     * Created once in registerMessageReceiver and reused by upDate, MessageReceiver and the
     * handler. Must exist before any of them runs.
     */
    private Dialog mDialogexit;


    @Override
    protected void onPause() {
        // The upgrade dialog is dismissed whenever the screen pauses, so it must be reopened after
        // returning.
        isForeground = false;
        if (mDialogexit != null) {
            if (mDialogexit.isShowing()) {
                mDialogexit.dismiss();
            }
        }

        Log.d(TAG, "onPause: 执行了");
        // Pairs with the conditional registration in onResume. Unregistering a listener that was
        // never registered is harmless.
        mSensorManager.unregisterListener(mShakeListener);
        JPushInterface.onPause(getApplicationContext());
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With shaking disabled, mSuo is returned to its resting place so leftover tilt offsets do
        // not remain visible.
        if (SharedPreUtils.getBoolean("canJin", false, context)) {
            mSensorManager.registerListener(mShakeListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        } else {
            mSuo.setTranslationX(0);
            mSuo.setTranslationY(0);
            mSuo.setRotation(0);
        }
        //云聊登录中呼SDK
        JUFENGUtils.getInstance().loginCallPhone();
        //融云登录状态检测
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE)
                | RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {

            // Reconnects only when a token is stored. Unlike reconnect, no loading dialog is shown
            // and the callbacks ignore the result.
            String chatPwd = SharedPreUtils.getString("chat_pwd", context);
            if (!TextUtils.isEmpty(chatPwd)) {
                RongIM.connect(chatPwd, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {

                    }

                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }


        }

        // The bean is posted with isRead "Y"; whether the dot shows then depends on the stored
        // isChart flag and notificationNum.
        RedDotBean redDotBean = new RedDotBean();
        int notificationNum = SharedPreUtils.getInt("notificationNum", context);
        String notificationAlert = SharedPreUtils.getString("notificationAlert", context);
        redDotBean.setNum(notificationNum);
        redDotBean.setAlert(notificationAlert);
        redDotBean.setIsRead("Y");
        EventBus.getDefault().postSticky(redDotBean);

        // Set only after the chat and red-dot work above, so isForeground becomes true near the
        // end of onResume.
        isForeground = true;
        JPushInterface.onResume(getApplicationContext());
        boolean connected = JPushInterface.getConnectionState(getApplicationContext());
        boolean stopped = JPushInterface.isPushStopped(getApplicationContext());
        // JPush is initialised again when not connected and resumed when it had been stopped, so
        // pushes keep arriving after the app returns to the front.
        if (!connected) {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(getApplicationContext());
        }
        if (stopped) {
            JPushInterface.resumePush(getApplicationContext());
        }
        String chat_account = SharedPreUtils.getString("chat_account", "", context);
        Log.d("TAG", "chat_account1===" + chat_account);

        //获取save_token
        getSave_Token();
        // The own chat account from preferences is the key for both steps below.
        String chat_accounts = SharedPreUtils.getString("chat_account", context);
        List<ChatUser> queryResult = mChatUserDao.queryByChatAccount(chat_accounts);

        // Any other row still marked "ME" is changed to "T" first, so only the current account is
        // marked "ME" afterwards. Example: after switching from account A to B, A's row becomes
        // "T" and B's row becomes "ME".
        List<ChatUser> queryResult2 = mChatUserDao.queryByFriendIdType("ME");
        if (queryResult2 != null) {
            for (int i = 0; i < queryResult2.size(); i++) {
                ChatUser bean = queryResult2.get(i);
                String str = bean.getChat_account();
                if (!TextUtils.isEmpty(str) && !str.equals(chat_accounts)) {
                    bean.setFriend_id_type("T");
                    mChatUserDao.update(bean);
                }
            }


        }


        // Upserts the own row with profile fields copied from preferences. is_at is always reset
        // to "N".
        if (queryResult != null && queryResult.size() > 0) {
            ChatUser bean = queryResult.get(0);
            String signature = SharedPreUtils.getString("signature", context);
            String nick_name1 = SharedPreUtils.getString("true_name", context);
            String sex1 = SharedPreUtils.getString("sex", context);
            bean.setSignature(signature);
            bean.setTrue_name(nick_name1);
            bean.setSex(sex1);
            bean.setFriend_id_type("ME");
            String avatar = SharedPreUtils.getString("avatar", context);
            bean.setAvatar(avatar);
            bean.setIs_at("N");
            String nick_name = SharedPreUtils.getString("nick_name", context);
            bean.setNick_name(nick_name);
            bean.setChat_account(chat_accounts);
            mChatUserDao.update(bean);
        } else {
            ChatUser bean = new ChatUser();
            String signature = SharedPreUtils.getString("signature", context);
            String nick_name1 = SharedPreUtils.getString("true_name", context);
            String sex1 = SharedPreUtils.getString("sex", context);
            bean.setSignature(signature);
            bean.setTrue_name(nick_name1);
            bean.setSex(sex1);
            bean.setFriend_id_type("ME");
            String avatar = SharedPreUtils.getString("avatar", context);
            bean.setAvatar(avatar);
            bean.setIs_at("N");
            String nick_name = SharedPreUtils.getString("nick_name", context);
            bean.setNick_name(nick_name);
            bean.setChat_account(chat_accounts);
            mChatUserDao.add(bean);

        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: 执行了");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate: both broadcast receivers, EventBus and the
        // RongIM unread observer.
        unregisterReceiver(mMessageReceiver);  //注销广播
        unregisterReceiver(receiver);
        Log.d(TAG, "onDestroy: 执行了 ");
        EventBus.getDefault().unregister(this);
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        super.onDestroy();
    }

    private MessageReceiver mMessageReceiver;

    /**
     * 注册JPush消息广播接收器，实现更新app
     */
    public void registerMessageReceiver() {
        // mDialogexit is created here, so upDate and the handler depend on onCreate having called
        // this method.
        mDialogexit = new Dialog(context, R.style.circularDialog);
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 puts this receiver ahead of lower-priority receivers for ordered
        // broadcasts with these actions.
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        filter.addAction("linlinqunxiaoshi");
        // Only senders holding the MeiLinReceiver permission can deliver to this receiver.
        registerReceiver(mMessageReceiver, filter, "com.quaridor.yab.permission.MeiLinReceiver", null);
    }

    /***
     * 更新app的弹窗
     */
    public Dialog upDate(final Dialog dialogexit, String title, final String url) {
        // Reuses the given dialog with a freshly inflated layout each time. It cannot be closed by
        // touch or back, so only its buttons or code close it.
        dialogexit.setCanceledOnTouchOutside(false);
        dialogexit.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong2, null);

        view.setBackgroundColor(0x99999999);
        dialogexit.setContentView(view);

        Window dialogWindow = dialogexit.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        mTv_exit = (TextView) view.findViewById(R.id.tv_exit);
        mTv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
        mProgress = (WaterWaveProgress) view.findViewById(R.id.waterWaveProgress1);

        mXian = view.findViewById(R.id.xian);
        // The progress view starts hidden and the release notes visible; the install button swaps
        // them.
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
        mNeiRong = (LinearLayout) view.findViewById(R.id.ll_NeiRong);
        mXinXi = (TextView) view.findViewById(R.id.tv_xinxi);
        if (mNeiRong.getVisibility() == View.GONE) {
            mNeiRong.setVisibility(View.VISIBLE);
            // The stored update_content holds literal backslash-n pairs, which are turned into
            // real line breaks for display.
            String replace = SharedPreUtils.getString("update_content", context).replace("\\n", "\n");
            mXinXi.setText(replace);
        }else {
            String replace = SharedPreUtils.getString("update_content", context).replace("\\n", "\n");
            mXinXi.setText(replace);
        }
        mTv_exit.setText("以后再说");
        mTv_queding.setText("立即安装");

        // A forced update hides the later button and its divider, leaving install as the only way
        // out.
        if (SharedPreUtils.getString("is_force", context).equals("Y")) {
            mTv_exit.setVisibility(View.GONE);
            mXian.setVisibility(View.GONE);
        }else {
            mTv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the current version name so handler message -10000 skips the dialog
                    // until the version changes.
                    SharedPreUtils.putString("yihou",getVersion(),context);
                    dialogexit.hide();
                }
            });
        }


        mTv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The button text doubles as state. After a download starts, the button reads 后台下载,
               // and tapping it only hides the dialog.
               if (mTv_queding.getText().toString().equals("后台下载")) {
                   dialogexit.hide();
               }else {
                   if (!Futil.isServiceRunning()) {
                        Intent home = new Intent(context, DownAPKService.class);
                        // The service receives a Messenger wrapping this activity's handler, the
                        // same handler that processes progress message 999 and dismiss message
                        // 998.
                        Messenger messenger = new Messenger(handler);
                        home.putExtra("messenger", messenger);
                        home.putExtra("apk_url", url);
                        context.startService(home);
                        if (mProgress.getVisibility() == View.GONE) {
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.animateWave();
                        }

                        if (mNeiRong.getVisibility() == View.VISIBLE) {
                            mNeiRong.setVisibility(View.GONE);
                        }

                       mTv_exit.setVisibility(View.GONE);
                       mXian.setVisibility(View.GONE);

                       mTv_queding.setText("后台下载");
                    } else {
                        ToastUtil.show("下载中请稍后...");
                    }
               }




            }
        });
        TextView tv_village = (TextView) view.findViewById(R.id.tv_villagename);

        tv_village.setText(title);

        getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        // Shown before being returned. MessageReceiver's isShowing check on the result is
        // therefore already true.
        dialogexit.show();
        return dialogexit;
    }

    /**
     * Returns the installed version name, or "" if the package lookup fails. The yihou comparison
     * uses this value.
     */
    private String getVersion() {
        String versionname = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            int versioncode = pi.versionCode;
            versionname = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionname;
    }

    //收到事件时刷新首页fragment
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseQuaridorEvent event) {
        // Any BaseQuaridorEvent, including a sticky one delivered at registration, reloads
        // communities in fragment1 once that fragment exists.
        Log.e(TAG, "onEventMainThread");
        if (fragment1 != null) {
            fragment1.loadCommunities();
        }
    }

    private void setListener() {
    }

    @Override
    public void Receiver() {
    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {
    }

}
