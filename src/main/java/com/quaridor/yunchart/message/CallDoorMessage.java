package com.quaridor.yunchart.message;

import io.rong.imlib.model.MessageContent;

/**
 * The door-call message sent over the IM link between the door station and the app: the call's
 * state (CALL, ANSWER, REJECT, OPEN, HANGUP, BUSY...), the caller's name and a text.
 */
public class CallDoorMessage extends MessageContent {
    private String state;
    private String name;
    private String content;

    public static CallDoorMessage obtain(String state, String name, String content) {
        CallDoorMessage message = new CallDoorMessage();
        message.state = state;
        message.name = name;
        message.content = content;
        return message;
    }

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
