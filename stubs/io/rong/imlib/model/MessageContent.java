// Stand-in for the RongCloud IM SDK's message content base (not served): the app's own message
// types extend it and are registered with RongIM.registerMessageType.
package io.rong.imlib.model;

public abstract class MessageContent {
}
