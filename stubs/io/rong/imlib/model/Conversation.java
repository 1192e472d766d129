// Stand-in for the RongCloud IM SDK's conversation (not served): one kept conversation with its
// messages, unread count, top and notification flags.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, SYSTEM, CUSTOMER_SERVICE, PUBLIC_SERVICE, APP_PUBLIC_SERVICE
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private final ConversationType mType;
    private final String mTargetId;
    private final List<Message> mMessages = new ArrayList<Message>();
    private int mUnreadMessageCount;
    private boolean mTop;
    private ConversationNotificationStatus mNotificationStatus = ConversationNotificationStatus.NOTIFY;

    public Conversation(ConversationType type, String targetId) {
        mType = type;
        mTargetId = targetId;
    }

    public ConversationType getConversationType() {
        return mType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public List<Message> getMessages() {
        return mMessages;
    }

    /**
     * The time comes from the last kept message, or is 0 when there is none, while the SDK's
     * conversation carries its own sent-time field.
     */
    public long getSentTime() {
        return mMessages.isEmpty() ? 0 : mMessages.get(mMessages.size() - 1).getSentTime();
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public void setUnreadMessageCount(int count) {
        mUnreadMessageCount = count;
    }

    public boolean isTop() {
        return mTop;
    }

    public void setTop(boolean top) {
        mTop = top;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return mNotificationStatus;
    }

    public void setNotificationStatus(ConversationNotificationStatus status) {
        mNotificationStatus = status;
    }
}
