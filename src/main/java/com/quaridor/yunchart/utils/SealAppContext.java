/*
 * Connects the app to the RongIM SDK through one process-wide object. init builds that object, and
 * its constructor registers it with the SDK as the listener or provider for conversations,
 * connection status, user and group info, location and incoming messages. User and group lookups
 * go through an IUserInfo callback that reads the local ChatUser table and also sends a server
 * request; the static handler writes the reply into that table and pushes it into the SDK's user
 * cache. Incoming CallDoorMessage events drive the door-call flow, and being kicked offline or
 * getting the EXIT broadcast logs out and returns to RegistActivity. init must run before
 * getInstance, xUtils or onReceived, because they all read the instance.
 */
package com.quaridor.yunchart.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quaridor.bean.bean.ChatUser;
import com.quaridor.bean.bean.utils.dao.ChatUserDao;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.loginactivity.RegistActivity;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yunchart.broadcast.BroadcastManager;
import com.quaridor.yunchart.logoin.LogoutHelper;
import com.quaridor.yunchart.message.CallDoorMessage;
import com.quaridor.yunchart.modle.CallDoorBean;
import com.quaridor.yunchart.modle.SealExtensionModule;
import com.quaridor.yunchart.ui.DoorCallActivity;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupNotificationMessageData;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 融云相关监听 事件集合类
 */
public class SealAppContext extends RongIMClient.OnReceiveMessageWrapperListener implements RongIM.ConversationListBehaviorListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIM.GroupUserInfoProvider, RongIM.LocationProvider, RongIMClient.ConnectionStatusListener, RongIM.ConversationBehaviorListener {

    private static final int CLICK_CONVERSATION_USER_PORTRAIT = 1;

    /**
     * The context given to init, used for preferences, broadcasts and starting activities; quit
     * adds FLAG_ACTIVITY_NEW_TASK, so this need not be an Activity.
     */
    private Context mContext;
    /**
     * 群聊解散
     */
    public static final String GROUP_DISMISS = "group_dismiss"; 

    /**
     * 加好友请求 update_friend
     */
    public static final String UPDATE_FRIEND = "update_friend";
    /**
     * 群成员 update_group_member
     */
    public static final String UPDATE_GROUP_MEMBER = "update_group_member";

    /**
     * 更新群名称
     */
    public static final String UPDATE_GROUP_NAME = "update_group_name";
    /**
     * 未读消息数
     */
    public static final String UPDATE_RED_DOT = "update_red_dot";

    /**
     * Set once by init under a double-checked lock; it stays null until init has run, and
     * getInstance returns it as is.
     */
    private static SealAppContext mRongCloudInstance;

    private static final String TAG = "SealAppContext";

    /**
     * Holds only what setLastLocationCallback stores; onStartLocation does not write it.
     */
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;
    /**
     * getUserInfo, getGroupInfo and getGroupUserInfo all delegate to this; while it is null they
     * return null.
     */
    private IUserInfo mIUserInfo;

    /**
     * Activities tracked by pushActivity and popActivity; the constructor replaces it with a new
     * empty list, forgetting any activity pushed before.
     */
    private static ArrayList<Activity> mActivities;

    /*当前是否在打电话或者等待电话通话中*/
    public volatile boolean isInCall=false;
    /**
     * Created in init before the instance, so the anonymous IUserInfo and the static handler can
     * both reach the local ChatUser table.
     */
    private static ChatUserDao mChatUserDao;

