package com.quaridor.zhineng.interfaceutil;

/**
 * Told how a door opening goes: code 1 no device or key, 2 device not authorised, 3 connection
 * failed, 5 device not answering, 6 opening, 7 key or write error, 8 opened, 9 refused, 10 data
 * error, 11 no reply, 12 unknown; msg is the text to show.
 */
public interface OpenCallBack {
    void onOpenState(int code, String msg);
}
