/*
 * Wraps two Rong IM conversation settings, pinning a conversation to the top and muting it, as
 * fire-and-forget calls. Both callbacks ignore success and error, so callers get no result.
 */
package com.quaridor.yunchart.utils;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class OperationRong {


    public static void setConversationTop(final Context context, Conversation.ConversationType conversationType, String targetId, boolean isTop) {
        // Returns silently when the target is null or empty, or when RongIM has no instance.
        if (TextUtils.isEmpty(targetId) || RongIM.getInstance() == null) {
            return;
        }
        RongIM.getInstance().setConversationToTop(conversationType, targetId, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public static void setConverstionNotif(final Context context, Conversation.ConversationType conversationType, String targetId, boolean isNotif) {
        // isNotif set to true selects DO_NOT_DISTURB and false selects NOTIFY, so passing true
        // mutes the conversation.
        Conversation.ConversationNotificationStatus conversationNotificationStatus
                = isNotif ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY;
        // Unlike setConversationTop, this passes the target id and the RongIM instance on without
        // checking them.
        RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId, conversationNotificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            //回调函数
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
            }

            //失败
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