    /**
     * 更改电话通话状态
     * @param inCall
     */
    public void setInCall(boolean inCall){
        // isInCall is volatile, so onReceived, running on an SDK callback thread, sees this write
        // without other locking.
        isInCall=inCall;
    }

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {

        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building an instance and registering
        // listeners twice.
        if (mRongCloudInstance == null) {
            synchronized (SealAppContext.class) {
                if (mRongCloudInstance == null) {
                    // Must come before the constructor, because the IUserInfo built on the next
                    // line reads mChatUserDao.
                    mChatUserDao = new ChatUserDao(context);
                    mRongCloudInstance = new SealAppContext(context, new IUserInfo() {
                        @Override
                        public UserInfo returnUserInfo(String userId) {
                            // Every lookup starts an asynchronous server request and does not wait
                            // for it, so an id not yet in the table returns null now and reaches
                            // the SDK later through refreshUserInfoCache in handler.
                            xUtils(userId);
                            // Only the first matching row is used; an empty or null list falls
                            // through to null.
                            List<ChatUser> chatUserList = mChatUserDao.queryByChatAccount(userId);
                            if (chatUserList != null && chatUserList.size() > 0) {
                                ChatUser chatUser = chatUserList.get(0);
                                String avatar = chatUser.getAvatar();
                                String chat_account = chatUser.getChat_account();
                                String nick_name = chatUser.getNick_name();
                                UserInfo userInfo = new UserInfo(chat_account, nick_name, Uri.parse(avatar));
                                return userInfo;
                            }

                            // Null tells the SDK nothing is known yet for this id.
                            return null;
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the form for the get_user_info request, taking member_id and session_key from
     * preferences through getInstance().mContext, so the instance must already exist.
     */
    private static void xUtils(String userId) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "get_user_info");
        map.put("user_id", SharedPreUtils.getString("member_id", "",getInstance().mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "",getInstance().mContext));
        // The lookup key is the SDK id sent as chat_account, with get_type naming which key is
        // used.
        map.put("get_type", "chat_account");
        map.put("chat_account", userId);
        map.toString();
        // The what code -236 must match the case in handler, which reads msg.obj as the parsed
        // JSONObject reply.
        Futil.xutils(Command.TextUrl, map, handler, -236);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so that thread needs a Looper and every reply is handled on it.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -236:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    Log.d(TAG, "handleMessage: " + jsonObject.toString());
                    // Only state "1" counts as success; any other reply is logged and dropped.
                    if (jsonObject.optString("state").equals("1")) {
                        JSONObject return_data = jsonObject.optJSONObject("return_data");
                        if (return_data != null) {
                            String nickName = return_data.optString("nick_name");
                            String avatar = return_data.optString("avatar");
                            String chatAccount = return_data.optString("chat_account");
                            String trueName = return_data.optString("true_name");
                            String sex = return_data.optString("sex");
                            String isAt = return_data.optString("is_at");
                            String signature = return_data.optString("signature");
                            String type = return_data.optString("friend_id_type");
                            // image stays null for an empty avatar, so Uri.parse is called only on
                            // a non-empty value.
                            Uri image = null;
                            if (!TextUtils.isEmpty(avatar)) {
                                image = Uri.parse(avatar);
                            }

                            // All three of avatar, nick name and chat account are required; a
                            // reply missing any of them is neither stored nor pushed to the cache.
                            if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(chatAccount)) {
                                ChatUser chatUser = new ChatUser(avatar, nickName, trueName, sex, isAt, chatAccount, signature, type);
                                // A row already present for the account is updated and a new one
                                // is added otherwise, so a repeated reply for the same user goes
                                // to update instead of adding again.
                                List<ChatUser> chatUserList = mChatUserDao.queryByChatAccount(chatAccount);
                                if (chatUserList != null && chatUserList.size() > 0) {
                                    mChatUserDao.update(chatUser);
                                } else {
                                    mChatUserDao.add(chatUser);
                                }
                            }
                            // image is non-null here because avatar is non-empty; refreshing the
                            // SDK cache lets views redraw with the fetched name and portrait.
                            if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(chatAccount)) {
                                UserInfo userInfo = new UserInfo(chatAccount, nickName, image);
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Returns null until init has run.
     */
    public static SealAppContext getInstance() {
        return mRongCloudInstance;
    }

    /**
     * Resets the static activity list and registers this object with the SDK, so calling it
     * outside init drops every activity tracked so far.
     */
    public SealAppContext(Context mContext, IUserInfo mIUserInfo) {
        this.mContext = mContext;
        // The provider is stored before initListener hands this object to the SDK as user and
        // group info provider.
        setIUserInfo(mIUserInfo);
        initListener();
        mActivities = new ArrayList<>();
    }

    /**
     * 设置用户信息提供者。
     *
     * @param provider 用户信息提供者。
     */
    public void setIUserInfo(IUserInfo provider) {
        this.mIUserInfo = provider;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 初始化 RongIM 监听器。
     */
    private void initListener() {
        RongIM.setConversationBehaviorListener(this);//设置会话界面操作的监听器。
        RongIM.setConversationListBehaviorListener(this);//设置会话列表界面操作的监听器。
        RongIM.setConnectionStatusListener(this);
        // The second argument true lets the SDK cache returned info, which is why handler pushes
        // fetched users in with refreshUserInfoCache.
        RongIM.setUserInfoProvider(this, true);//设置用户信息提供者。
        RongIM.setGroupInfoProvider(this, true);//设置群组信息提供者。
        RongIM.setLocationProvider(this);
        // Besides swapping the extension module, this also registers the receive-message listener.
        setInputProvider();//设置输入栏扩展模块。
        setReadReceiptConversationType ();//设置会话类型#开启已读回执。
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒。
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目。

        // An EXIT broadcast runs the same logout path as being kicked offline, passing false.
        BroadcastManager.getInstance(mContext).addAction("EXIT", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                quit(false);
            }
        });

    }

    /**
     * 设置会话页面支持已读未读回执，需要先设置这段代码，才能开启阅读状态监听 \类型__已读回执
     */
    private void setReadReceiptConversationType () {
        // Read receipts are enabled only for private, group and discussion conversations; other
        // types keep the SDK default.
        Conversation.ConversationType[] types = new Conversation.ConversationType[] {
                Conversation.ConversationType.PRIVATE ,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.DISCUSSION};
        RongIM.getInstance().setReadReceiptConversationTypeList(types);
    }

    /**
     * <p>
     * 设置输入栏扩展模块。
     * <p/>
     * 您可以通过 RongExtensionManager RongExtensionModule 自定义更多的扩展模块。
     */
    private void setInputProvider() {
        // With this object registered, onReceived sees every incoming message before the SDK's own
        // handling.
        RongIM.setOnReceiveMessageListener(this);//设置接收消息监听器
        // The first module that is a DefaultExtensionModule is swapped for SealExtensionModule; if
        // none is registered, nothing is removed and SealExtensionModule is never added.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);


                RongExtensionManager.getInstance().registerExtensionModule(new SealExtensionModule());
            }
        }
    }

    /**
     * Returns false when a foreground process lists this app's package, or when the process list
     * is null, and true otherwise. It uses process importance on API 21 and up, and the top
     * running task below that.
     */
    public static boolean isInBackground(Context ctx) {

        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(ctx.ACTIVITY_SERVICE);
        // KITKAT_WATCH is API 20; from API 21, getRunningTasks no longer reports other apps'
        // tasks, so newer devices use process importance instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
            if (appProcessInfos == null) {
                Log.d(TAG, "taskInfo==null: ");
                return false;
            } else {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcessInfos.iterator();
                Log.d(TAG, "" + appProcessInfos.size());
                // Logging only; the result comes from the iterator loop below.
                for (int i = 0; i < appProcessInfos.size(); i++) {
                    ActivityManager.RunningAppProcessInfo appProcessInfo = appProcessInfos.get(i);
                    Log.d(TAG, "isInBackground: RunningAppProcessInfo==" + appProcessInfo.importance + "-----name====" + appProcessInfo.processName);
                }
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                    Log.d(TAG, "isInBackground: processInfo.importance==" + processInfo.importance);
                    // BACKGROUND=400 EMPTY=500 FOREGROUND=100
                    // GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        // A foreground process can host several packages; a match with any one of
                        // them means the app is in the foreground.
                        String[] pkgList = processInfo.pkgList;
                        for (int i = 0; i < pkgList.length; i++) {
                            Log.d(TAG, "name++==" + pkgList[i]);
                        }
                        for (String appName : pkgList) {
                            String packageName = ctx.getPackageName();
                            if (appName.equals(packageName)) {
                                Log.d(TAG, appName + "==" + packageName);
                                return false;
                            }
                        }
                    }
                }
                // Reached only when no foreground process lists this package.
                Log.d(TAG, "isInBackground: hasNext");
                return true;
            }

        } else {
            // Only the top task is fetched; the app counts as foreground only if that task's top
            // activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo runningTaskInfo = taskList.get(0);
            ComponentName topActivity = runningTaskInfo.topActivity;
            if (topActivity.getPackageName().equals(ctx.getPackageName())) {
                return false;
            } else {
                return true;
            }
        }


    }

    /**
     * 接收消息的处理。
     *
     * @param message 收到的消息实体。
     * @param left  剩余消息数
     * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
     */
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int left, boolean hasPackage, boolean offline) {

        // Locking on the singleton makes concurrent callbacks run one at a time, so the isInCall
        // check and the reaction to each call do not overlap.
        synchronized (mRongCloudInstance) {
            MessageContent messageContent = message.getContent();
            // Any other content skips to the final return false and gets the SDK's default
            // handling.
            if (messageContent instanceof CallDoorMessage) {
                final CallDoorMessage callDoorMessage = (CallDoorMessage) messageContent;
                if(offline){
                    //消息是离线消息
                    if(callDoorMessage.getState().equals("CALL")&&!hasPackage&&left==0){
                        // Removing all sticky events drops a HANGUP posted by an earlier call, so
                        // subscribers registering afterward, such as a new call screen, do not
                        // receive it.
                        EventBus.getDefault().removeAllStickyEvents();
                        if(!isInCall){
                            //当前不在通话中接听电话
                            DoorCallActivity.intentToDoorCallActivity(mContext, callDoorMessage.getContent(), callDoorMessage.getName(), message.getTargetId());
                        }else{
                            //当前正在通话中 回复忙碌
                            CallDoorUtils.callAnyOne("BUSY", "用户忙碌", message.getTargetId(), SharedPreUtils.getString("nick_name", mContext), "", "", new IRongCallback.ISendMediaMessageCallback() {
                                // The outcome of the BUSY reply is not acted on; each callback
                                // method is empty.
                                @Override
                                public void onProgress(io.rong.imlib.model.Message message1, int i) {

                                }

                                @Override
                                public void onCanceled(io.rong.imlib.model.Message message1) {

                                }

                                @Override
                                public void onAttached(io.rong.imlib.model.Message message1) {

                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message1) {

                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message1, RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        }
                    }
                    // Every offline CallDoorMessage returns true whatever its state, so the SDK
                    // does not ring or notify for it; live ones reach return false below.
                    return true;
                }else{
                    //消息是实时消息
                    switch (callDoorMessage.getState()) {
                        case "CALL":
                            //接到电话
                            if (message != null) {
                                // Same sticky clearing as in the offline branch, done before a new
                                // call screen can subscribe.
                                EventBus.getDefault().removeAllStickyEvents();
                                if(!isInCall){
                                    //当前不在通话中接听电话
                                    DoorCallActivity.intentToDoorCallActivity(mContext, callDoorMessage.getContent(), callDoorMessage.getName(), message.getTargetId());
                                }else{
                                    //当前正在通话中 回复忙碌
                                    CallDoorUtils.callAnyOne("BUSY", "用户忙碌", message.getTargetId(), SharedPreUtils.getString("nick_name", mContext), "", "", new IRongCallback.ISendMediaMessageCallback() {
                                        // As in the offline branch, success or failure of the BUSY
                                        // reply is not acted on.
                                        @Override
                                        public void onProgress(io.rong.imlib.model.Message message, int i) {

                                        }

                                        @Override
                                        public void onCanceled(io.rong.imlib.model.Message message) {

                                        }

                                        @Override
                                        public void onAttached(io.rong.imlib.model.Message message) {

                                        }

                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message message) {

                                        }

                                        @Override
                                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }

                            }
                            break;
                        // An ANSWER gets no action in this listener.
                        case "ANSWER":
                            //接听
                            break;
                        case "HANGUP":
                            //挂断
                            Log.d("hujiao", "onReceived: 挂断");
                            // Posted sticky, so a screen that subscribes after the hangup arrives
                            // still receives it.
                            EventBus.getDefault().postSticky(CallDoorBean.obtain("HANGUP"));
                            break;
                    }
                }
            }
            // Live call messages, unknown states and all other content return false, leaving the
            // ringtone and notification to the SDK.
            return false;
        }
    }

    /**
     * 处理群解散的消息
     */
    private void handleGroupDismiss(String id) {
        // Clears the group's messages only after the conversation lookup succeeds, and removes the
        // conversation only after the clear succeeds; errors at either step stop the chain
        // quietly.
        final String groupId = id;
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        // Both broadcasts go out at once, without waiting for the clear and remove callbacks
        // above.
        BroadcastManager.getInstance(mContext).sendBroadcast("GROUP_LIST_UPDATE");
        BroadcastManager.getInstance(mContext).sendBroadcast(GROUP_DISMISS, groupId);
    }


    /**
     * 当需要更新用户信息时，会调用此方法
     *
     * @param userId 用户Id
     * @return 用户信息的实体类。
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // Returns whatever the provider returns, which is null for an id not yet in the local
        // table.
        if (mIUserInfo != null) {
            return mIUserInfo.returnUserInfo(userId);
        }
        return null;
    }

    /**
     * 根据群Id，获取群组信息Provider。
     *
     * @param groupId 群Id。
     * @return 群组信息。
     */
    @Override
    public Group getGroupInfo(String groupId) {
        // Group info comes from the same user lookup with the group id as the key, so it also
        // sends a server request using the group id as chat_account.
        UserInfo returnUserInfo = null;
        if (mIUserInfo != null) {
            returnUserInfo = mIUserInfo.returnUserInfo(groupId);
        }
        if (returnUserInfo == null) {
            return null;
        }
        // The group takes the user record's name and portrait; null is returned while no record
        // exists.
        Group group = new Group(groupId, returnUserInfo.getName(), returnUserInfo.getPortraitUri());

        return group;
    }

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        UserInfo userInfo = null;
        if (mIUserInfo != null) {
            userInfo = mIUserInfo.returnUserInfo(userId);
        }
        if (userInfo == null) {
            return null;
        }
        // The member's display name in the group is the plain user name from the user lookup.
        GroupUserInfo groupUserInfo = new GroupUserInfo(groupId, userId, userInfo.getName());


        return groupUserInfo;
    }


    /**
     * 会话列表界面，点击会话监听。
     *
     * @param context 上下文
     * @param view    触发点击的View
     * @param message 被点击的会话的实体信息
     */

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation message) {

        // Returning false leaves the click to the SDK's default handling.
        return false;
    }

    /**
     * 会话列表界面，长按会话监听。
     *
     * @param context 上下文
     * @param view    触发点击的View
     * @param message 被长按的会话的实体信息
     */

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation message) {
        // False keeps the SDK's default long-press behaviour.
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        // False keeps the SDK's default portrait click handling in the list.
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        // False keeps the SDK's default portrait long-press handling in the list.
        return false;
    }

    /**
     * 会话界面，点击头像监听。
     *
     * @param context          上下文。
     * @param conversationType 会话类型。
     * @param userInfo         被点击的用户的信息。
     */

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        // For every type except the three service types this returns true, so the SDK's default
        // portrait handling is skipped; service conversations return false and keep it.
        if (conversationType != Conversation.ConversationType.CUSTOMER_SERVICE && conversationType != Conversation.ConversationType.PUBLIC_SERVICE && conversationType != Conversation.ConversationType.APP_PUBLIC_SERVICE) {

            if (userInfo != null && userInfo.getName() != null) {
                userInfo.getPortraitUri();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        // False keeps the SDK's default handling.
        return false;
    }


    /**
     * <p>
     * 会话界面，点击消息的回调。<br>
     * 开发者需要自己去处理点击消息的动作。
     * <p/>
     *
     * @param context 上下文
     * @param view    触发点击的View
     * @param message 被点击的消息的实体信息
     * @return if isDealed,
     */
    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {

        // False lets the SDK handle message clicks itself.
        return false;
    }

    /**
     * 信息界面 长按消息的回调。<br>
     * 开发者需要自己去处理点击消息的动作。
     *
     * @param context 上下文
     * @param view    触发点击的View
     * @param message 被长按的消息的实体信息
     * @return if isDealed,
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {

        // False lets the SDK show its own long-press menu.
        return false;
    }

    /**
     * 当点击消息时执行。
     *
     * @param context 上下文。
     * @param link    点击时携带的数据。
     * @return 如果用户自己处理了点击后的逻辑处理，则返回 true, 否则返回 false, false 走融云默认处理方式。
     */
    @Override
    public boolean onMessageLinkClick(Context context, String link) {

        // False lets the SDK open the link itself.
        return false;
    }

    /**
     * 开始定位回调
     *
     * @param context          上下文
     * @param locationCallback 定位回调
     */
    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {

    }

    /**
     * Returns only what setLastLocationCallback stored, null until then.
     */
    public LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(LocationCallback mLastLocationCallback) {
        this.mLastLocationCallback = mLastLocationCallback;
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Only KICKED_OFFLINE_BY_OTHER_CLIENT acts; every other status change is ignored here.
        if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            quit(true);
        }
    }

    public void pushActivity(Activity activity) {
        // No duplicate check: the same activity can be added twice, and popActivity removes one
        // occurrence per call.
        mActivities.add(activity);
    }

    public void popActivity(Activity activity) {
        // An activity not in the list is neither finished nor removed.
        if (mActivities.contains(activity)) {
            activity.finish();
            mActivities.remove(activity);
        }
    }

    /**
     * 获得会话参数。
     *
     * @return 会话参数。
     */
    public RongIMClient.ConnectCallback getConnectCallback() {


        // A new callback is built on each call; only onSuccess does anything.
        RongIMClient.ConnectCallback connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {
              // Stores the connected user id the SDK returns under the key usetChart_id in
              // preferences.
              SharedPreUtils.putString("usetChart_id",s, mContext);
            }

            /**
             *
             * @param e 错误
             */
            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }

        };

