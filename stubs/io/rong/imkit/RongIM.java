// Stand-in for the RongCloud IM kit's RongIM (not served): holds the app's providers and listeners
// over the in-memory RongIMClient, keeps the user and group info they give, counts unread messages
// for the observers, changes the kept conversations and posts each change on the kit's bus for the
// conversation lists; a conversation opens in the stand-in ConversationActivity.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
        }
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;
    private static GroupInfoProvider sGroupInfoProvider;
    private static boolean sCacheGroupInfo;
    /**
     * The location provider and the conversation behaviour listener are only stored, since no chat
     * view here calls them.
     */
    private static LocationProvider sLocationProvider;
    private static ConversationBehaviorListener sConversationBehaviorListener;
    private static ConversationListBehaviorListener sConversationListBehaviorListener;
    private static RongIMClient.ConnectionStatusListener sConnectionStatusListener;
    private static RongIMClient.OnReceiveMessageWrapperListener sReceiveListener;

    private final EventBus mBus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> mObservers =
            new LinkedHashMap<IUnReadMessageObserver, Conversation.ConversationType[]>();
    private final Map<String, UserInfo> mUsers = new HashMap<String, UserInfo>();
    private final Map<String, Group> mGroups = new HashMap<String, Group>();

    private RongIM() {
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                if (sConnectionStatusListener != null) {
                    sConnectionStatusListener.onChanged(status);
                }
                mBus.post(status);
            }
        });
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                boolean handled = sReceiveListener != null && sReceiveListener.onReceived(message, left, hasPackage, offline);
                mBus.post(message);
                notifyUnread();
                return handled;
            }
        });
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        sConnectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        sReceiveListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        sGroupInfoProvider = provider;
        sCacheGroupInfo = isCacheGroupInfo;
    }

    public static void setLocationProvider(LocationProvider provider) {
        sLocationProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sConversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        sConversationListBehaviorListener = listener;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return sConversationListBehaviorListener;
    }

    /** The kit's bus, on which the conversation lists hear of changes. */
    public EventBus getEventBus() {
        return mBus;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    /**
     * These three settings are dropped here, as there is no chat view to show message icons or
     * read receipts in.
     */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void enableUnreadMessageIcon(boolean enable) {
    }

    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        mObservers.put(observer, types);
        observer.onCountChanged(unreadCount(types));
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        mObservers.remove(observer);
    }

    /** The user's info: from the cache, else asked once of the provider (each time without cache). */
    public UserInfo getUserInfo(String userId) {
        if (mUsers.containsKey(userId) || sUserInfoProvider == null) {
            return mUsers.get(userId);
        }
        UserInfo user = sUserInfoProvider.getUserInfo(userId);
        if (sCacheUserInfo) {
            mUsers.put(userId, user);
        }
        return user;
    }

    public Group getGroupInfo(String groupId) {
        if (mGroups.containsKey(groupId) || sGroupInfoProvider == null) {
            return mGroups.get(groupId);
        }
        Group group = sGroupInfoProvider.getGroupInfo(groupId);
        if (sCacheGroupInfo) {
            mGroups.put(groupId, group);
        }
        return group;
    }

    /**
     * This stores the user even when caching is off, and getUserInfo then returns it without
     * asking the provider.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        mUsers.put(userInfo.getUserId(), userInfo);
        mBus.post(userInfo);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        // The callback runs before this method returns, with null when no such conversation is
        // kept; the SDK answers later instead.
        callback.onSuccess(RongIMClient.getInstance().getConversation(type, targetId, false));
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        Conversation conversation = RongIMClient.getInstance().getConversation(type, targetId, false);
        if (conversation != null) {
            conversation.getMessages().clear();
            conversation.setUnreadMessageCount(0);
            mBus.post(new Event.MessagesClearEvent());
            notifyUnread();
        }
        if (callback != null) {
            callback.onSuccess(conversation != null);
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed = RongIMClient.getInstance().removeConversation(type, targetId);
        if (removed) {
            mBus.post(new Event.ConversationRemoveEvent());
            notifyUnread();
        }
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, true).setTop(isTop);
        mBus.post(new Event.ConversationTopEvent());
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, true).setNotificationStatus(status);
        mBus.post(new Event.ConversationNotificationEvent());
        if (callback != null) {
            callback.onSuccess(status);
        }
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /** Marks the conversation read and opens it. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Conversation conversation = RongIMClient.getInstance().getConversation(type, targetId, false);
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            mBus.post(new Event.ConversationUnreadEvent());
            notifyUnread();
        }
        Intent intent = new Intent(context, ConversationActivity.class)
                .putExtra(ConversationActivity.EXTRA_TARGET_ID, targetId).putExtra(ConversationActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void notifyUnread() {
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : new LinkedHashMap<IUnReadMessageObserver, Conversation.ConversationType[]>(mObservers).entrySet()) {
            entry.getKey().onCountChanged(unreadCount(entry.getValue()));
        }
    }

    private int unreadCount(Conversation.ConversationType[] types) {
        // The count relies on getConversationList calling back before it returns. An error leaves
        // the count at 0.
        final int[] count = {0};
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation conversation : conversations) {
                    count[0] += conversation.getUnreadMessageCount();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types);
        return count[0];
    }
}
