// Stand-in for the RongCloud IM SDK's client (not served): a connection state, and the
// conversations with their messages kept in memory; no network is reached. A sent message is kept
// in its conversation; receive() is the inbound side: it keeps the message as unread and hands it
// to the receive listener. Only registered message types are sent or received.
package io.rong.imlib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SendMessageOption;

public class RongIMClient {
    public enum ErrorCode {
        NOT_CONNECTED, UNKNOWN_MESSAGE_TYPE
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Set<Class<? extends MessageContent>> sMessageTypes = new HashSet<Class<? extends MessageContent>>();
    private static ConnectionStatusListener sConnectionStatusListener;
    private static OnReceiveMessageWrapperListener sReceiveListener;

    private final List<Conversation> mConversations = new ArrayList<Conversation>();
    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        sMessageTypes.add(type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sConnectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        sReceiveListener = listener;
    }

    /** The stand-in has no cloud to look the token up in, so the token is the user id. */
    public void connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        mStatus = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        if (sConnectionStatusListener != null) {
            sConnectionStatusListener.onChanged(mStatus);
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    /** The cloud's side: the account logged in on another client, which ends this connection. */
    public void kickedOffline() {
        mStatus = ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
        if (sConnectionStatusListener != null) {
            sConnectionStatusListener.onChanged(mStatus);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    /** Conversations of the given types, the top ones first, then the latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<Conversation>();
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        for (Conversation conversation : mConversations) {
            if (wanted.contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        // The list is sorted and handed to the callback before this method returns, on the
        // caller's thread, while the SDK answers asynchronously.
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        callback.onSuccess(list);
    }

    /** The kept conversation, made first when {@code create}; else null when there is none. */
    public Conversation getConversation(Conversation.ConversationType type, String targetId, boolean create) {
        for (Conversation conversation : mConversations) {
            if (conversation.getConversationType() == type && conversation.getTargetId().equals(targetId)) {
                return conversation;
            }
        }
        if (!create) {
            return null;
        }
        Conversation conversation = new Conversation(type, targetId);
        mConversations.add(conversation);
        return conversation;
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        for (Iterator<Conversation> it = mConversations.iterator(); it.hasNext(); ) {
            Conversation conversation = it.next();
            if (conversation.getConversationType() == type && conversation.getTargetId().equals(targetId)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * pushContent, pushData and option are ignored here: nothing is pushed to an offline receiver,
     * whereas the SDK uses pushContent as the push notification text.
     */
    public void sendMessage(Message message, String pushContent, String pushData, SendMessageOption option, IRongCallback.ISendMessageCallback callback) {
        message.setSentTime(System.currentTimeMillis());
        if (callback != null) {
            callback.onAttached(message);
        }
        ErrorCode error = mStatus != ConnectionStatusListener.ConnectionStatus.CONNECTED ? ErrorCode.NOT_CONNECTED
                : !sMessageTypes.contains(message.getContent().getClass()) ? ErrorCode.UNKNOWN_MESSAGE_TYPE : null;
        if (error == null) {
            getConversation(message.getConversationType(), message.getTargetId(), true).getMessages().add(message);
        }
        if (callback != null) {
            if (error == null) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, error);
            }
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, null, callback);
    }

    /** Takes in a message from the other side; false when its type is not registered. */
    public boolean receive(Message message, boolean offline) {
        if (!sMessageTypes.contains(message.getContent().getClass())) {
            return false;
        }
        message.setSentTime(System.currentTimeMillis());
        Conversation conversation = getConversation(message.getConversationType(), message.getTargetId(), true);
        conversation.getMessages().add(message);
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        if (sReceiveListener != null) {
            // Each call hands over one message, so left is always 0 and hasPackage always false;
            // the SDK passes how many messages of the current batch remain.
            sReceiveListener.onReceived(message, 0, false, offline);
        }
        return true;
    }
}