        return connectCallback;
    }


    private void startRealTimeLocation(Context context, Conversation.ConversationType conversationType, String targetId) {

    }

    private void joinRealTimeLocation(Context context, Conversation.ConversationType conversationType, String targetId) {

    }

    /**
     * Sets each field only when its key exists, so absent keys keep the defaults;
     * {"operatorNickname":"A","targetUserIds":["u1","u2"]} sets the nickname to A and appends two
     * ids. Malformed JSON is caught and whatever was filled before the failure is returned.
     */
    private GroupNotificationMessageData jsonToBean(String data) {
        GroupNotificationMessageData groupNotificationMessageData = new GroupNotificationMessageData();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("operatorNickname")) {
                groupNotificationMessageData.setOperatorNickname(jsonObject.getString("operatorNickname"));
            }
            if (jsonObject.has("targetGroupName")) {
                groupNotificationMessageData.setTargetGroupName(jsonObject.getString("targetGroupName"));
            }

            if (jsonObject.has("timestamp")) {
                groupNotificationMessageData.setTimestamp(jsonObject.getLong("timestamp"));
            }

            if (jsonObject.has("targetUserIds")) {
                JSONArray jsonArray = jsonObject.getJSONArray("targetUserIds");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Ids are appended in array order to the list the object already holds.
                    groupNotificationMessageData.getTargetUserIds().add(jsonArray.getString(i));
                }
            }
            if (jsonObject.has("targetUserDisplayNames")) {
                JSONArray jsonArray = jsonObject.getJSONArray("targetUserDisplayNames");
                for (int i = 0; i < jsonArray.length(); i++) {
                    groupNotificationMessageData.getTargetUserDisplayNames().add(jsonArray.getString(i));
                }
            }
            if (jsonObject.has("oldCreatorId")) {
                groupNotificationMessageData.setOldCreatorId(jsonObject.getString("oldCreatorId"));
            }
            if (jsonObject.has("oldCreatorName")) {
                groupNotificationMessageData.setOldCreatorName(jsonObject.getString("oldCreatorName"));
            }
            if (jsonObject.has("newCreatorId")) {
                groupNotificationMessageData.setNewCreatorId(jsonObject.getString("newCreatorId"));
            }
            if (jsonObject.has("newCreatorName")) {
                groupNotificationMessageData.setNewCreatorName(jsonObject.getString("newCreatorName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupNotificationMessageData;
    }


    /**
     * 用来实现UserInfo的提供者
     */
    public interface IUserInfo {
        /**
         * Returns the known user for the id, or null when none is stored yet.
         */
        UserInfo returnUserInfo(String userId);
    }

    private void quit(final boolean isDisconnect) {
        // Logout runs before the activity starts, so the new screen opens in a logged-out state.
        LogoutHelper.logout(mContext);
        Intent intent = new Intent();
        intent.setClass(mContext, RegistActivity.class);
        // CLEAR_TASK with NEW_TASK clears the existing task, so Back cannot return to screens from
        // the old session; NEW_TASK also lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);

    }
}
