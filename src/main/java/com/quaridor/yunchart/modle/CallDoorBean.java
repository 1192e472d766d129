package com.quaridor.yunchart.modle;

/** Event: a change of the door call (CALL, ANSWER, HANGUP, ...). */
public class CallDoorBean {
    private String state;

    public static CallDoorBean obtain(String state) {
        CallDoorBean bean = new CallDoorBean();
        bean.state = state;
        return bean;
    }

    public String getState() {
        return state;
    }
}
