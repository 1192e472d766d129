// Stand-in for the RongCloud IM kit's events (not served): the kit posts the conversation ones on
// its bus when it changes a kept conversation; the others the stand-in never raises.
package io.rong.imkit.model;

public class Event {
    public static class ConversationTopEvent {
    }

    public static class ConversationNotificationEvent {
    }

    public static class ConversationRemoveEvent {
    }

    public static class ConversationUnreadEvent {
    }

    public static class MessagesClearEvent {
    }

    public static class SyncReadStatusEvent {
    }

    public static class ReadReceiptEvent {
    }

    public static class AudioListenedEvent {
    }

    public static class OnReceiveMessageEvent {
    }

    public static class MessageLeftEvent {
    }

    public static class MessageRecallEvent {
    }

    public static class RemoteMessageRecallEvent {
    }

    public static class ConnectEvent {
    }

    public static class CreateDiscussionEvent {
    }

    public static class DraftEvent {
    }

    public static class PublicServiceFollowableEvent {
    }

    public static class ClearConversationEvent {
    }

    public static class MessageDeleteEvent {
    }

    public static class OnMessageSendErrorEvent {
    }

    public static class QuitDiscussionEvent {
    }

    public static class QuitGroupEvent {
    }
}
