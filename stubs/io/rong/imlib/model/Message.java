// Stand-in for the RongCloud IM SDK's message (not served).
package io.rong.imlib.model;

/**
 * obtain fills target, type and content; sent time stays 0 until setSentTime is called.
 */
public class Message {
    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    private MessageContent mContent;
    private long mSentTime;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.mTargetId = targetId;
        message.mConversationType = type;
        message.mContent = content;
        return message;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public MessageContent getContent() {
        return mContent;
    }

    public long getSentTime() {
        return mSentTime;
    }

    public void setSentTime(long sentTime) {
        mSentTime = sentTime;
    }
}
